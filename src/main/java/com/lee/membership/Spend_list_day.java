/*
 * Shows one group's spend rows dated from a start to an end date, in ascending date order, using
 * the "gr_name", "sdate" and "edate" extras. All loading sits in getDbData, which runs from
 * onResume, so the list reloads each time Spend_edit closes. Tapping a row opens Spend_edit with
 * that row's _id.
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

public class Spend_list_day extends Activity {

	TextView  textGr = null;
	TextView  textSdate = null;
	TextView  textEdate = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spend_by_event_main);

		textGr = (TextView) findViewById(R.id.gr_name);
		textSdate = (TextView) findViewById(R.id.sdate);
		textEdate = (TextView) findViewById(R.id.edate);

	}

    @Override
    protected void onResume() {
        super.onResume();
        getDbData ();
    }

    private void getDbData () {
    	SQLiteDatabase db = openOrCreateDatabase("membership.db", SQLiteDatabase.OPEN_READWRITE, null);

		Intent intent = getIntent();
		// The extras are read again on each resume, so the range never changes while this screen
		// lives.
		String gr_name = intent.getStringExtra("gr_name");
		String sdate = intent.getStringExtra("sdate");
		String edate = intent.getStringExtra("edate");

		textGr.setText(gr_name);
		textSdate.setText(sdate);
		textEdate.setText(edate);

		// 리스트 생성
		String Q_GET_LIST  = "SELECT * FROM spend_info where  gr_name=?"
				+ " and (ddate between ? and ?) order by ddate asc";
		// String.valueOf turns a missing extra into the text "null" instead of binding null;
		// BETWEEN compares text and includes both ends, so stored dates must share one zero-padded
		// format.
		Cursor mCursor = db.rawQuery(Q_GET_LIST, new String[] {
				String.valueOf(gr_name), String.valueOf(sdate), String.valueOf(edate)});
		mCursor.moveToFirst();
		String[] from = new String[]{"ddate", "event_name", "s_amount", "note1"};

		ListView listView = (ListView) findViewById(R.id.listView);
		// The cursor must contain _id, supplied by SELECT *, and that value becomes the id passed
		// to the click handler.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(listView.getContext(),
				R.layout.spend_by_event, mCursor, from,
				new int[] {R.id.ddate, R.id.event_name, R.id.amount, R.id.note} );

		listView.setAdapter(adapter);


		listView.setOnItemClickListener(
				new AdapterView.OnItemClickListener () {
					public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(Spend_list_day.this, Spend_edit.class);
						intent.putExtra("id", Long.toString(id));
						startActivity(intent);
					}
				}
		);


	}

}
