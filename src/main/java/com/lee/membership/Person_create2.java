/*
 * Builds a form for adding one row with ttype '비회원' to the person_info table of membership.db,
 * under the group name from the launching intent. onCreate sets today's date and proposes a number
 * one past the highest note2 stored for that group and ttype, then wires the save, cancel and date
 * buttons. The date button opens a month grid, and the picked day overwrites the date text. Save
 * inserts the current field values as one row and finishes. The database opened in onCreate is
 * closed in onDestroy.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Person_create2 extends Activity {

	Button btnSave = null;
	Button btnCancel = null;
	Button btnSelectRelation = null;
	Button btnChoiceDate = null;
	EditText editNum = null;
	EditText editPerson_name = null;
	EditText editAddr = null;
	EditText editTele = null;
	TextView textGr = null;
	TextView textDate = null;
	EditText editNote = null;
	
	String gr_name = null;
	/**
	 * Month last drawn by fillDate1, read when a day in the grid is tapped.
	 */
	int yyear;
	int mmon;
	
	private static final String TABLE = "person_info";
	SQLiteDatabase db = null;
	/**
	 * Proposed number: one past the group's highest note2 among '비회원' rows, or 1 when there are
	 * none; it is only shown in editNum.
	 */
	int num = 0;
	
	ArrayAdapter<String> adapter11; // for DialogSelectDate()
	Dialog dlg1;
	GridView gird1;
	ArrayList<String> mItems1;
	int year, mon;
	TextView today1;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_create2);
		
		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnChoiceDate = (Button) findViewById(R.id.choiceDateBtn);
		
		editNum = (EditText)findViewById(R.id.editNum);
		editPerson_name = (EditText)findViewById(R.id.editPerson_name);
		editAddr = (EditText)findViewById(R.id.editAddr);
		editTele = (EditText)findViewById(R.id.editTele);
		
		textGr = (TextView) findViewById(R.id.textGr);
		textDate = (TextView)findViewById(R.id.textDate);
		editNote = (EditText)findViewById(R.id.editNote);
		
		// 현재 날짜
		Date from = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String ddate = sdf.format(from);
		textDate.setText(ddate);
		
		gr_name = getIntent().getStringExtra("gr_name");
		textGr.setText(gr_name);
		
		db = openOrCreateDatabase("membership.db", MODE_PRIVATE, null);
		
		// Numbering is kept per ttype: only '비회원' rows of this group are scanned, and CAST makes
		// the maximum numeric, so '10' beats '9'.
		String Q_SELECT_NUM = "select max(CAST(note2 as integer)) as max_num from " + TABLE
				+ " where gr_name=? and ttype='비회원'";
		Cursor c = db.rawQuery(Q_SELECT_NUM, new String[]{ String.valueOf(gr_name) });
		if(c.moveToNext()){
			int max_num_idx = c.getColumnIndex("max_num");
			String s_num = c.getString(max_num_idx);
			// max() over no rows returns a single null row, which becomes 1 here; stored numbers 3
			// and 5 would give 6.
			if(s_num != null && !s_num.equals("")){
				num = Integer.parseInt(s_num)+1;
			} else {
				num = 1;
			}
			String ss_num = Integer.toString(num);
			editNum.setText(ss_num);
		}
		c.close();
		
		btnChoiceDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DialogSelectDate();
			}
		});
		
		btnSave.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {			
				String person_name = editPerson_name.getText().toString();
				String addr = editAddr.getText().toString();
				String tele = editTele.getText().toString();
				String reg_date = textDate.getText().toString();
				String note1 = editNote.getText().toString();
				String ttype = "비회원";
				// This local shadows the num field, so the text left in editNum is what gets saved
				// to note2, not the proposal.
				String num = editNum.getText().toString();
				
				ContentValues values = new ContentValues();
				values.put("person_name", person_name);				
				values.put("tele", tele);
				values.put("gr_name", gr_name);
				values.put("addr",addr);
				values.put("reg_date",reg_date);
				values.put("ttype",ttype);
				values.put("note1", note1);
				values.put("note2",num);

				// On failure insert returns -1, which is only logged before the activity finishes.
				long rowid = db.insert(TABLE, null, values);
				if(rowid==-1){
					Log.e(getLocalClassName(),"db insert - error occurred");
				}
				finish();
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});
	}
	
	public void DialogSelectDate(){
		// Rebuilt on each opening, so the grid always starts on the current month.
		dlg1 = new Dialog(this);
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
		mon = cal.get(Calendar.MONTH) + 1;
		
		fillDate1(year, mon);
		
		final Button btnPre = (Button) dlg1.findViewById(R.id.pre);
		btnPre.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The month wraps from January back to December of the previous year, and the next
				// button wraps December forward.
				mon--;
				if (mon <= 0) {
					year--;
					mon = 12;
				}
				fillDate1(year, mon);
			}			
		});
		
		final Button btnNext = (Button) dlg1.findViewById(R.id.next);
		btnNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mon++;
				if (mon > 12) {
					mon = 1;
					year++;
				}
				fillDate1(year, mon);
			}			
		});
	}
	
	/**
	 * Fills mItems1 with one leading blank for each weekday before day 1, counting Sunday as 0,
	 * and then with the day numbers.
	 */
	public void fillDate1(int year, int mon) {
		mItems1.clear();

		today1.setText(year + "년 " + mon + "월");

		Date current = new Date(year - 1900, mon - 1, 1);

		int day = current.getDay();

		for (int i = 0; i < day; i++) {
			mItems1.add("");
		}

		// Day 32 overflows into the next month; a 30-day month lands on the 2nd, so last is 30.
		current.setDate(32);
		int last = 32 - current.getDate();

		for (int i = 1; i <= last; i++) {
			mItems1.add("" + i);
		}
		adapter11.notifyDataSetChanged();
		
		// Kept in fields for the listener below, which fires after this call has returned.
		yyear = year;
		mmon = mon;
		
		gird1.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String sdd = mItems1.get(position);
				if (!sdd.equals("")) {
					int sday = Integer.parseInt(sdd);
					// Zero-pads month and day to match the yyyy.MM.dd text set in onCreate.
					if(mmon<10 && sday<10){
						textDate.setText(Integer.toString(yyear) + ".0" + Integer.toString(mmon) 
								+ ".0" + Integer.toString(sday));
					} else if(mmon <10 && sday>=10){
						textDate.setText(Integer.toString(yyear) + ".0" + Integer.toString(mmon) 
								+ "." + Integer.toString(sday));
					} else if(mmon >=10 && sday<10){
						textDate.setText(Integer.toString(yyear) + "." + Integer.toString(mmon) 
								+ ".0" + Integer.toString(sday));
					} else if(mmon >=10 && sday >=10){
						textDate.setText(Integer.toString(yyear) + "." + Integer.toString(mmon) 
								+ "." + Integer.toString(sday));
					}
					dlg1.dismiss();
				} else {
					Toast.makeText(Person_create2.this, R.string.day_no, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database handle opened in onCreate.
		db.close();
	}
}
