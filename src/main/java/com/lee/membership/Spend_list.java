/*
 * Lists the spend_info rows for one group on one date, both taken from the "dday" and "gr_name"
 * extras and stored in two TextViews that getDbData reads back. The window is enlarged to at least
 * 80% of the screen width and 50% of its height. getDbData runs in onCreate and again in onResume,
 * so rows added in Spend_create or changed in Spend_edit show on return. Tapping a row opens
 * Spend_edit with that row's _id, and the create button opens Spend_create with the same date and
 * group.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class Spend_list extends Activity {
	TextView  textDate = null;
	TextView  textGr = null;
	ListView listView = null;
	Button btnClose = null;
	Button btnCreate = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spend_cal_list_main); 
		
		int screen_width = getResources().getDisplayMetrics().widthPixels;
		int screen_height = getResources().getDisplayMetrics().heightPixels;
		
		// Integer math truncates; a 1080-pixel-wide screen gives 864.
		int new_window_width = screen_width * 80 / 100;
		int new_window_height = screen_height * 50 / 100;
		 
		// Gets the layout params that will allow you to resize the layout
		ViewGroup.LayoutParams params = getWindow().getAttributes();
		// Math.max keeps a larger existing size, and since MATCH_PARENT and WRAP_CONTENT are
		// negative constants, the computed size replaces them.
		params.width = Math.max(params.width, new_window_width);
		params.height =  Math.max(params.height, new_window_height);
		getWindow().setAttributes((WindowManager.LayoutParams) params);

		textDate = (TextView) findViewById(R.id.textDate);
		textGr = (TextView) findViewById(R.id.textGr);
		Intent intent = getIntent();
		String dday = intent.getStringExtra("dday");
		String gr_name = intent.getStringExtra("gr_name");

		textDate.setText(dday);
		textGr.setText(gr_name);
		

		// Called here and again in onResume, so the first start queries twice.
		getDbData ();
		
		btnCreate = (Button) findViewById(R.id.btnCreate);
		btnCreate.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				String ddate = textDate.getText().toString();
				String gr_name = textGr.getText().toString();
				
				Intent intent = new Intent(Spend_list.this, Spend_create.class);
				intent.putExtra("ddate", ddate);
				intent.putExtra("gr_name", gr_name);
				startActivity(intent);
				
			}
		});
		
		btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Spend_list.this.finish();
			}
		});
	}

    @Override
    protected void onResume() {
        super.onResume();
        getDbData ();
    }	
	
	private void getDbData () {
		// Date and group come from the TextViews filled in onCreate, not from the intent.
		String ddate = textDate.getText().toString();
		String gr_name = textGr.getText().toString();

		// 리스트 생성
		String Q_GET_LIST  = "SELECT * FROM spend_info where gr_name=? and ddate=?";

		// Opened on every call; the cursor goes to the adapter, which reads rows from it as the
		// list draws.
		SQLiteDatabase db = openOrCreateDatabase("membership.db", SQLiteDatabase.OPEN_READWRITE, null);
		Cursor mCursor = db.rawQuery(Q_GET_LIST, new String[] {gr_name, ddate});
		mCursor.moveToFirst();

		// Columns map in order onto the view ids below, so s_amount, the formatted amount, fills
		// the amount view.
		String[] from = new String[]{"event_name", "s_amount", "note1"};
		listView = (ListView) findViewById(R.id.listView);
		// A cursor adapter needs an _id column, which SELECT * supplies, and the id given to
		// onItemClick is that row's _id.
		SimpleCursorAdapter adapter2 = new SimpleCursorAdapter(listView.getContext(),
				R.layout.spend_cal_list, mCursor, from,
				new int[] {R.id.event_name, R.id.amount, R.id.note} );

		listView.setAdapter(adapter2);
		listView.setDivider(new ColorDrawable(Color.rgb(149,145,145)));
		listView.setDividerHeight(1);     // 차일드 리스트간의 구분선 두께

		listView.setOnItemClickListener(
				new AdapterView.OnItemClickListener () {
					public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(Spend_list.this, Spend_edit.class);
						// Sent as a decimal string to match the parseInt in Spend_edit.
						intent.putExtra("id", Long.toString(id));
						startActivity(intent);
					}
	        	}		
		);
		
	}
	
	
}
