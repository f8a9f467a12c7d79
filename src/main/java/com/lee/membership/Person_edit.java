/*
 * Edits one person_info row picked elsewhere: loadUserData reads the row whose _id arrives as the
 * "id" extra into the form, getRelation fills the group spinner, and the save button writes every
 * field back with an UPDATE on that same _id, then closes the screen. The database handle opened
 * in onCreate is shared by all of these and closed in onDestroy. The date field is set from a
 * calendar dialog: DialogSelectDate builds it, and fillDate1 redraws the month grid and turns a
 * tapped day into a yyyy.MM.dd string.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Person_edit extends Activity {

	/**
	 * Row key parsed from the "id" extra in loadUserData; the save handler's WHERE clause uses it,
	 * so loadUserData must run before any save.
	 */
	private int _id = 0;
	Button btnSave = null;
	Button btnCancel = null;
	Button btnChoiceDate = null;
	EditText editNum = null;
	EditText editPerson_name = null;
	EditText editAddr = null;
	EditText editTele = null;
	TextView textDate = null;
	EditText editNote = null;
	/**
	 * Group written by the spinner's selection listener and bound into the UPDATE on save.
	 */
	String gr_name = null;
	
	//팝업
	Dialog dlg1;
	TextView today1;
	ArrayList<String> mItems1;
	GridView gird1;
	ArrayAdapter<String> adapter11;
	
	/**
	 * Month shown in the calendar dialog (1-12); the previous/next buttons step these and redraw.
	 */
	int year, mon;
	/**
	 * Copy of the month last drawn by fillDate1, read later by the day-click handler to build the
	 * date text.
	 */
	int yyear, mmon;
	
	SQLiteDatabase db = null;
	ArrayList<String> data1;
	ArrayList<String> data2;   

	Spinner combo1;
	ArrayAdapter<String> adapter1;
  
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.person_edit2); 
	  
	  btnSave = (Button) findViewById(R.id.btnSave);
	  btnCancel = (Button) findViewById(R.id.btnCancel);
	  btnChoiceDate = (Button) findViewById(R.id.choiceDateBtn);
	  editNum = (EditText) findViewById(R.id.editNum);
	  editPerson_name=(EditText) findViewById(R.id.editPerson_name);
	  editAddr=(EditText) findViewById(R.id.editAddr);
	  editTele=(EditText) findViewById(R.id.editTele);
	  textDate=(TextView) findViewById(R.id.textDate);
	  editNote=(EditText) findViewById(R.id.editNote);
	  
	  data1 = new ArrayList<String>();
	  data2 = new ArrayList<String>();
	  // Spinner items come from data1: first the person's stored group from loadUserData, then
	  // every group name from getRelation, so the spinner opens on the stored group at position 0.
	  adapter1 = new ArrayAdapter<String>(this,R.layout.item_spinner,data1);
	  
	  combo1 = (Spinner) findViewById(R.id.searchRelation);
	  
	  // The queries below expect the person_info and item_info tables to exist already.
	  db = openOrCreateDatabase("membership.db", SQLiteDatabase.OPEN_READWRITE, null);
	  
	  // Order matters: loadUserData adds the stored group to data1 before getRelation appends the
	  // others and attaches the adapter.
	  loadUserData();
	  getRelation();
	  	  
	  combo1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		   	   @Override
		   	   public void onItemSelected(AdapterView<?> av, View v, int pos, long id)
		   	   {
		   		  gr_name = (String) combo1.getSelectedItem();
		   	   }
		   	   @Override
		   	   public void onNothingSelected(AdapterView<?> av)
		   	   {}
		   	  });
	  
	  btnSave.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String person_name = editPerson_name.getText().toString();
			String addr = editAddr.getText().toString();
			String tele = editTele.getText().toString();
			String reg_date = textDate.getText().toString();
			String note1 = editNote.getText().toString();
			String num=editNum.getText().toString();
			
			String query = "UPDATE person_info SET person_name = ?, tele = ?, " +
					"gr_name = ?, addr = ?, reg_date = ?, note1 = ?, note2 = ? WHERE _id = "+_id;
			// The seven values bind to the placeholders in order; the number from editNum goes
			// into the note2 column, the same column loadUserData reads it from.
			db.execSQL(query, new Object[] { person_name, tele, gr_name, addr, reg_date, note1, num });
	
			finish();
		}
	  });
  
	  btnCancel.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	  });
  
  
	  btnChoiceDate.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			DialogSelectDate();	
		}
	  });	
  }
  
  //리스트에서 선택한 결과를 불러와 각 항목에 출력
  private void loadUserData() {
	  // The caller must pass the row id as a numeric string in the "id" extra; a missing or
	  // non-numeric value makes this throw.
	  String id = getIntent().getExtras().getString("id");
	  _id = Integer.parseInt(id);
	  
	  String query = "SELECT * FROM person_info WHERE _id = "+_id;
	  
	  Cursor c = db.rawQuery(query, null);
	  String person_name= "";
	  String num = "0";
	  String tele = "";
	  // This local shadows the gr_name field, so loading does not set the value the save uses;
	  // that comes from the spinner listener.
	  String gr_name = "";
	  String addr = "";
	  String reg_date = "";
	  String note = "";
	  
	  // When no row matches, the defaults stay: empty texts, "0" for the number, and an empty
	  // string as the first spinner item.
	  if(c.moveToNext()) {
		  int person_name_idx = c.getColumnIndex("person_name");
		  person_name = c.getString(person_name_idx);
		  
		  int tele_idx = c.getColumnIndex("tele");
		  tele = c.getString(tele_idx);
		  
		  int gr_name_idx = c.getColumnIndex("gr_name");
		  gr_name = c.getString(gr_name_idx);
		  
		  int addr_idx = c.getColumnIndex("addr");
		  addr = c.getString(addr_idx);
		  
		  int reg_date_idx = c.getColumnIndex("reg_date");
		  reg_date = c.getString(reg_date_idx);
		  
		  int note_idx = c.getColumnIndex("note1");
		  note = c.getString(note_idx);
		  
		  int num_idx = c.getColumnIndex("note2");
		  num = c.getString(num_idx);
		  
		  // A row whose note2 is NULL shows "0" rather than an empty number field.
		  if(num==null){
			  num="0";
		  }
	  }
	  c.close();
	  
	  editNum.setText(num);
	  editPerson_name.setText(person_name);
	  editTele.setText(tele);
	  data1.add(gr_name);
	  editAddr.setText(addr);
	  textDate.setText(reg_date);
	  editNote.setText(note);
 }	
  
 
 //SQLite DB와 연동하여 그룹명 불러오기
 private void getRelation() {

  //그룹 항목을 불러와 스피너 목록에 추가한다.
  String Q_GET_RELATION = "SELECT * FROM item_info where note1='gr'";
  // Collects the item_name of every item_info row tagged note1='gr', in result order.
  Cursor mCursor = db.rawQuery(Q_GET_RELATION, null);
  mCursor.moveToFirst();
  // On an empty result moveToFirst leaves the cursor after the last row, so the loop adds nothing.
  while (!mCursor.isAfterLast())
  {
	   data1.add(mCursor.getString(mCursor.getColumnIndex("item_name")));
	   mCursor.moveToNext(); 
  }
  mCursor.close();
   
  // Attaching the adapter only now, after data1 is full, makes the spinner show both the stored
  // group and the loaded names.
  adapter1.notifyDataSetChanged();
  combo1.setAdapter(adapter1);
}
	
 //날짜 선택 다이얼로그(달력)
 public void DialogSelectDate() {
		// A new dialog, list and adapter are built on every call, replacing the ones held in the
		// fields.
		dlg1 = new Dialog(this);
		dlg1.setContentView(R.layout.diary_cal_main2); // 다이얼로그에서 사용할 XML 화면을 설정한다.
		dlg1.setTitle("날짜 선택");
		dlg1.show();

		// calendar
		today1 = (TextView) dlg1.findViewById(R.id.today);
		mItems1 = new ArrayList<String>();
		adapter11 = new ArrayAdapter<String>(this,R.layout.simple_list_item_1, mItems1);
		gird1 = (GridView) dlg1.findViewById(R.id.grid1);
		gird1.setAdapter(adapter11);
		
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		// Calendar months run from 0, so 1 is added to keep mon in 1-12 for display and for
		// fillDate1.
		mon = cal.get(Calendar.MONTH) + 1;
		
		fillDate1(year, mon);
		
		Button btnPre = (Button) dlg1.findViewById(R.id.pre);
		btnPre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stepping back from January wraps to December of the previous year, e.g. 2024/1
				// becomes 2023/12.
				mon--;
				if (mon <= 0) {
					year--;
					mon = 12;
				}
				fillDate1(year, mon);
			}
		});

		Button btnNext = (Button) dlg1.findViewById(R.id.next);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stepping past December wraps to January of the next year.
				mon++;
				if (mon > 12) {
					mon = 1;
					year++;
				}
				fillDate1(year, mon);
			}
		});
  }
 
 public void fillDate1(int year, int mon) {
		mItems1.clear();
		today1.setText(year + "년 " + mon + "월");
		// The deprecated Date constructor takes years since 1900 and a 0-based month; this builds
		// the first day of the shown month.
		Date current = new Date(year - 1900, mon - 1, 1);
		// getDay gives the weekday with Sunday as 0, so that many blank cells push day 1 under its
		// weekday column.
		int day = current.getDay();
		int i;

		for (i = 0; i < day; i++)
			mItems1.add("");

		// Setting day 32 rolls the date into the next month: for a 28-day February it lands on
		// March 4, so last = 32 - 4 = 28; for a 31-day month it lands on the 1st, giving 31.
		current.setDate(32);

		int last = 32 - current.getDate();

		for (i = 1; i <= last; i++)
			mItems1.add(i + "");

		adapter11.notifyDataSetChanged();
	
		// Kept in fields because the click listener below runs later and must use the month on
		// screen.
		yyear = year;
		mmon = mon;
		
		// 날짜(day) 선택 이벤트
		gird1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// Blank leading cells hold "", so tapping one shows the toast and keeps the dialog
			// open.
			String sdd = mItems1.get(position);
			if (!sdd.equals("")) {
				int sday = Integer.parseInt(sdd);
				// Month and day under 10 get a leading 0, so year 2024, month 3, day 7 becomes
				// "2024.03.07"; each branch yields the same yyyy.MM.dd shape.
				if (mmon<10 && sday < 10) {
					textDate.setText(Integer.toString(yyear) + ".0"
									+ Integer.toString(mmon) + ".0"
									+ Integer.toString(sday));
				} else if (mmon<10 && sday >= 10) {
					textDate.setText(Integer.toString(yyear) + ".0"
									+ Integer.toString(mmon) + "."
									+ Integer.toString(sday));
				} else if (mmon>=10 && sday < 10) {
					textDate.setText(Integer.toString(yyear) + "."
									+ Integer.toString(mmon) + ".0"
									+ Integer.toString(sday));
				} else if (mmon>=10 && sday >= 10) {
					textDate.setText(Integer.toString(yyear) + "."
									+ Integer.toString(mmon) + "."
									+ Integer.toString(sday));
				}
					// The dialog closes only after a real day is chosen.
					dlg1.dismiss();
				} else { // 날짜가 없으면
					Toast toast = Toast.makeText(Person_edit.this,
							R.string.day_no, Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
  }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the handle opened in onCreate and used by the save handler.
		db.close();
	}
}
