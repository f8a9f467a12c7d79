/*
 * Form screen that takes three memo fields and, on save, inserts them as one row in memo_info of
 * membership.db before closing; cancel closes without writing. The database is opened inside the
 * save handler and closed right after the insert, so no connection is held between clicks.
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

public class Memo_create extends Activity {
    /**
     * The ContentValues keys item, contents and note must match this table's column names for the
     * insert to succeed.
     */
    private static final String TABLE = "memo_info";
    Button btnSave = null;
    Button btnCancel = null;
    EditText editItem = null;
    EditText editContents = null;
    EditText editNote = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_edit);

        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        editItem = (EditText) findViewById(R.id.editItem);
        editContents = (EditText) findViewById(R.id.editContents);
        editNote = (EditText)findViewById(R.id.editNote);

        //저장 버튼 처리
        //디비 오픈
        //사용자가 Edit창에서 입력한 값을 디비에 insert
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same file MainActivity opens, so the memo sits next to the tables
                // created there.
                SQLiteDatabase db = openOrCreateDatabase ("membership.db", MODE_PRIVATE, null);

                // An empty field is stored as an empty string rather than null, because
                // getText().toString() of an empty EditText returns "".
                String item = editItem.getText().toString();
                String contents = editContents.getText().toString();
                String note = editNote.getText().toString();


                ContentValues values = new ContentValues();
                values.put("item", item);
                values.put("contents", contents);
                values.put("note", note);

                // insert returns the new row id, or -1 when it fails. A failure is only logged,
                // and the screen still closes.
                long ret = db.insert(TABLE, null, values);
                if(ret == -1){
                    Log.e(getLocalClassName(), "db insert - error occurred");
                }
                db.close();

                finish();
            }//onClick
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//cancel
                finish();
            }//onClick
        });

    }//onCreate
}
