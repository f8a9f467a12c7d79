/*
 * Lists one group's spending records for a single year, each with the number of attendance rows
 * for that event, sorted by date ascending or descending. The year starts at the current year, and
 * the previous and next buttons change yyyear and query again. The radio group switches sel
 * between "ddate_a" and "ddate_d". onCreate runs no query, so the first list comes from onResume,
 * which also refreshes it after returning from Spend_edit. Tapping a row opens Spend_edit with the
 * row's _id.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

// 모임의 연도별 전체 지출 리스트

public class Spend_all_list extends Activity {


	RadioButton radioButton;
	private RadioGroup rg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.spend_all_list_main);

		AdView ad = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    // Start loading the ad in the background.
	    ad.loadAd(adRequest);
		
		today = (TextView) findViewById(R.id.today);
		textGr = (TextView) findViewById(R.id.textGr);

		Calendar mCal = Calendar.getInstance();
		// yyyear must be set here, before onResume makes the first getDbData call with it.
		yyyear = mCal.get(Calendar.YEAR);
		fillDate(yyyear);

		Button btnPre = (Button) findViewById(R.id.pre);
		btnPre.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				--yyyear;
				fillDate(yyyear);
				getDbData(sel, yyyear);
			}
		});

		Button btnNext = (Button) findViewById(R.id.next);
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				++yyyear;
				fillDate(yyyear);
				getDbData(sel, yyyear);
			}
		});

		rg = (RadioGroup) findViewById(R.id.radioGroup1);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio1) {
					sel = "ddate_a";
					getDbData(sel, yyyear);
				} else if (checkedId == R.id.radio2) {
					// Any sel other than "ddate_a" gives descending order in getDbData.
					sel = "ddate_d";
					getDbData(sel, yyyear);
				}

			}
		});

	}

	TextView today;
	TextView textGr = null;

	String sel = "ddate_a";
	int yyyear;

	private void fillDate(int yyyear) {
		today.setText(yyyear + "년 ");
	};

	@Override
	protected void onResume() {

		super.onResume();

		getDbData(sel, yyyear);

	}

	private void getDbData(String sel, int yyyear) {

		String yyyy = Integer.toString(yyyear);

		SQLiteDatabase db = openOrCreateDatabase("membership.db", MODE_PRIVATE,null);

		// The group name comes from the intent's "gr_name" extra on every call, and a missing
		// extra is passed as the text "null".
		String gr_name = getIntent().getStringExtra("gr_name");

		textGr.setText(gr_name);

		String Q_GET_LIST = "";

		if (sel.equals("ddate_a")) {
			// The LEFT OUTER JOIN keeps events with no attend_info rows, giving them a NULL cnt.
			// The year filter only works when ddate begins with the four-digit year.
			Q_GET_LIST = "SELECT aa._id as _id,aa.event_name as event_name,aa.ddate as ddate,aa.s_amount as s_amount,aa.note1 as note,bb.cnt as cnt from spend_info aa LEFT OUTER JOIN (select event_id as event_id, count(*) as cnt from attend_info group by event_id) bb on aa._id=bb.event_id where aa.gr_name=?"
					+ " and aa.ddate like ? order by ddate asc";
		} else {
			Q_GET_LIST = "SELECT aa._id as _id,aa.event_name as event_name,aa.ddate as ddate,aa.s_amount as s_amount,aa.note1 as note,bb.cnt as cnt from spend_info aa LEFT OUTER JOIN (select event_id as event_id, count(*) as cnt from attend_info group by event_id) bb on aa._id=bb.event_id where aa.gr_name=?"
					+ " and aa.ddate like ? order by ddate desc";

		}

		// The second argument makes a prefix match, for example yyyear 1999 gives "1999%". _id is
		// aliased in the select list because SimpleCursorAdapter needs that column, and it becomes
		// the id passed to the click listener.
		Cursor mCursor = db.rawQuery(Q_GET_LIST, new String[] { String.valueOf(gr_name), yyyy + "%" });
		mCursor.moveToFirst();

		String[] from = new String[] { "ddate","event_name", "s_amount","cnt","note"};

		ListView listView = (ListView) findViewById(R.id.listView);

		// The from columns and view ids pair up by position: ddate to R.id.ddate, s_amount to
		// R.id.amount, note to R.id.note, and so on.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(
				listView.getContext(), R.layout.spend_all_list, mCursor, from,
				new int[] { R.id.ddate, R.id.event_name, R.id.amount,R.id.cnt,
						R.id.note });

		// 5번 컬럼(cnt) 값이 null이면 0으로 표시한다.

		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			public boolean setViewValue(View view, Cursor cursor,
					int columnIndex) {

				boolean bHandled = false;

				// In this select list index 5 is the cnt column (0 _id, 1 event_name, 2 ddate, 3
				// s_amount, 4 note, 5 cnt), NULL for an event with no attendance. A NULL there
				// becomes the string "null". Returning false lets the adapter bind all other views
				// normally.
				String columnText = String.valueOf(cursor.getString(5));

				if (columnText.equals("null") && columnIndex == 5) {

					TextView TextVw = (TextView) view;
					TextVw.setText("0");
					bHandled = true;

				}

				return bHandled;

			}

		});

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(Spend_all_list.this, Spend_edit.class);
				// id is the spend_info _id of the clicked row, passed as a string.
				intent.putExtra("id", Long.toString(id));
				startActivity(intent);
			}
		});

	}
	
}
