/*
 * Shows one member's notes as a list in a window smaller than the screen. The member id and name
 * arrive as intent extras, and getDbData queries note_info for that id and binds the note1 column
 * to a ListView. The create button opens Note_create with the same id, and tapping a row opens
 * Note_edit with that row's id. Because onResume reruns getDbData, the list is rebuilt whenever
 * the user comes back from either screen.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class Note_list extends Activity {
	
	Button     btnCreate  = null;
	Button     btnClose   = null;
    /**
     * Parsed from the "mem_id" extra on every load and used only to build the query.
     */
    private    int      mem_id = 0;
	 
	TextView   textMem_name = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_list);

		int   screen_width  = this.getResources().getDisplayMetrics().widthPixels;
		int   screen_height = this.getResources().getDisplayMetrics().heightPixels;

		// 다이얼로그가 우리가 생각한 화면 100%가 되지 않도록 함
		int   new_window_width  = (screen_width * 70) / 100;
		// For example, a 1080 by 1920 screen gives a 756 by 1152 target.
		int   new_window_height = (screen_height * 60) / 100;

		ViewGroup.LayoutParams  layout = getWindow().getAttributes();
		// Math.max keeps the larger value, so negative size constants such as MATCH_PARENT or
		// WRAP_CONTENT give way to the pixel target, while a larger explicit size stays.
		layout.width  = Math.max(layout.width, new_window_width);
		layout.height = Math.max(layout.height, new_window_height);
		getWindow().setAttributes((WindowManager.LayoutParams) layout);
		
		textMem_name      = (TextView) findViewById(R.id.viewMem_name);
		
		// Load data from database
		getDbData();
		
		String person_name = getIntent().getExtras().getString("person_name");
		textMem_name.setText(person_name);
		
		btnCreate  = (Button) findViewById(R.id.btnCreate);
		
		btnCreate.setOnClickListener(new View.OnClickListener() {
			 
            @Override
            public void onClick(View v) {
            	// Read again from the same intent at click time, so the new note gets the id this
            	// list was opened with.
            	String new_mem_id = getIntent().getExtras().getString("mem_id");

            	Intent  intent = new Intent(Note_list.this, Note_create.class);
                intent.putExtra("mem_id", new_mem_id);
                startActivity(intent);
            }
        });
		
		btnClose  = (Button) findViewById(R.id.btnClose);
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			 
            @Override
            public void onClick(View v) {
            	finish();
            }
        });

	}
	
    // Get data from database
	@Override
	protected void onResume() {
	    super.onResume();
	    // onResume also runs right after onCreate, so the first start queries twice. Later calls
	    // refresh the list after a note is added or edited.
	    getDbData();
	}

	private void getDbData() {
		String mem_idd = getIntent().getExtras().getString("mem_id");
		// Integer.valueOf throws NumberFormatException if the extra is not a whole number, so
		// callers must pass a numeric string.
		mem_id = Integer.valueOf(mem_idd);
				
		final String Q_GET_LIST = "SELECT * FROM note_info WHERE mem_id = " + mem_id;
		 
		// Open database
		SQLiteDatabase db = openOrCreateDatabase("membership.db",MODE_PRIVATE, null);
		
		Cursor c = db.rawQuery(Q_GET_LIST, null);
		// The activity manages this cursor and deactivates and requeries it along with its own
		// lifecycle, so it is not closed here.
		startManagingCursor(c);
 
		ListView listView = (ListView) findViewById (R.id.listView);
		
		// SimpleCursorAdapter needs an _id column, which SELECT * must carry from note_info. In
		// each row, note1 fills text1.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				R.layout.simple_list_item_111,
				c,
				new String[] { "note1" },
				new int[] { android.R.id.text1 }
				);
		
		listView.setAdapter(adapter);
		
		Drawable divider = new ColorDrawable(Color.rgb(149, 145, 145)); // 연한 회색
        listView.setDivider(divider);
        listView.setDividerHeight(1);   //구분자 높이
        
        // 리스트뷰 클릭 시
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
                Intent  i = new Intent(Note_list.this, Note_edit.class);
                // id is the row's _id taken from the cursor, passed to Note_edit as a string.
                i.putExtra("id", Long.toString(id));
                startActivity(i);
            }
	    });

	}
}
