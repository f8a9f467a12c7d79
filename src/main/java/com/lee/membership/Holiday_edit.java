/*
 * Edits one existing holiday2_info row, whose _id arrives as a string extra "idd". loadUserData
 * runs before the spinners are built, so mmon and dday already hold the stored month and day.
 * getMon and getDay then place these first in the spinner lists, which makes them the initial
 * selections. The category radio buttons, the title and the year checkbox are restored from the
 * row as well. Save rewrites every column of that row with bound arguments, with note either set
 * to the current year or cleared to NULL, then closes the database and finishes.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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

public class Holiday_edit extends Activity{
	
	private int _id=0;
	Button btnSave = null;
	Button btnCancel = null;
	EditText editTitle = null;
	SQLiteDatabase db = null;
	
	Spinner combo11, combo22;
	ArrayAdapter<String> adapter11, adapter22;
	ArrayList<String> data11, data22;
	
	String mmon=null;
	String dday=null;
	CheckBox ch = null;
	/**
	 * Current calendar year, written to note when the checkbox is ticked on save.
	 */
	int year;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_edit);
               
        btnSave = (Button)findViewById(R.id.btnSave);
        btnCancel =(Button)findViewById(R.id.btnCancel);
        editTitle = (EditText)findViewById(R.id.editTitle);
        ch = (CheckBox)findViewById(R.id.checkstate);
        
        Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
        
        db = openOrCreateDatabase("membership.db", Context.MODE_PRIVATE, null);          
        loadUserData();  
      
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
			    
			    String ddate = mmon+"."+dday;
			    
			    String title = editTitle.getText().toString();		        
			 	   
			    String query;
			    Object[] args;
			    
			    // The two branches differ only in note: ticked stores year as a string argument,
			    // unticked sets note to NULL so the list shows no year for the entry.
			    if(ch.isChecked()) {		        	 
					// _id is an int parsed in loadUserData, so it is appended to the WHERE clause
					// as a number.
					query="UPDATE holiday2_info SET cate = ?"
					+",mmon = ?"
					+",dday = ?"
					+", ddate = ?"
					+",title = ?"
					+",note== ?"
					+" WHERE _id = "+_id;
					args = new Object[]{cate, mmon, dday, ddate, title, String.valueOf(year)};
		        	}else {
		        		query="UPDATE holiday2_info SET cate = ?"
		    					+",mmon = ?"
		    					+",dday = ?"
		    					+", ddate = ?"
		    					+",title = ?"
		    					+",note=NULL WHERE _id = "+_id;
		        		args = new Object[]{cate, mmon, dday, ddate, title};
		        	}
			    
			    db.execSQL(query, args);
				db.close();
				finish(); 
			}			
		});
		
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}			
		});	
	}
    
    private void loadUserData(){
    	// The list screen sends the row id as a string, hence the parse; a non-numeric value would
    	// make parseInt throw NumberFormatException.
    	String idd = getIntent().getExtras().getString("idd");
    	_id = Integer.parseInt(idd);
    	String query = "SELECT * FROM holiday2_info WHERE _id = "+ _id;	 
    	 
    	RadioButton rb1 = (RadioButton)findViewById(R.id.radio1);
    	RadioButton rb2 = (RadioButton)findViewById(R.id.radio2);
    	  	
		String cate="";
		String title="";
		String note=null;
		Cursor c = db.rawQuery(query, null); 

		// Only the first matching row is read; if none matches, cate and title stay empty and
		// note, mmon and dday stay null.
		if(c.moveToNext()) 
		{ 
		    int cate_idx = c.getColumnIndex("cate");
		    cate = c.getString(cate_idx);
		    
		    int mm_idx = c.getColumnIndex("mmon");
		    mmon = c.getString(mm_idx);
		    
		    int dd_idx = c.getColumnIndex("dday");
		    dday = c.getString(dd_idx);	
		    
		    int title_idx = c.getColumnIndex("title");
		    title = c.getString(title_idx);
		    
		    int note_idx = c.getColumnIndex("note");
		    note = c.getString(note_idx);
		}c.close(); 
	
		// Only the two exact category strings select a radio button; any other value leaves the
		// group as the layout sets it.
		if(cate.equals("양력")) rb1.setChecked(true);
		else if(cate.equals("음력")) rb2.setChecked(true);
		
		// A stored year of any value ticks the checkbox; only NULL leaves it clear.
		if(note!=null) ch.setChecked(true);
		else ch.setChecked(false);
		editTitle.setText(title);
		
    }
    
    private void getMon(){  		
    	data11.clear();
    	// The stored month goes first so the spinner opens on it, giving 13 entries such as
    	// "03","01",…,"12" with the stored value repeated.
    	data11.add(mmon);
	   	for(int i = 1; i < 13; i ++) { 
	   		String mm;
	   		if(i < 10){
	   		mm = "0" + Integer.toString(i); 	
		   	}else mm = Integer.toString(i);
		   	data11.add(mm);
		   	}	             
	    adapter11.notifyDataSetChanged();
	    combo11.setAdapter(adapter11); 
    }
    
    private void getDay(){
    	data22.clear();
    	// The same scheme applies to days: the stored day comes first, then 01 to 31, for 32
    	// entries in all.
    	data22.add(dday);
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
    
}
