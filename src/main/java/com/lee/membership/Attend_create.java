/*
 * Shows the people of one group who are not yet attendees of one event, lets the user tick them,
 * and inserts an attend_info row for each ticked person. onCreate reads the group, date and event
 * id from the launching intent, opens the database and calls getDbData. getDbData runs the query
 * and attaches SiteAdapter to the list. SiteAdapter creates the outer check array with one slot
 * per cursor row; its checkbox clicks update that array, and the Create button reads it by the
 * same cursor position.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class Attend_create extends Activity {
    Cursor m_cursor;
    private static final String TABLE = "attend_info";
    private int event_id = 0;
    SiteAdapter site_adapter = null;
    Button btnCreate = null;
    String gr_name = null;
    String spend_date = null;
    SQLiteDatabase db = null;
    /**
     * One flag per cursor row, 1 when ticked. SiteAdapter creates it, so it stays null when the
     * query returns no rows, and then the Create loop runs zero times and never reads it.
     */
    int[] check;
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attend_create_main);
		
		int screen_width = getResources().getDisplayMetrics().widthPixels;
        int screen_height = getResources().getDisplayMetrics().heightPixels;
        // The target window is 60% of the screen width and 80% of its height; a 1080x1920 screen
        // gives 648x1536. Math.max keeps an explicit larger size, while MATCH_PARENT and
        // WRAP_CONTENT are negative constants and lose to the computed pixel values.
        int new_window_width = screen_width*60/100;
        int new_window_height = screen_height*80/100;
        WindowManager.LayoutParams layout_new = getWindow().getAttributes();
        layout_new.width = Math.max(layout_new.width, new_window_width);
        layout_new.height = Math.max(layout_new.height, new_window_height);
        getWindow().setAttributes(layout_new);
        
        Intent intent = getIntent();
    	gr_name = intent.getStringExtra("gr_name");
    	spend_date = intent.getStringExtra("spend_date");
    	String id = intent.getStringExtra("id");
    	// The id extra must be a decimal string; a missing or non-numeric value makes parseInt
    	// throw, so the activity fails to start.
    	event_id = Integer.parseInt(id);
		    	
        db = openOrCreateDatabase("membership.db", SQLiteDatabase.OPEN_READWRITE, null);
        getDbData();
        btnCreate = (Button)findViewById(R.id.btnCreate);
        btnCreate.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) {
			  int person_id;
			   // Walks every row position and uses check[i] to pick rows; the positions line up
			   // because check was sized from, and is indexed by, this same cursor.
			   for (int i=0; i<m_cursor.getCount(); i++){
			    	if(check[i]== 1){
			    		m_cursor.moveToPosition(i);
			    		person_id = m_cursor.getInt(m_cursor.getColumnIndex("_id"));
			    		
						ContentValues values = new ContentValues();
						values.put("event_id", event_id);
						values.put("person_id", person_id);
    		            
						// insert returns -1 on failure; the failure is only logged, and the loop
						// goes on with the next ticked row.
						if(db.insert(TABLE, null, values)==-1) {
					   	   Log.e(getLocalClassName(), "db insert - error occurred");
					    }
			    	};	    	
				};	
				finish();		
		    	Toast.makeText(Attend_create.this, R.string.data_save, Toast.LENGTH_SHORT).show();
		    }	
		 });

    }	
    
    private void getDbData(){
		 
		// Left join of the group's people registered on or before spend_date against this event's
		// attend_info rows; keeping only rows where bb.person_id is NULL drops anyone already
		// attending. Example: if attend_info holds (event_id 3, person_id 7), person 7 finds a
		// match and is filtered out for event 3.
		String Q_GET_LIST = "select aa._id as _id,aa.ttype as ttype,aa.person_name as person_name from " +
			"(SELECT * FROM person_info WHERE gr_name=? and reg_date <=?" +
			") aa left join " +
			"(select * from attend_info where event_id = " + event_id + ") bb " +
			"ON aa._id=bb.person_id where bb.person_id is NULL order by person_name asc";
		m_cursor = db.rawQuery(Q_GET_LIST, new String[] { String.valueOf(gr_name), String.valueOf(spend_date) });
		
		ListView m_List = (ListView) findViewById(R.id.person_list);
		
		// With no rows no adapter is set, so the list stays empty and check is never created.
		if(m_cursor.getCount()>0){
			site_adapter = new SiteAdapter(this, m_cursor);
			m_List.setAdapter(site_adapter);	
			m_List.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		}
	}

    @Override
    protected void onDestroy() {
		super.onDestroy();
		db.close();
    }
	
    /**
     * Binds each row's type and name, plus a checkbox whose ticked state lives in check rather
     * than in the recycled row view.
     */
    class SiteAdapter extends CursorAdapter implements View.OnClickListener{
    	 public SiteAdapter(Context context, Cursor c) {
   		  super(context, c);
   		   
   		  // The array length equals the cursor count, which is how the Create loop and this
   		  // adapter agree on indexes; every row starts unticked.
   		  check = new int[c.getCount()];
   		  
   		  for(int i=0;i<c.getCount();i++) {
   		    check[i] = 0;
   		  }
   		 }
    	
    	@Override
    	public void bindView(View view, Context context, Cursor cursor){

  		  Log.d("notepad", " bindView");
  		  
  		  String ttype = cursor.getString(cursor.getColumnIndex("ttype"));
  		  TextView ttype_Text =(TextView)view.findViewById(R.id.ttype); 
  		  ttype_Text.setText(ttype);
  		  
  		  String person_name = cursor.getString(cursor.getColumnIndex("person_name"));
  		  TextView person_name_Text =(TextView)view.findViewById(R.id.person_name); 
  		  person_name_Text.setText(person_name);
  		  
  		  CheckBox check_box = (CheckBox)view.findViewById(R.id.checkstate);
  		  int position = cursor.getPosition();
  		  String m_String;
  		  m_String = String.valueOf(position);
  		  // The row position is stored as a string tag so onClick can find the matching check
  		  // slot. setChecked restores the flag because list rows are recycled and would otherwise
  		  // show another row's state.
  		  check_box.setTag(m_String);
  		  check_box.setChecked(check[cursor.getPosition()]!=0);
    	  check_box.setOnClickListener(this);
    	  
    	}
    	
     	@Override
     	public View newView(Context context, Cursor cursor, ViewGroup parent) {
    		Log.d("notepad", " newView");
    		LayoutInflater inflater = LayoutInflater.from(context);
    		View view = inflater.inflate(R.layout.attend_create, parent, false);
    		return view;
    	}

    	/**
    	 * v is the clicked checkbox itself, so findViewById matches its own id; the tag set in
    	 * bindView gives the check index to set to 1 or 0.
    	 */
    	public void onClick(View v) {
    	   // Perform action on clicks
    	   CheckBox ch = (CheckBox)v.findViewById(R.id.checkstate);
    	   
    	   if (ch.isChecked()){
    	    check[Integer.parseInt((String) v.getTag())] = 1;
    	   }else{
    	    check[Integer.parseInt((String) v.getTag())] = 0;
    	   }
    	}
     }

}
