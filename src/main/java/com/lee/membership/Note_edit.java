/*
 * Loads one note_info row's note1 into an EditText, chosen by the "id" String extra. Save writes
 * the edited text back, and delete removes the row after a confirm dialog. Save, confirmed delete
 * and cancel all end the screen.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Edits or deletes one note_info row, whose _id arrives from Note_list as the String extra "id".
 */
public class Note_edit extends Activity {
	
	/**
	 * Every query here uses this table name, joined into the SQL text; only the values are bound.
	 */
	private static final String TABLE = "note_info";
	
	/**
	 * Kept as the extra's String and bound directly as the _id parameter in all three statements.
	 */
	String id;
	
	Button     btnSave    = null;
	Button     btnDel     = null;
	Button     btnCancel  = null;
	
	EditText    editNote    = null;
	SQLiteDatabase db = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_edit);
		
		id = getIntent().getStringExtra("id");
		
		btnSave    = (Button) findViewById(R.id.btnSave);
		btnDel     = (Button) findViewById(R.id.btnDel);
		btnCancel  = (Button) findViewById(R.id.btnCancel);
		
		editNote      = (EditText) findViewById(R.id.editNote);
		
		db = openOrCreateDatabase("membership.db",MODE_PRIVATE, null);
		
		// If no row matches, the field stays empty.
		Cursor c = db.rawQuery("SELECT note1 FROM " + TABLE + " WHERE _id = ?", new String[] { id });
		if (c.moveToNext()) {
			editNote.setText(c.getString(0));
		}
		c.close();
		 
		btnSave.setOnClickListener(new View.OnClickListener() {
			 
			public void onClick(View v) {
				String  note1 = editNote.getText().toString();
				// Saves the text exactly as typed, empty included, then closes the screen.
				db.execSQL("UPDATE " + TABLE + " SET note1 = ? WHERE _id = ?", new Object[] { note1, id });
				finish();
			}
		});
		
		btnDel.setOnClickListener(new View.OnClickListener() {
			 
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Note_edit.this);
				builder.setMessage("삭제 하시겠습니까?");
				// A null listener still closes the dialog, so 취소 leaves the row untouched.
				builder.setPositiveButton("취소", null);
				builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Deletes with no further check; if no row has this id, nothing changes
						// and the screen still closes.
						db.execSQL("DELETE FROM " + TABLE + " WHERE _id = ?", new Object[] { id });
						finish();
					}
				});
				builder.show();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			 
			public void onClick(View v) {
				finish();
			}
		});
	
	}
   	
}
