/*
 * Adds one income item to item_info from a number and a name typed on the shared item_edit2
 * layout. Save opens membership.db, inserts the row, closes the connection within that one click
 * and ends the screen; Cancel ends it without writing.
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

public class Item_name_create extends Activity {
	 Button btnSave = null;
	 Button btnCancel = null;
	 EditText editNum = null;
	 EditText editItem_name = null;
    private static final String TABLE = "item_info";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_edit2);

        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        editNum = (EditText) findViewById(R.id.editNum);
        editItem_name = (EditText) findViewById(R.id.editItem);


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                SQLiteDatabase  db = openOrCreateDatabase("membership.db", SQLiteDatabase.OPEN_READWRITE, null);
            	String num = editNum.getText().toString();
            	String item_name = editItem_name.getText().toString();
            	// 'in' is the value that Item_name_list and the Income_edit spinner filter on, so
            	// a row without it would show in neither.
            	String note1 = "in";
                               
                ContentValues values = new ContentValues();
                // num is stored as the typed text and is the column those screens sort items by.
                values.put("num", num);
                values.put("item_name", item_name);
                values.put("note1", note1);
                
                long result = db.insert(TABLE, null, values);
                // insert returns -1 on failure; the failure is only logged, and the screen still
                // closes.
                if (result == -1) {
                    Log.e(getLocalClassName(), "db insert - error occurred");
                }
                db.close();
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
}
