/*
 * Shows a start date, initially 184 days before today, in a window sized to 80% of the screen
 * width and 40% of its height. The user can replace it by picking a day from a month grid in a
 * dialog. Save writes the shown text into row _id 1 of day_info and closes, and Cancel closes
 * without writing. DialogSelectDate must run before fillDate1, because fillDate1 uses today1,
 * mItems1, adapter11 and gird1, which only DialogSelectDate creates. The fields year, mon, yyear
 * and mmon are shared between the dialog, its previous and next buttons, and the grid's click
 * listener.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

// 시작 날짜 선택 및 저장

public class Sdate_set extends Activity {
	TextView textDate = null;
	Button btnSave = null;
	Button btnCancel=null;
	Button btnChoiceDate = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 화면구성을한다.
		setContentView(R.layout.sdate_set);
		// 폰의해상도를 구한다.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// 액티비티를 해상도에 맞게 가로사이즈는 가로사이즈의 80%, 세로크기는 세로크기의 40%로 만든다.
		getWindow().setLayout((int) (width * 0.8), (int) (height * 0.4));
		
		textDate = (TextView) findViewById(R.id.textDate); // 날짜
		btnSave = (Button) findViewById(R.id.btnSave); // 저장
		btnCancel=(Button) findViewById(R.id.btnCancel); // 취소
		btnChoiceDate = (Button) findViewById(R.id.choiceDateBtn); // 날짜선택

		Calendar cal2 = Calendar.getInstance(); // 현재날짜시간
		cal2.add(Calendar.DATE, -184); // 184일 전
		// The default date uses the same "yyyy.MM.dd" layout that the grid listener builds, so
		// Save stores one format whichever way the date was set.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String strStartDate = sdf.format(cal2.getTime());
		textDate.setText(strStartDate);

		btnSave.setOnClickListener(new View.OnClickListener() { // 날짜 저장
					public void onClick(View v) {
						// The database is opened on each click, and the UPDATE only changes an
						// existing row with _id 1; if that row is absent, nothing is stored and no
						// error is raised.
						SQLiteDatabase db = Sdate_set.this.openOrCreateDatabase("membership.db", MODE_PRIVATE, null);
						String ddate = textDate.getText().toString();
						String query = "UPDATE day_info SET ddate = ? WHERE _id =1";
						db.execSQL(query, new Object[] { ddate });
						Sdate_set.this.finish();
					}
				});

		btnCancel.setOnClickListener(new View.OnClickListener() { // 취소버튼
			public void onClick(View v) {
				Sdate_set.this.finish();
			}
		});

		btnChoiceDate.setOnClickListener(new View.OnClickListener() { // /////달력
			
			public void onClick(View arg0) {
				DialogSelectDate();
			}
		});

	}

	// 달력관련 처리 //

	Dialog dlg1;
	TextView today1;
	GridView gird1;
	/**
	 * year and mon hold the month being shown, with mon from 1 to 12; yyear and mmon keep a copy
	 * of the month last filled, for the grid click listener to read.
	 */
	int year, mon,yyear, mmon;
	ArrayList<String> mItems1; // 달력의 날자를 저장할 버퍼
	ArrayAdapter<String> adapter11;

	// 날짜선택 다이얼로그를 만드는 메소드
	public void DialogSelectDate() {
		dlg1 = new Dialog(this); // 다이얼로그 인스턴스 생성.
		dlg1.setContentView(R.layout.diary_cal_main2); // 다이얼로그 레이아웃 설정.
		dlg1.setTitle("날짜 선택");
		dlg1.show(); // 다이얼로그 디스플레이.
		today1 = (TextView) dlg1.findViewById(R.id.today);
		mItems1 = new ArrayList<String>();// 달력의 날자를 저장할 버퍼
		adapter11 = new ArrayAdapter<String>(this,
				R.layout.simple_list_item_1, mItems1);

		gird1 = (GridView) dlg1.findViewById(R.id.grid1);
		gird1.setAdapter(adapter11);

		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to give the 1 to 12 range that the wrap
		// checks below and fillDate1 expect.
		mon = cal.get(Calendar.MONTH) + 1;
		fillDate1(year, mon);
		Button btnPre = (Button) dlg1.findViewById(R.id.pre);
		btnPre.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				--mon;
				// Going back from January wraps to December of the year before: mon 1 becomes 0,
				// so year drops by one and mon becomes 12.
				if (mon <= 0) {
					year--;
					mon = 12;
				}
				fillDate1(year, mon);
			}
		});

		Button btnNext = (Button) dlg1.findViewById(R.id.next);
		btnNext.setOnClickListener(new View.OnClickListener() {
			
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

	public void fillDate1(int year, int mon) { // 날짜 차례대로 넣기
		mItems1.clear();
		today1.setText(year + "년 " + mon + "월");
		// 이달의 1일이 무슨요일인지 판단 sun:0, mon:1, tue:2 ...
		Date current = new Date(year - 1900, mon - 1, 1);
		int day = current.getDay();
		for (int i = 0; i < day; i++)
			mItems1.add("");
		// Day 32 rolls over into the next month, so 32 minus the new day of month gives this
		// month's length; for a 30-day month, day 32 becomes the 2nd of the next month and last =
		// 32 - 2 = 30.
		current.setDate(32);
		int last = 32 - current.getDate();
		for (int i = 1; i <= last; i++)
			mItems1.add(i + "");
		adapter11.notifyDataSetChanged();
		// A new listener is set on every fill and reads these copies when a cell is clicked, so
		// the date is built from the month shown at that moment.
		yyear = year;mmon = mon;
		gird1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position counts the blank padding cells too; clicking a blank shows a toast and
				// leaves the dialog open.
				String sdd =mItems1.get(position);
				if (!sdd.equals("")) {
					int sday=Integer.parseInt(sdd);
					// The branches zero-pad month and day to two digits; for example yyear 2020,
					// mmon 3, sday 7 gives "2020.03.07".
					if(mmon<10&&sday<10){ textDate.setText(Integer.toString(yyear)+".0"+Integer.toString(mmon)+".0"+Integer.toString(sday));}
					else if(mmon<10&&sday>=10){	textDate.setText(Integer.toString(yyear)+".0"+Integer.toString(mmon)+"."+Integer.toString(sday));}
					else if(mmon>=10&&sday<10){	textDate.setText(Integer.toString(yyear)+"."+Integer.toString(mmon)+".0"+Integer.toString(sday));}
					else if(mmon>=10&&sday>=10){textDate.setText(Integer.toString(yyear)+"."+Integer.toString(mmon)+"."+Integer.toString(sday));}
					dlg1.dismiss();
				} else {
					Toast.makeText(Sdate_set.this, R.string.day_no, Toast.LENGTH_SHORT).show();
				};
			}
		});
	}
}
