/*
 * Edits or deletes one penalty_info row, chosen by the "idd" extra, in the private membership.db
 * database. onCreate opens the database, then loadUserData fills the form from a join of
 * penalty_info with person_info. Group and person name are shown as text, while amount, date and
 * note can be changed. Save writes those three fields back, and Delete asks first; both then close
 * the screen. The date button opens a month-grid dialog, and a tapped day is written into textDate
 * as year.MM.dd, which Save then stores as ddate.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Penalty_edit extends Activity {
	TextView textGr = null;
	TextView textName = null;
	EditText editAmount = null;
	TextView textDate = null;
	EditText editNote = null;
	Button btnSave = null;
	Button btnCancel = null;
	Button btnDel = null;
	Button btnChoiceDate = null;
	/**
	 * Key of the penalty_info row on screen, parsed from the "idd" extra in loadUserData; Save and
	 * Delete both act on this row.
	 */
	int _id=0;
	
	SQLiteDatabase db = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.penalty_edit);
	    btnSave = (Button)findViewById(R.id.btnSave);
	    btnCancel = (Button)findViewById(R.id.btnCancel);
	    btnDel = (Button)findViewById(R.id.btnDel);
	    textGr = (TextView)findViewById(R.id.textGr);
	    textName = (TextView)findViewById(R.id.textName);
	    editAmount = (EditText)findViewById(R.id.editAmount);
		textDate = (TextView)findViewById(R.id.textDate);
		editNote = (EditText)findViewById(R.id.editNote);
		btnChoiceDate = (Button)findViewById(R.id.choiceDateBtn);
		// Must be opened before loadUserData, which queries through db.
		db = openOrCreateDatabase("membership.db",
				MODE_PRIVATE, null);
		loadUserData();
		// 저장
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String amount = editAmount.getText().toString();
				String ddate = textDate.getText().toString();
				String note = editNote.getText().toString();
				// The three placeholders take amount, ddate and note, in that order, from the
				// array passed to execSQL; the row is picked by _id.
				String Q_UPDATE = "UPDATE penalty_info SET "
						+ "amount = ?, "
						+ "ddate = ?, " 
						+ "note = ? " 
						+ "WHERE _id = " + _id 
						;
				db.execSQL(Q_UPDATE, new Object[] { amount, ddate, note });
	
				// Closing returns to the list screen, whose onResume reloads the rows so the
				// change shows there.
				finish();
			}
		});

		// 삭제
		btnDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Penalty_edit.this);
				builder.setMessage("삭제 하시겠습니까?");

				// The positive button only dismisses the dialog; the delete runs from the negative
				// button.
				builder.setPositiveButton("취소",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				builder.setNegativeButton("확인",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								String Q_DELETE = "DELETE FROM penalty_info " 
										+ "WHERE _id= " + _id 
										;
								db.execSQL(Q_DELETE);
								finish();
							}
						});
				builder.show();

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});
		
		// 날짜 선택
		btnChoiceDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DialogSelectDate();
			}
		});

	}
	
	/**
	 * Needs an "idd" extra holding a decimal row key; with no extras or non-numeric text this
	 * throws before any view is filled. The join keeps a penalty only when its person_id matches a
	 * person_info row, so otherwise no row comes back and every field stays null.
	 */
	private void loadUserData(){
		// 컨텐츠 정보 추출하기 위해 intent 객체 회수한다.	
		Bundle extras = getIntent().getExtras();
		String id = extras.getString("idd");
		_id = Integer.parseInt(id);
		String Q_GET_ID = "SELECT bb._id as _id,aa.person_name as person_name,aa.gr_name as gr_name,bb.amount as amount,bb.ddate as ddate,bb.note as note FROM person_info aa,penalty_info bb where aa._id=bb.person_id and bb._id = " + _id;
		Cursor c = db.rawQuery(Q_GET_ID, null);
		String gr_name = null;
		String person_name = null;
		String amount = null;
		String ddate = null;
		String note = null;
		// _id is the primary key, so at most one row can match; only that row is read.
		if (c.moveToNext()) {
			int gr_name_idx = c.getColumnIndex("gr_name");
			gr_name = c.getString(gr_name_idx);
			int person_name_idx = c.getColumnIndex("person_name");
			person_name = c.getString(person_name_idx);
			int amount_idx = c.getColumnIndex("amount");
			amount = c.getString(amount_idx);
			int ddate_idx = c.getColumnIndex("ddate");
			ddate = c.getString(ddate_idx);
			int note_idx = c.getColumnIndex("note");
			note = c.getString(note_idx);				
		}
		c.close();
		textGr.setText(gr_name);
		textName.setText(person_name);
		editAmount.setText(amount);
		textDate.setText(ddate);
		editNote.setText(note);	
	}
	/**
	 * 날짜선택
	 */
	Dialog dlg1;
	TextView today1;
	/**
	 * Month shown in the dialog, with mon counted 1 to 12; the previous and next buttons step
	 * these and refill the grid.
	 */
	int year;
	int mon;
	/**
	 * Year and month last drawn by fillDate1; the day-tap listener reads these at tap time, so the
	 * date it writes matches the grid on screen.
	 */
	int yyear;
	int mmon;
	ArrayList<String> mItems1;
	ArrayAdapter<String> adapter11;
	GridView gird1;
	
	/**
	 * Builds a new dialog on every call, so the grid always opens on the current month. today1,
	 * mItems1, adapter11 and gird1 must be set before the first fillDate1, which uses all four.
	 */
	public void DialogSelectDate() {
		
		dlg1 = new Dialog(Penalty_edit.this);
		dlg1.setContentView(R.layout.diary_cal_main2);
		dlg1.setTitle("날짜 선택");
		dlg1.show();

		today1 = (TextView) dlg1.findViewById(R.id.today);

		mItems1 = new ArrayList<String>();
		adapter11 = new ArrayAdapter<String>(this,
				R.layout.simple_list_item_1, mItems1);
		gird1 = (GridView) dlg1.findViewById(R.id.grid1);
		gird1.setAdapter(adapter11);

		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		// Calendar months start at 0, so adding 1 gives the 1 to 12 range that fillDate1 expects.
		mon  = cal.get(Calendar.MONTH) + 1;

		fillDate1(year, mon);
		
		Button btnPre = (Button) dlg1.findViewById(R.id.pre);
		btnPre.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Stepping back from month 1 reaches 0, which wraps to month 12 of the previous
				// year.
				mon -= 1;
				if (mon <= 0) {
					year -= 1;
					mon = 12;
				}
				fillDate1(year, mon);

			}
		});
		Button btnNext = (Button) dlg1.findViewById(R.id.next);
		btnNext.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Stepping past 12 wraps to month 1 of the next year.
				mon += 1;
				if (mon > 12) {
					mon = 1;
					year += 1;
				}

				fillDate1(year, mon);

			}
		});


	}

	/**
	 * Rebuilds the grid items for one month: blank cells first, so that day 1 falls in its weekday
	 * column, then one cell per day. The parameters shadow the year and mon fields.
	 */
	public void fillDate1(int year, int mon) {


		mItems1.clear();
		
		today1.setText(year + "년 " + mon + "월");
		// This Date constructor counts years from 1900 and months from 0, so this is the first day
		// of the month.
		Date current = new Date(year - 1900, mon - 1, 1);
		
		// getDay gives 0 for Sunday through 6 for Saturday, so a month that starts on a Wednesday
		// gets three blank cells before day 1.
		int day = current.getDay();

		for (int i = 0; i < day; i++) {

			mItems1.add("");
		}

		// Day 32 rolls over into the next month. For a 30-day month it lands on the 2nd, so 32 - 2
		// = 30; for a 31-day month it lands on the 1st, giving 31.
		current.setDate(32);
		int last = 32 - current.getDate();

		for (int i = 1; i <= last; i++) {
			mItems1.add(i + "");
		}

		// refresh the GridView
		adapter11.notifyDataSetChanged();
		yyear = year;
		mmon = mon;

		// The listener is replaced on each fill. Tapping a blank padding cell only shows the
		// day_no toast.
		gird1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String sdd = mItems1.get(position);
				if (sdd.equals("")) {
					Toast.makeText(Penalty_edit.this, R.string.day_no,
							Toast.LENGTH_SHORT).show();
					return;
				}
				int sday = Integer.parseInt(sdd);
				// Month and day are padded to two digits, so month 3 day 7 gives year.03.07 and
				// month 11 day 25 gives year.11.25.
				if (mmon < 10 && sday < 10) {
					textDate.setText(Integer.toString(yyear)+ ".0" + Integer.toString(mmon)
							+ ".0" + Integer.toString(sday));
				} else if (mmon < 10 && sday >= 10) {
					textDate.setText(Integer.toString(yyear) + ".0"
							+ Integer.toString(mmon)
							+ "." + Integer.toString(sday));

				} else if (mmon >= 10 && sday < 10) {

					textDate.setText(Integer.toString(yyear) + "."
							+ Integer.toString(mmon)
							+ ".0" + Integer.toString(sday));

				} else if (mmon >= 10 && sday >= 10) {

					textDate.setText(Integer.toString(yyear) + "."
							+ Integer.toString(mmon)
							+ "." + Integer.toString(sday));

				}
				// The picked date only goes into textDate; it reaches the database only when Save
				// is pressed.
				dlg1.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with openOrCreateDatabase in onCreate.
		db.close();
	}
}
