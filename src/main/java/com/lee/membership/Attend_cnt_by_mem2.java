/*
 * Shows one member's attendance for each group event in a date range passed by intent, in a window
 * sized to most of the screen. It reads the member's registration date and lists the group's
 * events in the range on or after it, in date order. Each event is marked O when an attendance row
 * exists for that member and event, and X otherwise. getDbData opens and closes its own database
 * connection.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Attend_cnt_by_mem2 extends Activity {
	ArrayList<AttendListDTO2> data = new ArrayList<AttendListDTO2>();
	AttendListAdapter2 adapter;

	TextView textName = null;
	ListView listView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attend_cnt_by_mem_main2);

		int screen_width = getResources().getDisplayMetrics().widthPixels;
		int screen_height = getResources().getDisplayMetrics().heightPixels;

		// Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
		// 85 / 100 = 918 px.
		int new_window_width = screen_width * 85/100; 
		int new_window_height = screen_height * 80/100;

		WindowManager.LayoutParams layout = getWindow().getAttributes(); 
		// Math.max keeps an explicit larger size. MATCH_PARENT and WRAP_CONTENT are negative
		// constants, so either one is replaced by the computed pixels.
		layout.width = Math.max(layout.width, new_window_width);
		layout.height = Math.max(layout.height, new_window_height);
		getWindow().setAttributes(layout);

		textName = (TextView)findViewById(R.id.textName);
		getDbData();
	}
	private void getDbData(){

		Intent intent = getIntent();

		String mmem_id = intent.getStringExtra("mem_id");
		String person_name = intent.getStringExtra("person_name");
		String sdate =  intent.getStringExtra("sdate");
		String edate =  intent.getStringExtra("edate");
		String mt_name = intent.getStringExtra("mt_name");
		// The caller sets the extras as strings. A missing or non-numeric mem_id makes parseInt
		// throw.
		int mem_id = Integer.parseInt(mmem_id);

		textName.setText(person_name);

		SQLiteDatabase db = openOrCreateDatabase("membership.db", SQLiteDatabase.OPEN_READWRITE, null);

		String reg_date = null;
		String Q_GET_DATE = "SELECT * from person_info where _id = "+mem_id;
		Cursor mCursor1 = db.rawQuery(Q_GET_DATE, null);

		// If no person row matches, reg_date stays null. String.valueOf below then turns it into
		// the text "null", which becomes the lower date bound.
		if (mCursor1.getCount() > 0) {
			mCursor1.moveToFirst();
			reg_date = mCursor1.getString(mCursor1.getColumnIndex("reg_date"));
		}
		mCursor1.close();

		String Q_GET_EVENT = "SELECT * FROM spend_info where gr_name=? "
				+ "and (ddate between ? and ?) "
				+ "and ddate >=? order by ddate"; 
		Cursor mCursor = db.rawQuery(Q_GET_EVENT, new String[] {String.valueOf(mt_name), String.valueOf(sdate), String.valueOf(edate), String.valueOf(reg_date)});
		mCursor.moveToFirst();

		data.clear();
		while(!mCursor.isAfterLast()) {

			String event_name,ddate,event_day,yesno;

			int event_id = mCursor.getInt(mCursor.getColumnIndex("_id"));
			event_name = mCursor.getString(mCursor.getColumnIndex("event_name"));
			ddate = mCursor.getString(mCursor.getColumnIndex("ddate"));

			event_day = event_name+"("+ddate+")";

			String Q_GET_EXE = "select * from attend_info where event_id="+event_id+""
					+ " and person_id="+mem_id;

			Cursor mCursor2 = db.rawQuery(Q_GET_EXE, null);

			// Any matching attendance row counts as attended, duplicates included.
			if (mCursor2.getCount() > 0) {
				yesno = "O";
			}
			else {
				yesno = "X";
			}

			AttendListDTO2 md = new AttendListDTO2(event_day, yesno);
			data.add(md);
			mCursor2.close();

			mCursor.moveToNext();
		}
		mCursor.close();
		// The rows are already copied into data, so the connection is closed before the adapter is
		// built.
		db.close();
		adapter = new AttendListAdapter2(this, R.layout.attend_cnt_by_mem2, data);
		listView = (ListView)findViewById(R.id.listView);
		listView.setAdapter(adapter);
	}   
}
