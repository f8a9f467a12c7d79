/*
 * Lists the spending rows of one event in one group whose dates fall between the sdate and edate
 * extras, oldest first. getDbData runs in onCreate and again in onResume, so the first start
 * queries twice and the list refreshes after returning from Spend_edit. Tapping a row opens
 * Spend_edit with that row's id.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

// 행사별 상세 리스트


public class Spend_by_event extends Activity {
	
	TextView textGr;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.spend_by_event_main2);
		getDbData();
		
	}
	
	@Override
	protected void onResume() { 
	  super.onResume(); 
	  getDbData(); 
	}
	

	private void getDbData() {
		
		SQLiteDatabase db = openOrCreateDatabase("membership.db", MODE_PRIVATE, null);

		textGr = (TextView) findViewById(R.id.gr_name);
		Intent intent = getIntent();
		String gr_name = intent.getStringExtra("gr_name");
		String event_name = intent.getStringExtra("event_name");
		String sdate = intent.getStringExtra("sdate");
		String edate = intent.getStringExtra("edate");
		textGr.setText(gr_name);

		// BETWEEN compares text and includes both ends, so it only acts as a date range when
		// ddate, sdate and edate share a fixed-width layout such as yyyy.MM.dd.
		String Q_GET_LIST = "SELECT * FROM spend_info where event_name=? and gr_name=? and (ddate between ? and ?) order by ddate asc";

		Cursor mCursor = db.rawQuery(Q_GET_LIST, new String[] { String.valueOf(event_name), String.valueOf(gr_name),
				String.valueOf(sdate), String.valueOf(edate) });
		mCursor.moveToFirst();

		String[] from = new String[] { "ddate", "event_name", "s_amount", "note1" };

		ListView listView = (ListView) findViewById(R.id.listView);

		// SELECT * brings in spend_info's _id column, which SimpleCursorAdapter needs and which
		// becomes the id in the click listener.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(listView.getContext(), R.layout.spend_by_event, mCursor, from,
				new int[] { R.id.ddate, R.id.event_name, R.id.amount, R.id.note });

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(Spend_by_event.this, Spend_edit.class);
				// The id is sent as a string under "id", the same way Spend_all_list sends it.
				intent.putExtra("id", Long.toString(id));
				startActivity(intent);

			}
		});

	}


}
