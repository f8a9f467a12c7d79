/*
 * Edits one memo row in memo_info. onCreate opens membership.db, and loadUserData reads the id
 * from the "id" extra and fills the three text fields. The save button writes the fields back to
 * that same row and closes the screen, while cancel closes without writing. onDestroy closes the
 * database.
 */
package com.lee.membership;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Memo_edit extends Activity {
    /**
     * Row id of the memo being edited. loadUserData parses it, and the UPDATE reuses it as its
     * WHERE key; it stays 0 until then.
     */
    private int _id = 0;
    Button btnSave = null;  
    Button btnCancel = null;  
    EditText editItem = null;
    EditText editContents = null;
    EditText editNote = null;
    SQLiteDatabase db= null;  


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_edit);  
    
        btnSave = (Button)findViewById(R.id.btnSave);
        btnCancel = (Button)findViewById(R.id.btnCancel);
        editItem = (EditText)findViewById(R.id.editItem);
        editContents = (EditText)findViewById(R.id.editContents);
        editNote = (EditText)findViewById(R.id.editNote);
        db = openOrCreateDatabase("membership.db",MODE_PRIVATE, null);
         
        // Must run after the EditTexts and db are assigned, because it queries through db and
        // writes into those fields.
        loadUserData();
        
        btnSave.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) { 
	    		String item = editItem.getText().toString();
	    		String contents = editContents.getText().toString();
	    		String note = editNote.getText().toString();
	    		String query = "UPDATE memo_info SET item = ?, "
	    			+ "contents = ?, "
	    			+ "note = ?" 
		    		+ " WHERE _id = " + _id;
	    		// The text values are bound to the ? placeholders in the order item, contents,
	    		// note. If no row has this _id, the statement changes nothing.
	    		db.execSQL(query, new Object[] { item, contents, note });
	    		finish();
	    	}
        }); 
        
        btnCancel.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {
	    		finish();
	    	}
        });
    }
     
    private void loadUserData() {
    	Bundle extras = getIntent().getExtras();
    	String id = extras.getString("id");
    	_id = Integer.parseInt(id);
    	String query = "SELECT * FROM memo_info WHERE "
    		+ "_id = " + _id;
    	
    	Cursor c = db.rawQuery(query, null);
    	String item = "";
    	String contents = "";
    	String note = "";
    	// Only the first matching row is read. With no match, each field keeps its empty string
    	// and the form shows blanks.
    	if (c.moveToNext()) { 
    	    int item_idx = c.getColumnIndex("item");
    	    item = c.getString(item_idx);
    	    int contents_idx = c.getColumnIndex("contents");
    	    contents = c.getString(contents_idx);
    	    int note_idx = c.getColumnIndex("note");
    	    note = c.getString(note_idx);
     	}	   
     	c.close();
     	editItem.setText(item);
     	editContents.setText(contents);
     	editNote.setText(note);
     }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
}
