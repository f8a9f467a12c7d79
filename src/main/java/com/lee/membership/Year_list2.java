/*
 * Lists one group's income entries and spending entries for a single month, taken from the
 * "gr_name" and "ddate" extras. onCreate only stores those two values in text views; onResume
 * reads them back and calls listin and listout, so both lists are requeried each time the screen
 * returns from an edit screen. Tapping an entry opens Income_edit or Spend_edit with the row id.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class Year_list2 extends Activity {
	
	TextView textMeeting = null;
	TextView textDate = null;
	/**
	 * Opened once in onCreate and used by both list queries for the life of the activity.
	 */
	SQLiteDatabase db = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.year_list2_main);

    	textMeeting = (TextView) findViewById(R.id.textMeeting);
        textDate = (TextView) findViewById(R.id.textDate);
        
        db = openOrCreateDatabase("membership.db",SQLiteDatabase.OPEN_READWRITE, null);
    	
    	Bundle bundle = getIntent().getExtras();
		String gr_name = bundle.getString("gr_name");
		String ddate = bundle.getString("ddate");
		
        textMeeting.setText(gr_name);
        textDate.setText(ddate);
	}
	
	private void listin(String gr_name, String ddate) {
        String Q_GET_LIST4 = "SELECT aa._id as _id,aa.ddate as ddate,bb.ttype as ttype,bb.person_name as person_name,aa.item_name as item_name,aa.s_amount as s_amount,aa.note1 as note FROM income_info aa, person_info bb where aa.person_id=bb._id and aa.ddate like ? and bb.gr_name=? order by ddate asc";
        // Parameters follow the placeholder order in this query: the date prefix first, then the
        // group name.
        Cursor mCursor4 = db.rawQuery(Q_GET_LIST4, new String[] {ddate+"%", gr_name});
        mCursor4.moveToFirst();
        
        String from[] = {"ddate","ttype","person_name","item_name","s_amount","note"};
        ListView listView4 = (ListView) findViewById(R.id.income_list);
        SimpleCursorAdapter adapter4 = new SimpleCursorAdapter(listView4.getContext(), R.layout.income_list_day, mCursor4,from, new int[] {R.id.ddate,R.id.ttype,R.id.person_name,R.id.item_name,R.id.s_amount,R.id.note});
        // Closes the cursor of the adapter being replaced, since each resume creates a new one.
        if (listView4.getAdapter() != null) ((SimpleCursorAdapter) listView4.getAdapter()).getCursor().close();
        listView4.setAdapter(adapter4);
        listView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	    @Override
    	    public void onItemClick(AdapterView<?> adapterView, View view, int position, long idx) {
    	    	
    	    	// 클릭했을 때
    	     	Intent intent = new Intent(Year_list2.this, Income_edit.class);
    	     	
    	     	// With a cursor adapter, the item id is the row's _id value; it is passed on as a
    	     	// string.
    	     	String id=Long.toString(idx);
    	        intent.putExtra("id", id);
        	      
    	        startActivity(intent);
  			}	
        });
	}
    
	private void listout(String gr_name, String ddate) {
        String Q_GET_LIST3 = "SELECT * FROM spend_info where gr_name=? and ddate like ? order by ddate asc";    
        // Here the group name comes first, matching this query's placeholder order.
        Cursor mCursor3 = db.rawQuery(Q_GET_LIST3,new String[] {gr_name, ddate+"%"});
        mCursor3.moveToFirst();
        
        String from[] = {"ddate","event_name","s_amount","note1"};
        ListView listView3 = (ListView) findViewById(R.id.spend_list);
        SimpleCursorAdapter adapter3 = new SimpleCursorAdapter(listView3.getContext(), R.layout.spend_by_event, mCursor3,from, new int[] {R.id.ddate,R.id.event_name,R.id.amount,R.id.note});
        if (listView3.getAdapter() != null) ((SimpleCursorAdapter) listView3.getAdapter()).getCursor().close();
        listView3.setAdapter(adapter3);
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	    @Override
    	    public void onItemClick(AdapterView<?> adapterView, View view, int position, long idx) {
    	   	    
    	     	Intent intent = new Intent(Year_list2.this, Spend_edit.class);
    	     	
    	     	String id=Long.toString(idx);
    	     	intent.putExtra("id", id);
        	     
     	         startActivity(intent);
    	    }
        });

	}

	
	@Override
    protected void onResume() {
		super.onResume();

		//그룹명
        String gr_name = textMeeting.getText().toString();
        String ddate = textDate.getText().toString();
        
		// Both lists are built here rather than in onCreate, so edits made on the next screen
		// appear when this one resumes.
		listin(gr_name, ddate);		
		listout(gr_name, ddate);

	}

}
