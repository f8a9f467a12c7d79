/*
 * Lists the attendees of one event, lets the user tick some, and after a confirmation dialog
 * deletes their attend_info rows. getDbData re-runs the join and replaces the list adapter; it is
 * called from onCreate, after each delete and again from onResume. SiteAdapter creates the outer
 * check array, indexed by cursor position; its checkboxes set the flags and the delete loop reads
 * them. Tapping a row opens Person_view for that person.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

public class Attend_view extends Activity {
    Cursor m_cursor;
    private int _id = 0;
    SiteAdapter site_adapter = null;
    Button btnDel = null;
    String gr_name = null;
    SQLiteDatabase db = null;
    /**
     * One flag per cursor row. Every time getDbData builds a new adapter, this is replaced with a
     * fresh all-zero array, so ticks never survive a reload.
     */
    int[] check;
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attend_view_main);
		
		int screen_width = getResources().getDisplayMetrics().widthPixels;
        int screen_height = getResources().getDisplayMetrics().heightPixels;
        int new_window_width = screen_width*60/100;
        int new_window_height = screen_height*80/100;
        WindowManager.LayoutParams layout_new = getWindow().getAttributes();
        layout_new.width = Math.max(layout_new.width, new_window_width);
        layout_new.height = Math.max(layout_new.height, new_window_height);
        getWindow().setAttributes(layout_new);
        
    	// getExtras() is used without a null check, and the id extra must parse as an int,
    	// otherwise onCreate throws.
    	gr_name = getIntent().getExtras().getString("gr_name");
    	String id = getIntent().getExtras().getString("id");
    	_id = Integer.parseInt(id);
		    	
        db = openOrCreateDatabase("membership.db", SQLiteDatabase.OPEN_READWRITE, null);
        getDbData();
        btnDel = (Button)findViewById(R.id.btnDel);
        btnDel.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) {
			  AlertDialog.Builder builder = new AlertDialog.Builder(Attend_view.this);
		      builder.setMessage("체크된 사람을 참석자 명단에서 삭제 하시겠습니까?");
   
		      // The positive button only cancels the dialog; the negative button carries the
		      // delete.
		      builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
		   	      public void onClick(DialogInterface dialog, int which) {
		   	    	  dialog.cancel();
		   	      }
		   	  });
   
		      builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
		   	public void onClick(DialogInterface dialog, int which) {
		   		// Deletes by bb._id, the attend_info row id, so only the attendance record is
		   		// removed and the person_info row stays.
		   		for (int i=0; i<m_cursor.getCount(); i++){
		   			if(check[i]== 1){
		   				m_cursor.moveToPosition(i);
		    			int del_item = m_cursor.getInt(m_cursor.getColumnIndex("_id"));
		    			String sql = "DELETE FROM attend_info  WHERE _id= '" + del_item + "'" ;
		    			db.execSQL(sql);	
		    		};
		    	};
		    		// Reloads after deleting so the list, and a new cleared check array, match the
		    		// remaining rows.
		    		getDbData();		   	 	   			
		    	}
		      });        		      
		      builder.show();
		   		     	
		    }	
		 });
    }	
    
    private void getDbData(){
		// Inner join of person_info and attend_info for this event. _id is the attend_info row id
		// used for deletion, and idd is the person id passed on to Person_view.
		String Q_GET_LIST = "SELECT bb._id as _id,aa._id as idd,aa.ttype as ttype,aa.person_name as person_name,aa.tele as tele FROM " +
				"person_info aa,attend_info bb WHERE aa._id=bb.person_id and bb.event_id = " +
		_id + " order by person_name";
		// Closes the previous cursor before replacing it, since this method runs repeatedly: from
		// onCreate, from onResume and after each delete.
		if (m_cursor != null) m_cursor.close();
		m_cursor = db.rawQuery(Q_GET_LIST,null);
		
		ListView m_List = (ListView) findViewById(R.id.person_list);
		
		if(m_cursor.getCount()>0){
			site_adapter = new SiteAdapter(this, m_cursor);
			m_List.setAdapter(site_adapter);	
			m_List.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
			m_List.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			// The click position equals the cursor position because the adapter is backed by this
			// same cursor.
			m_cursor.moveToPosition(position);
			String idd = m_cursor.getString(m_cursor.getColumnIndex("idd"));
			
			Intent intent = new Intent(Attend_view.this, Person_view.class);
	    	intent.putExtra("id", idd);
			startActivity(intent);
	    		   		
			
	    		}	
			});	
			
		}
		else{//아무데이터가 없는경우에도 리스트를 초기화한다.
			// Setting an adapter over the empty cursor clears rows left from the previous load,
			// for example after the last attendee has been deleted.
			site_adapter = new SiteAdapter(this, m_cursor);
			site_adapter.notifyDataSetChanged();
			m_List.setAdapter(site_adapter);
		}
	}
	
	protected void onResume(){
		super.onResume();
		// 다른 화면에서 돌아올 때 목록을 갱신한다.
		getDbData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
    
    class SiteAdapter extends CursorAdapter implements View.OnClickListener{
    	 public SiteAdapter(Context context, Cursor c) {
   		  super(context, c);
   		   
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
  		  check_box.setTag(m_String);
  		  // Restores the tick from check, because row views are recycled between positions.
  		  check_box.setChecked(check[cursor.getPosition()]!=0);
    	  check_box.setOnClickListener(this);
    	  
    	}
    	
     	@Override
     	public View newView(Context context, Cursor cursor, ViewGroup parent) {
    		Log.d("notepad", " newView");
    		LayoutInflater inflater = LayoutInflater.from(context);
    		// Reuses the attendee picker's row layout, so that layout must contain the ttype,
    		// person_name and checkstate views looked up in bindView.
    		View view = inflater.inflate(R.layout.attend_create, parent, false);
    		return view;
    	}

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
