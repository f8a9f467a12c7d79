/*
 * Lists the income entries of one group on one date in a dialog-sized window; the date and group
 * arrive as the intent extras "dday" and "gr_name". onCreate puts these into two labels, and
 * getDbData reads them back from the labels to query membership.db, so the labels must be set
 * before the first query runs. onResume runs the query again, so entries changed in Income_edit
 * are shown on return. Because onResume follows onCreate, the query runs twice on first start.
 * Tapping a row opens Income_edit for that income row.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Context;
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

public class Income_cal_list extends Activity {
	TextView textDate = null;
	TextView textGr = null;
	ListView listView = null;
	SimpleCursorAdapter adapter = null;
	Button btnClose = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_cal_list_main);
		
		int screen_width = getResources().getDisplayMetrics().widthPixels;
	    int screen_height = getResources().getDisplayMetrics().heightPixels;
	   	int new_window_width = screen_width * 80 / 100;
	   	int new_window_height = screen_height * 60 / 100;			
		ViewGroup.LayoutParams layout = getWindow().getAttributes();
		// The window's width can be a negative constant such as MATCH_PARENT, so max picks the
		// pixel value. On a 1080-pixel-wide screen that is 1080 * 80 / 100 = 864.
		layout.width = Math.max(layout.width, new_window_width);
		layout.height = Math.max(layout.height, new_window_height);
		getWindow().setAttributes((WindowManager.LayoutParams) layout);

		textDate = (TextView) findViewById(R.id.textDate);
		textGr = (TextView) findViewById(R.id.textGr);

		Intent intent = getIntent();
		String dday = intent.getStringExtra("dday");
		String gr_name = intent.getStringExtra("gr_name");

		textDate.setText(dday);
		textGr.setText(gr_name);

		getDbData();
		
		btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getDbData();
	}

	/**
	 * DB에서 데이터를 읽어들여, ListView에 출력
	 */
	private void getDbData() {

		String ddate = textDate.getText().toString();
		String gr_name = textGr.getText().toString();

		// The _id alias is needed because SimpleCursorAdapter requires a column named _id. That
		// column carries income_info's key, which becomes the row id given to the click listener.
		String Q_GET_LIST = "SELECT aa._id as _id,bb.ttype as ttype,bb.person_name as person_name,aa.item_name as item_name,aa.s_amount as s_amount,aa.note1 as note "
				+ "FROM income_info aa,person_info bb where (aa.person_id=bb._id) and bb.gr_name=?"
				+ " and aa.ddate=?";

		SQLiteDatabase db = openOrCreateDatabase("membership.db",
				Context.MODE_PRIVATE, null);

		// The bind values follow the order of the placeholders: the group comes first, then the
		// date.
		Cursor mCursor = db.rawQuery(Q_GET_LIST, new String[] { gr_name, ddate });
		mCursor.moveToFirst();

		// SimpleCursorAdapter의 결과 매핑을 위한 포맷스트링 - 컬럼명 지정
		String[] from = { "ttype", "person_name", "item_name", "s_amount","note" };
		listView = (ListView) findViewById(R.id.listView);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(
				listView.getContext(), R.layout.income_cal_list,

				mCursor, from,
				// 아래 id 배열의 구성 요소와 from 변수의 항목이 매핑되어, ListView에 출력
				new int[] { R.id.ttype, R.id.person_name, R.id.item_name,
						R.id.amount,R.id.note });

		listView.setAdapter(adapter);
		listView.setDivider(new ColorDrawable(Color.rgb(149, 145, 145)));
		listView.setDividerHeight(1);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(Income_cal_list.this,
						Income_edit.class);
				// The id is the income_info _id of the tapped row, sent as text under "id".
				intent.putExtra("id", Long.toString(id));
				startActivity(intent);
			}

		});
	}

}
