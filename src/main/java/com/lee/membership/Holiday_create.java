/*
 * Collects a new holiday entry and inserts it as one row of holiday2_info. Two spinners offer
 * zero-padded months 01 to 12 and days 01 to 31, and their selection listeners keep mmon and dday
 * current. Save reads the checked radio button as the category, joins month and day into ddate and
 * inserts the row. The checkbox decides whether the current year, read once in onCreate, is stored
 * in note. The database opened in onCreate stays open until onDestroy.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;

public class Holiday_create extends Activity{
	
	private static final String TABLE = "holiday2_info";  
	
	Button btnSave = null;
	Button btnCancel = null;
	EditText editTitle = null;
	SQLiteDatabase db = null;
	
	Spinner combo11, combo22;
	ArrayAdapter<String> adapter11, adapter22;
	ArrayList<String> data11, data22;
	
	/**
	 * Hold the spinner text last reported by the selection listeners; they stay null until a
	 * selection is reported.
	 */
	String mmon=null;
	String dday=null;
	CheckBox ch = null;
	/**
	 * Calendar year at creation time, stored in note only when the checkbox is ticked.
	 */
	int year;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_create);
               
        btnSave = (Button)findViewById(R.id.btnSave);
        btnCancel =(Button)findViewById(R.id.btnCancel);
        editTitle = (EditText)findViewById(R.id.editTitle);
        ch = (CheckBox)findViewById(R.id.checkstate);
        
        Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
        
		db = openOrCreateDatabase("membership.db", Context.MODE_PRIVATE, null);
	   		      	
	   //월 콤보값 가져오기
      data11 = new ArrayList<String>();
      adapter11 = new ArrayAdapter<String>(this, R.layout.time_spinner, data11);    
      combo11 = (Spinner) findViewById(R.id.editMon);	
      getMon();	         
      combo11.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> av, View v, int pos, long id){
			mmon = (String)combo11.getSelectedItem();

		}
		@Override
		public void onNothingSelected(AdapterView<?> av) {
			
		}
      	});
	     	        
	   //일 콤보값 가져오기
      data22 = new ArrayList<String>();
      adapter22 = new ArrayAdapter<String>(this, R.layout.time_spinner, data22);
      combo22 = (Spinner) findViewById(R.id.editDay);	
      getDay();	         
      combo22.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> av, View v, int pos, long id){
			dday = (String)combo22.getSelectedItem();

		}
		@Override
		public void onNothingSelected(AdapterView<?> av) {
		}         	
      });
	        	        
        btnSave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			
				RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);  
			    int id = rg.getCheckedRadioButtonId();  
			    RadioButton rb = (RadioButton)findViewById(id);  
			    String cate = rb.getText().toString();         
			    
			    // Month and day are joined with a dot, e.g. "03" and "07" give "03.07"; the zero
			    // padding lets the list's text ordering on ddate follow calendar order.
			    String ddate = mmon+"."+dday;
			    
			    String title = editTitle.getText().toString();
		        
			    long aid = 0;
	             
		   	    ContentValues values = new ContentValues(); 
		   	    
		   	    // When ticked, the row also records year in note, tying it to that year; otherwise
		   	    // note is left out of the insert.
		   	    if(ch.isChecked()) {		        	     
		        	values.put("cate", cate);	      	    
			   	    values.put("mmon", mmon);	
			   	    values.put("dday", dday);
			   	    values.put("ddate", ddate);	
			   	    values.put("title", title);	
			   	    values.put("note", year);
			   	    aid = db.insert( TABLE, null, values );
					// insert returns -1 on failure; the failure is only logged and the screen
					// still closes.
					if ( aid == -1 )
					{
					      Log.e( getLocalClassName(), "db insert - error occurred" );
						}	
		        	}else {
		        	values.put("cate", cate);	      	    
				   	values.put("mmon", mmon);	
				   	values.put("dday", dday);
				   	values.put("ddate", ddate);	
				   	values.put("title", title);	
				   	
				   	aid = db.insert( TABLE, null, values );
					if ( aid == -1 )
					{
					      Log.e( getLocalClassName(), "db insert - error occurred" );
						}
		        	}
		   	   
			    finish();
			}			
		});
		
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}			
		});	
	}
    
    private void getMon(){  		
    	data11.clear();
	   	// Values under 10 get a leading zero so every entry has two digits, e.g. 3 becomes "03".
	   	for(int i = 1; i < 13; i ++) { 
	   		String mm;
	   		if(i < 10){
	   		mm = "0" + Integer.toString(i); 	
		   	}else mm = Integer.toString(i);
		   	data11.add(mm);
		   	}	             
	    // Notifies the adapter of the refilled list before attaching it to the spinner.
	    adapter11.notifyDataSetChanged();
	    combo11.setAdapter(adapter11); 
    }
    
    private void getDay(){
    	data22.clear();
    	// Offers 31 days for every month; no month-specific limit is applied.
    	for(int k = 1; k < 32; k ++)  { 
    		String dd;
    		if(k < 10){
    			dd = "0" + Integer.toString(k); 	
    		}else dd = Integer.toString(k);
    		data22.add(dd);
    		}	             
    	adapter22.notifyDataSetChanged();
    	combo22.setAdapter(adapter22); 
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
    
}
