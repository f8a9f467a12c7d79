/*
 * Lists the incomes of one member group between two dates, taken from the Intent extras gr_name,
 * sdate and edate, and opens Income_edit for a tapped row. The query runs in onResume rather than
 * onCreate, so the list is rebuilt on each return from the edit screen and shows its changes. Each
 * reload sets a new cursor and adapter and closes the previous cursor. The database stays open
 * until onDestroy.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class Income_list_day extends Activity {
    ListView listView = null;
    SimpleCursorAdapter adapter = null;
    /** Opened on the first load and kept until the screen is destroyed. */
    SQLiteDatabase db = null;
    TextView textGr = null;
	TextView textSdate = null;
	TextView textEdate = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_list_day_main);
        
        textGr = (TextView) findViewById(R.id.gr_name);
        textSdate = (TextView) findViewById(R.id.sdate);
        textEdate = (TextView) findViewById(R.id.edate);
        
        
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	getDbData();
    }
    
    
    private void getDbData() {
        if (db == null) {
            db = openOrCreateDatabase("membership.db", MODE_PRIVATE, null);
        }
        Cursor mCursor = null;

        Intent intent = getIntent();
        String gr_name = intent.getStringExtra("gr_name");
        String sdate = intent.getStringExtra("sdate");
        String edate = intent.getStringExtra("edate");
        
        textGr.setText(gr_name);
        textSdate.setText(sdate);
        textEdate.setText(edate);
        
        // SimpleCursorAdapter needs the key column under the name _id, and its value becomes the
        // id handed to the click listener. note1 is renamed note to match the from array. BETWEEN
        // is inclusive and compares the ddate strings as text.
        String Q_GET_LIST = "SELECT aa._id as _id,aa.ddate as ddate,bb.person_name as person_name,bb.ttype as ttype,aa.item_name as item_name,aa.s_amount as s_amount,aa.note1 as note FROM income_info aa, person_info bb where aa.person_id=bb._id and (aa.ddate between ? and ?) and bb.gr_name=? order by ddate asc";
        
      	// The arguments fill the three placeholders in order: start date, end date, group.
      	mCursor = db.rawQuery(Q_GET_LIST, new String[]{String.valueOf(sdate), String.valueOf(edate), String.valueOf(gr_name)});
 		mCursor.moveToFirst();
 		
 		String[] from = {"ttype", "ddate", "person_name", "item_name", "s_amount", "note"};	 		
 		listView = (ListView) findViewById(R.id.income_list);
        // The cursor of the list this load replaces is no longer needed.
        if (adapter != null) {
            adapter.getCursor().close();
        }
        adapter = new SimpleCursorAdapter( listView.getContext(),R.layout.income_list_day,mCursor,from, 
        	        new int[] { R.id.ttype,R.id.ddate, R.id.person_name,R.id.item_name,R.id.s_amount,R.id.note});
        
        listView.setAdapter(adapter);
		
        listView.setDivider( new ColorDrawable(Color.rgb(149,145,145)));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		        // The id is the row's _id. It is sent as text because Income_edit reads the extra
		        // with getString and parses it.
		        Intent myIntent = new Intent(Income_list_day.this, Income_edit.class);
		        myIntent.putExtra("id", Long.toString(id));
				startActivity(myIntent);			
			}
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are set by the first load, in onResume.
        if (db != null) {
            adapter.getCursor().close();
            db.close();
        }
    }
}
