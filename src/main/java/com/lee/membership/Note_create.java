/*
 * Saves one note for a member. The member id arrives as the "mem_id" intent extra, and pressing
 * save inserts it with the typed text as a row of note_info in membership.db, then closes the
 * screen. Cancel closes without writing anything.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Note_create extends Activity {
	
	private static final String TABLE = "note_info";
	
	String mem_id;
	
	Button     btnSave    = null;
	Button     btnCancel  = null;
	
	EditText    editNote    = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_edit);
		
		// Kept as text and written as-is into the row; Note_list passes it on from its own intent.
		mem_id=getIntent().getStringExtra("mem_id");
		
		btnSave    = (Button) findViewById(R.id.btnSave);
		btnCancel  = (Button) findViewById(R.id.btnCancel);
		
		editNote      = (EditText) findViewById(R.id.editNote);
		 
		btnSave.setOnClickListener(new View.OnClickListener() {
			 
			public void onClick(View v) {

				// Open database
				SQLiteDatabase db = openOrCreateDatabase("membership.db",MODE_PRIVATE, null);
				
				ContentValues values = new ContentValues();
				
				String  note1 = editNote.getText().toString();
				
				values.put("mem_id", mem_id);
				values.put("note1", note1);
				
				// insert returns -1 on failure. The error is only logged and the screen still
				// finishes, so the user sees no message.
				if (db.insert(TABLE, null, values)  == -1) {
					Log.e(getLocalClassName(),"db insert - error occurred");
				}
				finish();
				 
			}
		});
		
		// Click event on Cancel button 
		btnCancel.setOnClickListener(new View.OnClickListener() {
			 
			public void onClick(View v) {
				finish();
			}
		});
	
	}
   	
}
