/*
 * Screen for bulk deleting one group's data by year and for opening the backup screen. onCreate
 * fills a spinner with group names from item_info, and the spinner selection sets gr_name, which
 * both delete buttons use. The first button deletes the income_info rows of every person in that
 * group whose ddate starts with the typed year. The second deletes that group's spend_info rows
 * with the same year prefix. Each delete waits for confirmation and then closes the screen.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

public class Data_delete extends Activity {
	/**
	 * Set by the spinner listener. If nothing was ever selected, String.valueOf turns null into
	 * the text "null", which only matches a group with that literal name.
	 */
	String gr_name = null;
	EditText deleteEvent = null;
	Button deleteBTN = null;
	EditText deleteEvent2 = null;
	Button deleteBTN2 = null;
	Button backUpBTN = null;
	SQLiteDatabase db = null;	
	ArrayAdapter<String> adapter1;
	ArrayList<String> data1;
	Spinner combo1;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_delete);
		
		data1 = new ArrayList<String>();
    	adapter1 = new ArrayAdapter<String>(this, R.layout.item_spinner, data1);
    	combo1 = (Spinner)findViewById(R.id.searchGr);
    	deleteEvent = (EditText)findViewById(R.id.deleteEvent);
    	deleteBTN = (Button)findViewById(R.id.deleteBTN);
    	deleteEvent2 = (EditText)findViewById(R.id.deleteEvent2);
    	deleteBTN2 = (Button)findViewById(R.id.deleteBTN2);
    	backUpBTN = (Button)findViewById(R.id.backUpBTN);
    	
    	db = openOrCreateDatabase("membership.db", SQLiteDatabase.OPEN_READWRITE, null);
        getGr();
		combo1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
				gr_name = (String)combo1.getSelectedItem();
			}												
		    public void onNothingSelected(AdapterView<?> av){
		    }
		});
		
		deleteBTN.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
				  AlertDialog.Builder builder = new AlertDialog.Builder(Data_delete.this);
			      builder.setMessage("해당 년도 모든 수입데이터가 삭제됩니다.삭제 하시겠습니까?");
				
			      // The positive button only closes the dialog; the negative one performs the
			      // delete.
			      builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
			   	      public void onClick(DialogInterface dialog, int which) {
			   	    	  dialog.cancel();
			   	      }
			   	  });
			
			      builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
			   	      public void onClick(DialogInterface dialog, int which) {
			    	  // This becomes a LIKE prefix: "2014" turns into "2014%" and matches every
			    	  // ddate beginning with 2014, while an empty field gives "%" and matches
			    	  // every row.
			    	  String in_year = deleteEvent.getText().toString();
			    	  Cursor mCursor;
			    		String query1 = "select * FROM person_info" + 
			    		" WHERE gr_name=?";
			    		
			    		// income_info is keyed by person, not by group, so the group's people are
			    		// fetched first and their rows are deleted one person at a time.
			    		mCursor  = db.rawQuery(query1, new String[] { String.valueOf(gr_name) });
			    		
			    		// On an empty result moveToFirst leaves the cursor after the last row, so
			    		// the loop body never runs.
			    		mCursor.moveToFirst();
			    		
			    		while (!mCursor.isAfterLast()){
			    			String pperson_id = mCursor.getString(mCursor.getColumnIndex("_id"));
						   	// _id is read as text and parsed, then concatenated into the SQL as a
						   	// number, while the year pattern goes in as a bound argument.
						   	int person_id = Integer.parseInt(pperson_id);
						   	String query2 = "DELETE FROM income_info WHERE person_id=" +
						   	person_id + " and ddate like ?";
					    	db.execSQL(query2, new Object[] { in_year + "%" });
					    	
					    	mCursor.moveToNext();
			    		}			    		
			    		mCursor.close();
			    		finish();
						}
			      });        		      
			      builder.show();
			    }	
			});	 
		
		deleteBTN2.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
			      AlertDialog.Builder builder = new AlertDialog.Builder(Data_delete.this);
			      builder.setMessage("해당 년도 모든 행사/지출데이터가 삭제됩니다.삭제 하시겠습니까?");
			   
			      builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
			   	      public void onClick(DialogInterface dialog, int which) {
			   	    	  dialog.cancel();
			   	      }
			   	  });
			
			      builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
			   	      public void onClick(DialogInterface dialog, int which) {
			    	  String sp_year = deleteEvent2.getText().toString();
			    	  // spend_info carries gr_name itself, so one statement with the same year
			    	  // prefix covers the whole group.
			    	  String query = "DELETE FROM spend_info" + 
			    	  " WHERE gr_name=? and ddate like ?";
			    	  db.execSQL(query, new Object[] { String.valueOf(gr_name), sp_year + "%" });
			    	  finish();
			    	}
			      });        		      
			      builder.show();   		     	
			    }	
			});
		
		backUpBTN.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
			    	  
				    Intent intent = new Intent(Data_delete.this, DbBackup.class);
					startActivity(intent);   		     	
			    }	
			});
	}
		private void getGr(){
			Cursor mCursor;
			// Group names are the item_info rows tagged note1='gr', read in num order; the spinner
			// lists them in that same order.
			String Q_GET_MT = "SELECT * FROM item_info where note1='gr' order by num";
			mCursor = db.rawQuery(Q_GET_MT,null);
		
			mCursor.moveToFirst();
			
			while (!mCursor.isAfterLast()) {
		    	
		    	data1.add(mCursor.getString(mCursor.getColumnIndex("item_name"))); 
		    	
		    	mCursor.moveToNext();
		    } 
			mCursor.close();
			// The list is filled before the adapter is attached, so the spinner shows every group
			// name from the start.
			adapter1.notifyDataSetChanged();
			combo1.setAdapter(adapter1);	
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
