/*
 * Lets the user rename one group entry of item_info, chosen by the integer extra "idd", and
 * carries the new name into every table that stores it. loadUserData reads the current name into
 * old_name and the text field. Save first looks for an item_info row with note1 'gr' and the typed
 * name. Only when none exists does it update item_info by _id and replace old_name with the new
 * name in person_info, income_info and spend_info. The database opened in onCreate serves both
 * steps and is closed in onDestroy.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Gr_name_edit extends Activity{
	
		private int _id=0;
		Button btnSave = null;
		Button btnCancel = null;
		EditText editItem_name = null;
		/**
		 * Name as loaded, used as the match key when the rename is copied into the other three
		 * tables.
		 */
		String old_name = null;	
		SQLiteDatabase db = null;
		
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.gr_name_edit);
	        
	        btnSave = (Button)findViewById(R.id.btnSave);
	        btnCancel =(Button)findViewById(R.id.btnCancel);
	        editItem_name = (EditText)findViewById(R.id.editItem);
	        
	        db = openOrCreateDatabase("membership.db", Context.MODE_PRIVATE, null);  
	       
	        // Must follow the database open and the EditText lookup, since loadUserData uses both.
	        loadUserData();
	        
	        btnSave.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					 String item_name = editItem_name.getText().toString();
					 
					 String Q_GET_NAME = "SELECT * FROM item_info where note1='gr' and item_name = ?";
					 Cursor c = db.rawQuery(Q_GET_NAME, new String[]{item_name}); 
					 
					 // Any match blocks the save, including the entry's own row when the name is
					 // left unchanged and that row carries note1 'gr'.
					 if(c.getCount() > 0){
						 Toast.makeText(Gr_name_edit.this, R.string.name_check, Toast.LENGTH_SHORT).show();

					 }else{					 					 
						 String query = "UPDATE item_info SET item_name = ? WHERE _id = "+_id;
						 String query2 = "UPDATE person_info SET gr_name = ? WHERE gr_name = ?";
						 String query3 = "UPDATE income_info SET gr_name = ? WHERE gr_name = ?";
						 String query4 = "UPDATE spend_info SET gr_name = ? WHERE gr_name = ?";
						 db.execSQL(query, new Object[]{item_name});
						 db.execSQL(query2, new Object[]{item_name, old_name});
						 db.execSQL(query3, new Object[]{item_name, old_name});
						 db.execSQL(query4, new Object[]{item_name, old_name});

						 finish();
					 }
					 c.close();
			
				}		
			});		
	        	        
	        btnCancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
				}			
			});	
	} 
	    
	    private void loadUserData(){
	    	_id = getIntent().getExtras().getInt("idd");
	    	String query = "SELECT * FROM item_info WHERE _id = "+ _id;
			Cursor c = db.rawQuery(query, null); 
			String item_name="";
			
			if(c.moveToNext()) 
			{ 
				int item_name_idx = c.getColumnIndex("item_name");
				item_name = c.getString(item_name_idx);
			   
			}c.close(); 
			
			old_name = item_name;
			editItem_name.setText(item_name);
			
	    }

	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	db.close();
	    }

}
