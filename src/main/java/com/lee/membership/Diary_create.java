/*
 * Form for writing one diary note for a date received under "ddate". Save opens the database,
 * inserts a diary_info row with that date and the typed note, leaving note2 unset, then closes the
 * database and the screen; cancel just closes the screen. A failed insert is only logged, and the
 * screen still closes and shows the saved message.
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
import android.widget.TextView;
import android.widget.Toast;

public class Diary_create extends Activity {

    private static final String TABLE = "diary_info";

    Button btnSave = null;
    Button btnCancel = null;
    TextView textDate = null;
    EditText editNote = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_edit);

        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        textDate = (TextView) findViewById(R.id.textDate);

        editNote = (EditText) findViewById(R.id.editNote);

        //전 화면에서 전달한 날짜정보
        String ddate = getIntent().getStringExtra("ddate");

        textDate.setText(ddate);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mode argument takes Context mode flags; OPEN_READWRITE has the value 0, the
                // same as the MODE_PRIVATE used by the other screens.
                SQLiteDatabase db = openOrCreateDatabase("membership.db", SQLiteDatabase.OPEN_READWRITE, null);

                // The date is read back from the label, which holds the value passed in.
                String ddate = textDate.getText().toString();
                String note = editNote.getText().toString();

                ContentValues values = new ContentValues();
                values.put("ddate", ddate);
                values.put("note", note);

                // insert returns -1 when the row could not be written.
                if(db.insert(TABLE, null, values)==-1){
                    Log.e(getLocalClassName(), "db insert - error occurred");
                }
                db.close();

                finish();

                Toast.makeText(Diary_create.this, R.string.data_save, Toast.LENGTH_SHORT).show();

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
