/*
 * Shows each member's attendance over a year range picked with two spinners, for the group named
 * in the launching intent. On create it opens the database, removes orphaned attendance and income
 * rows, fills the spinners and runs the first query. The view button reruns the query with the
 * current selections. For each member it counts the group's events in the range held on or after
 * the member's registration date, and how many of those the member attended. Tapping a row opens
 * Attend_cnt_by_mem2 for that member and range.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;

public class Attend_by_mem extends Activity {
	/**
	 * Rows of the list. Every getDbData call clears and refills it, and the item click listener
	 * reads it by position.
	 */
	ArrayList<AttendListDTO> data = new ArrayList<AttendListDTO>();
	AttendListAdapter adapter;

	TextView textName = null;
	ListView listView = null;
	SQLiteDatabase db = null;

	/**
	 * Selected start and end years as text. The spinner listeners update them and getDbData
	 * receives them.
	 */
	String syear = null;
	String eyear = null;
	
	int year;
	
	ArrayAdapter<String> adapter11;
	ArrayList<String> data11;
	ArrayAdapter<String> adapter22;
	ArrayList<String> data22;

	Button viewBtn = null;

	Spinner combo11,combo22;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attend_by_mem_main);

		AdView ad = ( AdView ) this.findViewById( R.id.adView );
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);

		textName = (TextView)findViewById(R.id.textName);
		viewBtn = (Button)findViewById(R.id.viewBtn);

		// Opened once here and shared by the cleanup steps and every query until onDestroy closes
		// it.
		db = openOrCreateDatabase("membership.db", SQLiteDatabase.OPEN_READWRITE, null);

		dataClean1();  // 데이터 정상화 - attend_info 에 있는 있는데.. spend_info 에 없는거 지우기
		dataClean2();  // 데이터 정상화 - attend_info 에 있는 데.. person_info 에 없는거 지우기
		dataClean3();  // 데이터 정상화 - income_info 에 있는 데.. person_info 에 없는거 지우기

		Calendar calendar=Calendar.getInstance();
		year=calendar.get(Calendar.YEAR);

		// For year 2024 the range starts as 2021 to 2024, the spinners' first choices, until a
		// selection replaces it.
		syear = Integer.toString(year-3);
		eyear = Integer.toString(year);

		data11 = new ArrayList<String>();
		adapter11 = new ArrayAdapter<String>(this,R.layout.time_spinner, data11);
		combo11 = (Spinner)findViewById(R.id.syear);
		// getSyear needs adapter11 and combo11 already set, because it fills the list and attaches
		// the adapter to the spinner.
		getSyear();

		combo11.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(
					AdapterView<?> av, View v, int pos, long id){
				syear = (String) combo11.getSelectedItem();
			}
			public void onNothingSelected(AdapterView<?> av){
			}
		});

		data22 = new ArrayList<String>();
		adapter22 = new ArrayAdapter<String>(this,R.layout.time_spinner, data22);
		combo22 = (Spinner)findViewById(R.id.eyear);
		getEyear();

		combo22.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(
					AdapterView<?> av, View v, int pos, long id){
				eyear = (String) combo22.getSelectedItem();
			}
			public void onNothingSelected(AdapterView<?> av){
			}
		});		

		viewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDbData(syear,eyear);
			}
		});
		// Runs once at start with the default range, so the list is filled before any button
		// press.
		getDbData(syear,eyear);
	}
	/**
	 * Builds the member list for syear.01.01 through eyear.12.31, both ends inclusive. Date
	 * filters compare text, so they follow date order only when ddate and reg_date use the same
	 * zero-padded year.month.day form. If the start year is after the end year, no event is in
	 * range and every member shows 0 events and a ratio of "-".
	 */
	private void getDbData(String syear, String eyear){
		String sdate = syear+".01.01";
		String edate = eyear+".12.31";

		Intent intent = getIntent();
		// The group name is read again from the launching intent on every call.
		String gr_name= intent.getStringExtra("gr_name");

		textName.setText(gr_name);

		// Selects members only, ordered by note2 read as a number. An empty result leaves the list
		// empty.
		String Q_GET_MEM = "SELECT * FROM person_info where gr_name=? and ttype='회원' order by CAST(note2 as integer)"; 

		Cursor mCursor = db.rawQuery(Q_GET_MEM, new String[] {String.valueOf(gr_name)});
		// On an empty cursor, moveToFirst leaves it after the last row, so the loop below does not
		// run.
		mCursor.moveToFirst();

		data.clear();
		while(!mCursor.isAfterLast()) {
			int person_id = mCursor.getInt(mCursor.getColumnIndex("_id"));
			String person_name = mCursor.getString(mCursor.getColumnIndex("person_name"));
			String reg_date = mCursor.getString(mCursor.getColumnIndex("reg_date"));
			
			// Values shown when no events fall in range: a count of 0 and a ratio of "-".
			String all_cnt = "0";
			String yes_cnt = null;
			String no_cnt = null;
			String ratio = "-";

			double d_all_cnt,d_exe_cnt,d_no_cnt,d_ratio;
			d_all_cnt = 0; d_exe_cnt = 0;

			// Counts the group's events inside the range that fall on or after this member's
			// registration date, so events before the member joined are not counted against them.
			String Q_GET_GOAL = "SELECT count(*) as all_cnt FROM spend_info WHERE gr_name=? and (ddate between ? and ?) and ddate>=?";

			Cursor mCursor1 = db.rawQuery(Q_GET_GOAL, new String[] {String.valueOf(gr_name), sdate, edate, String.valueOf(reg_date)});

			// count(*) returns one row even when nothing matches, so this branch runs and sets the
			// count, including 0.
			if (mCursor1.getCount() > 0) {
				mCursor1.moveToFirst();
				d_all_cnt = mCursor1.getDouble(mCursor1.getColumnIndex("all_cnt"));
				all_cnt = String.format("%.0f", d_all_cnt);
			}
			mCursor1.close();

			// Counts this member's attendance rows joined to events in the same range on or after
			// reg_date. person_id is an int from the cursor and is concatenated into the SQL text.
			String Q_GET_EXE = "select count(*) as exe_cnt from spend_info aa,attend_info bb where "
					+ " (aa.ddate between ? and ?) and aa.ddate>=?"
					+ " and bb.event_id=aa._id and bb.person_id = "+person_id;

			Cursor mCursor2 = db.rawQuery(Q_GET_EXE, new String[] {sdate, edate, String.valueOf(reg_date)});

			// A count query returns one row, so this moves onto it and every member gets a list
			// entry.
			if (mCursor2.moveToNext()) {
				mCursor2.moveToFirst();

				d_exe_cnt = mCursor2.getDouble(mCursor2.getColumnIndex("exe_cnt"));
				// Example: 8 events with 6 attended give yes 6, no 2, and a ratio of 6 / 8 * 100 =
				// 75.0 %.
				d_no_cnt = d_all_cnt - d_exe_cnt;

				// Guards the division. With no events the ratio stays "-".
				if (d_all_cnt > 0) {
					d_ratio = (d_exe_cnt / d_all_cnt) * 100;
					ratio = String.format("%.1f", d_ratio) + " %";
				}

				yes_cnt = String.format("%.0f", d_exe_cnt);
				no_cnt = String.format("%.0f", d_no_cnt);

				AttendListDTO md = new AttendListDTO(person_id, person_name,all_cnt, yes_cnt, no_cnt, ratio,gr_name);
				data.add(md);
				mCursor2.close();
			}

			mCursor.moveToNext();
		}
		mCursor.close();

		// Each call attaches a new adapter and item listener, replacing the ones from the previous
		// query.
		adapter = new AttendListAdapter(this, R.layout.attend_by_mem, data);

		listView = (ListView)findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(
					AdapterView<?> parent, View view, int position, long id) {

				// position indexes data, which matches the adapter's rows because both use the
				// same list.
				AttendListDTO member = data.get(position);
				int person_id = member.getId();
				String person_name = member.getMem();
				String gr_name = member.getMt_name();

				Intent intent = new Intent(Attend_by_mem.this, Attend_cnt_by_mem2.class);
				intent.putExtra("mem_id", Integer.toString(person_id));
				intent.putExtra("person_name", person_name);
				// sdate and edate are this call's locals, so the detail screen gets the range of
				// the query that built the list, not any later spinner change.
				intent.putExtra("sdate", sdate);
				intent.putExtra("edate", edate);
				intent.putExtra("mt_name", gr_name);

				startActivity(intent);
			}
		});
	}
	/**
	 * Grouping by event_id makes one existence check per distinct id. The DELETE then removes
	 * every attendance row carrying that id at once.
	 */
	private void dataClean1(){ // 데이터 정상화 - attend_info 에 있는 있는데.. spend_info 에 없는거 지우기

		String Q_GET_DATA = "select event_id as event_id,count(*) as cnt from attend_info group by event_id";
		Cursor mCursor = db.rawQuery(Q_GET_DATA, null);
		mCursor.moveToFirst();

		while(!mCursor.isAfterLast()) {

			int event_id = mCursor.getInt(mCursor.getColumnIndex("event_id"));

			String Q_GET_EXE = "select * from spend_info where _id = "+event_id;
			Cursor mCursor1 = db.rawQuery(Q_GET_EXE, null);

			if (mCursor1.getCount() < 1) {
				String query2 = "DELETE FROM attend_info where event_id = "+event_id;
				db.execSQL(query2);
			}
			mCursor1.close();
			mCursor.moveToNext();
		}
		mCursor.close();
	}
	/**
	 * Each distinct person_id in attend_info is checked once. An id with no person_info row loses
	 * all its attendance rows in one DELETE.
	 */
	private void dataClean2(){

		String Q_GET_DATA = "select person_id as person_id,count(*) as cnt from attend_info group by person_id";
		Cursor mCursor = db.rawQuery(Q_GET_DATA, null);
		mCursor.moveToFirst();

		while(!mCursor.isAfterLast()) {

			int person_id = mCursor.getInt(mCursor.getColumnIndex("person_id"));

			String Q_GET_EXE = "select * from person_info where _id = "+person_id;
			Cursor mCursor1 = db.rawQuery(Q_GET_EXE, null);

			if (mCursor1.getCount() < 1) {
				String query2 = "DELETE FROM attend_info where person_id = "+person_id;
				db.execSQL(query2);
			}
			mCursor1.close();
			mCursor.moveToNext();
		}
		mCursor.close();
	}
	/**
	 * Same pattern applied to income_info: each distinct person_id without a person_info row has
	 * all its income rows deleted.
	 */
	private void dataClean3(){

		String Q_GET_DATA = "select person_id as person_id,count(*) as cnt from income_info group by person_id";
		Cursor mCursor = db.rawQuery(Q_GET_DATA, null);
		mCursor.moveToFirst();

		while(!mCursor.isAfterLast()) {

			int person_id = mCursor.getInt(mCursor.getColumnIndex("person_id"));

			String Q_GET_EXE = "select * from person_info where _id = "+person_id;
			Cursor mCursor1 = db.rawQuery(Q_GET_EXE, null);

			if (mCursor1.getCount() < 1) {
				String query2 = "DELETE FROM income_info where person_id = "+person_id;
				db.execSQL(query2);
			}
			mCursor1.close();
			mCursor.moveToNext();
		}
		mCursor.close();
	}
	/**
	 * Fills the start-year spinner with the four years ending at the current one, in ascending
	 * order. For 2024 that is 2021 to 2024, so the first and default choice is the earliest.
	 */
	private void getSyear(){

		data11.clear();
		String ssyy = "";

		for (int i = 0; i < 4; i++) {
			ssyy = Integer.toString(year - 3 + i);
			data11.add(ssyy);
		}
		adapter11.notifyDataSetChanged();
		combo11.setAdapter(adapter11);
	}	
	/**
	 * Fills the end-year spinner with the same four years in descending order, 2024 down to 2021,
	 * so its default choice is the current year.
	 */
	private void getEyear(){

		data22.clear();
		String eeyy = "";

		for (int k = 0; k < 4; k++) {
			eeyy = Integer.toString(year - k);
			data22.add(eeyy);
		}
		adapter22.notifyDataSetChanged();
		combo22.setAdapter(adapter22);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onCreate. Later button presses would need it open.
		db.close();
	}
}
