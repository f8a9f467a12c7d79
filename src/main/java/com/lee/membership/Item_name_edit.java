/*
 * Edits the number and name of one item_info row, chosen by the string extra "id". onCreate opens
 * the database, loads the row into the shared item_edit2 form and remembers its name. Save updates
 * the item, then moves income records from the remembered name to the new one. The connection is
 * held until onDestroy.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Item_name_edit extends Activity {
	private int _id = 0;
    Button btnSave = null;
    Button btnCancel = null;
    EditText editNum = null;
    EditText editItem_name = null;
    /**
     * The item's name as loaded; query2 needs it to find the incomes recorded under the name from
     * before the edit.
     */
    String old_name = null;
    SQLiteDatabase db = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_edit2);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        editNum = (EditText) findViewById(R.id.editNum);
        editItem_name = (EditText) findViewById(R.id.editItem);
        db = openOrCreateDatabase("membership.db", SQLiteDatabase.OPEN_READWRITE, null);
        loadUserData();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	String num = editNum.getText().toString();
            	String item_name = editItem_name.getText().toString();
                String query = "UPDATE item_info SET num = ?, item_name = ? WHERE _id = "+ _id;
                // renaming an item also renames it in the recorded incomes
                String query2 = "UPDATE income_info SET item_name = ? WHERE item_name = ?";
		    	db.execSQL(query, new Object[]{num, item_name});
		    	// Incomes hold the item's name as text, not the item's _id, so they are matched by
		    	// name. Renaming "A" to "B" rewrites every income whose item_name is "A",
		    	// whichever item row it was chosen from.
		    	db.execSQL(query2, new Object[]{item_name, old_name});
				finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				finish();
            }
        });

    }
    private void loadUserData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String id = extras.getString("id");
        // The id comes as text from Item_name_list's click listener; a missing or non-numeric
        // value throws here.
        _id = Integer.parseInt(id);
        
        String query = "SELECT * FROM item_info WHERE _id = " + _id;
        Cursor c = db.rawQuery(query, null);
        
 		String num="";
 		String item_name="";

 		// If no row has this _id, num and item_name stay empty and old_name becomes the empty
 		// string.
 		if (c.moveToNext()) {
 			int num_idx  = c.getColumnIndex("num");
 			num = c.getString(num_idx);
 			int item_name_idx  = c.getColumnIndex("item_name");
 			item_name = c.getString(item_name_idx);
        }
        
        c.close();
        
        old_name = item_name;

        editNum.setText(num);
        editItem_name.setText(item_name);

        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
    
}
