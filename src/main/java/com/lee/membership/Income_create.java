/*
 * Records one income entry for a single person, whose person_info _id arrives as the "id" extra.
 * onCreate opens membership.db into the shared db field, which onDestroy closes. loadUserData
 * shows the person's name and group and pre-fills the amount. getItem fills the item spinner,
 * whose listener keeps the choice in item_name. The date starts as today in yyyy.MM.dd and can be
 * picked from a month grid built by DialogSelectDate and fillDate1. Save builds an income_info row
 * from the labels, the spinner choice and the inputs, then closes the screen.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Income_create extends Activity {

	/**
	 * Set by loadUserData from the person's row; it stays null if no person matches the id.
	 */
	String gr_name;

	private int _id = 0;
	Button btnSave = null;
	Button btnCancel = null;
	Button choiceDateBtn = null;
	Button setAmount = null;		
	TextView textDate = null;
	TextView textPerson_name = null;
	TextView textGr_name = null;
	EditText editAmount = null;
	EditText editNote1 = null;
	
	private static final String TABLE = "income_info"; 
	SQLiteDatabase db = null;
	TextView today1;
	Dialog dlg1;
	/**
	 * yyear and mmon hold the month last drawn by fillDate1, which the grid's click listener
	 * reads. year and mon are the month being browsed, which the previous and next buttons change.
	 */
	int yyear;
	int mmon;
	int mon;
	int year;
	ArrayList<String> mItems1;
	GridView gird1;
	Spinner combo1;
	
	ArrayAdapter<String> adapter1;
	ArrayAdapter<String> adapter11;
	ArrayList<String> data1;
	
	String item_name;
	private final String Q_GET_ITEM = "SELECT * FROM item_info where note1='in' order by num"; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_create);
		
		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		choiceDateBtn = (Button) findViewById(R.id.choiceDateBtn);
		setAmount = (Button) findViewById(R.id.setAmount);
		textDate = (TextView) findViewById(R.id.viewDate);
		textPerson_name = (TextView) findViewById(R.id.viewPerson_name);
		textGr_name = (TextView) findViewById(R.id.viewGr_name);
		editNote1 = (EditText) findViewById(R.id.editNote1);
		editAmount=(EditText) findViewById(R.id.editAmount);

		Date from = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String ddate = sdf.format(from);
		textDate.setText(ddate);
		
		db = openOrCreateDatabase("membership.db", Context.MODE_PRIVATE, null);
		
		loadUserData();
		
		setAmount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes the group name that loadUserData found.
				Intent intent = new Intent(Income_create.this, SetAmount.class);	
				intent.putExtra("gr_name", gr_name);
				startActivity(intent);
			}
		});
		
		data1=new ArrayList<String>();
        // Backed by data1, which getItem fills from item_info.
        adapter1 = new ArrayAdapter<String>(this, R.layout.item_spinner, data1);
        combo1=(Spinner) findViewById(R.id.searchItem);
        combo1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
			@Override
			public void onItemSelected(AdapterView<?> av, View v, int pos, long id) { 
				item_name=(String) combo1.getSelectedItem();
			} 
			@Override 
			public void onNothingSelected(AdapterView<?> av) { 
			} 
        }); 

        getItem();
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String ddate = textDate.getText().toString();
				// The group is read back from the label that loadUserData set.
				String gr_name = textGr_name.getText().toString();
				String amount = editAmount.getText().toString();
				// An empty amount is saved as 0. Non-digits or values beyond int range, such as
				// 3000000000, are not saved, and the screen stays open to mend them.
				if(amount==null||amount.equals("")){
					amount="0";
				}
				int i_amount;
				try {
					i_amount = Integer.parseInt(amount);
				} catch (NumberFormatException e) {
					Toast.makeText(Income_create.this, "금액을 숫자로 입력해 주세요", Toast.LENGTH_SHORT).show();
					return;
				}
				// The ',' flag adds locale grouping and the ' ' flag adds a leading space for
				// non-negative values. With US-style grouping, 1500000 becomes " 1,500,000". This
				// is the text that Income_cal_list shows.
				String s_amount = String.format("%, d",i_amount);
				String note1 = editNote1.getText().toString();

				ContentValues values = new ContentValues();
				values.put("person_id", _id);
				values.put("ddate", ddate);
				values.put("item_name", item_name);
				// Stores the digit text that passed the parse check, while s_amount keeps the
				// display form.
				values.put("amount", amount);
				values.put("s_amount", s_amount);
				values.put("gr_name", gr_name);
				values.put("note1", note1);

				// insert returns -1 on failure, which is only logged; the screen still closes and
				// shows the saved message.
				if (db.insert(TABLE, null, values) == -1) {
					Log.e(getLocalClassName(), "db insert - error occurred");
				}
				finish();
				Toast.makeText(Income_create.this, R.string.data_save, Toast.LENGTH_SHORT)
						.show();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		choiceDateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogSelectDate();
			}
		});

	}

	private void loadUserData() {

		// The caller must put a decimal string under "id"; anything else makes parseInt throw
		// here.
		String id = this.getIntent().getExtras().getString("id");
		this._id = Integer.parseInt(id);

		String person_name = "";

		// TextView에 사용자 정보 보여지기
		String query = "SELECT * FROM person_info WHERE _id = " + _id;
		Cursor c = db.rawQuery(query, null);
		if (c.moveToNext()) {
			int person_name_idx = c.getColumnIndex("person_name");
			person_name = c.getString(person_name_idx);

			int gr_name_idx = c.getColumnIndex("gr_name");
			gr_name = c.getString(gr_name_idx);
		}
		c.close();

		textPerson_name.setText(person_name);
		textGr_name.setText(gr_name);
		
		String query2 = "SELECT * FROM item_info WHERE item_name =?"
				+ " and note1='gr'";
		// String.valueOf turns a null group into the text "null", which then matches no item row.
		Cursor c1 = db.rawQuery(query2, new String[] { String.valueOf(gr_name) });
		if (c1.moveToNext()) {
			// The group's own item row (note1='gr') supplies hard_amount as the default amount,
			// which the user can still edit.
			int amount_idx = c1.getColumnIndex("hard_amount");
			String amount= c1.getString(amount_idx);
			editAmount.setText(amount);
		}
		c1.close();
	}
	
	private void getItem() {
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop adds
		// nothing and the spinner stays empty.
		Cursor mCursor = db.rawQuery(Q_GET_ITEM, null);
		mCursor.moveToFirst();

		while (!mCursor.isAfterLast()) {
			data1.add(mCursor.getString(mCursor.getColumnIndex("item_name")));
			mCursor.moveToNext();
		}
		mCursor.close();
		adapter1.notifyDataSetChanged();

		// 스피너 객체에 어답터 셋팅
		combo1.setAdapter(adapter1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	/***************** 날짜선택하는 알람이 다이얼로그 호출한다. ******************/

	public void DialogSelectDate() {
		// Each call builds a new dialog and new grid data; the month buttons and grid clicks act
		// on the fields set here.
		dlg1 = new Dialog(this);
		dlg1.setContentView(R.layout.diary_cal_main2);
		dlg1.setTitle("날짜 선택");
		dlg1.show();

		today1 = (TextView) dlg1.findViewById(R.id.today);

		// GridView 생성하기
		mItems1 = new ArrayList<String>();
		adapter11 = new ArrayAdapter<String>(this,
				R.layout.simple_list_item_1, mItems1);
		gird1 = (GridView) dlg1.findViewById(R.id.grid1);
		gird1.setAdapter(adapter11);

	// Browsing always starts at the current month, not at the date already shown in textDate.
	Calendar cal;
		// year, mon 으로 아래 멤버 변수를 설정한다.
		cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		mon = cal.get(Calendar.MONTH) + 1;
	

		fillDate1(year, mon);

		Button btnPre = (Button) dlg1.findViewById(R.id.pre);
		btnPre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back from January gives mon 0, which wraps to December of the previous
				// year; the next button wraps 13 to January of the following year.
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
			@Override
			public void onClick(View v) {
				mon += 1;
				if (mon > 12) {
					mon = 1;
					year += 1;
				}
				fillDate1(year, mon);
			}
		});

	}

	public void fillDate1(int year, int mon) {
		mItems1.clear();
		today1.setText("" + year + "년 " + mon + "월");
		// The deprecated Date constructor takes years counted from 1900 and months counted from
		// zero, so the month is lowered by one here.
		Date current = new Date(year - 1900, mon - 1, 1);
		int day = current.getDay(); // 0:sun, 1:mon, ...
		int i;
		// If the first day of the month is a Wednesday, getDay returns 3, so three blank cells go
		// before day 1.
		for (i = 0; i < day; i++)
			// 시작 요일 앞의 blank 날짜 삽입
			mItems1.add("");

		current.setDate(32); // 32일은 없으므로 다음 달의 날짜로 넘어간다.
		// For a 28-day February, day 32 rolls over to March 4, giving 32 - 4 = 28; for April it
		// rolls over to May 2, giving 30.
		int last = 32 - current.getDate(); // 넘어간 날짜를 빼면 이 달의 마지막 날

		for (i = 1; i <= last; i++) { // i는 1부터 last까지 값 갖는다. 이것을 mItem에 삽입하면 for문 끝
			mItems1.add("" + i);
		}
		adapter11.notifyDataSetChanged();
		yyear = year;
		mmon = mon;
		gird1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions include the leading blank cells, so the cell's text is the day, not
				// the position.
				String sdd = mItems1.get(position);
				if (!sdd.equals("")) {
					int sday = Integer.parseInt(sdd);
					// The four branches zero-pad the month and day to two digits, for example
					// month 3 and day 7 give "<year>.03.07". This matches the yyyy.MM.dd form used
					// for today, which Income_cal_list compares as text.
					if (mmon < 10 && sday < 10) {
						textDate.setText(Integer.toString(yyear) + ".0" + Integer.toString(mmon) +
										".0" + Integer.toString(sday));
					} else if (mmon < 10 && sday >= 10) {
						textDate.setText(Integer.toString(yyear) + ".0" + Integer.toString(mmon) +
										"." + Integer.toString(sday));
					} else if (mmon >= 10 && sday < 10) {
						textDate.setText(Integer.toString(yyear) + "." + Integer.toString(mmon) +
										".0" + Integer.toString(sday));
					} else if (mmon >= 10 && sday >= 10) {
						textDate.setText(Integer.toString(yyear) + "." + Integer.toString(mmon) +
										"." + Integer.toString(sday));
					}
					dlg1.dismiss();
				} else {
					// A blank cell before day 1 picks no date, and the dialog stays open.
					Toast.makeText(Income_create.this, R.string.day_no, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
