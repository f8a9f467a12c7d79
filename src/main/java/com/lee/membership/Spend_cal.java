/*
 * Shows one month of a group's spending as a calendar grid, for the group passed in by the
 * launching screen under "gr_name". currentAdapter moves the shared Calendar field by a year or
 * month offset and builds one DayVo per grid cell from the spend_info and holiday2_info tables. It
 * then gives the cells to the inner adapter and refreshes the month and year totals, while
 * calcusum fills the all-time total. The Calendar field keeps the shown month between calls, and
 * both the grid click handler and the adapter read it when they run. Every query goes through the
 * database opened in onCreate, which onDestroy closes.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ibm.icu.util.ChineseCalendar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import com.ssomai.android.scalablelayout.ScalableLayout;

public class Spend_cal extends Activity implements OnClickListener{
	/**
	 * Ordinals match grid columns: SUN is 0 and SAT is 6, because each grid row starts on Sunday.
	 */
	private enum DayOfTheWeek {
		SUN, MON, TUE, WED, THU, FRI, SAT
	} // 열거자 = 0123456
	/**
	 * Back-press state: the flag marks a first press and m_startTime its time, so onBackPressed
	 * can tell whether a second press came within 2000 ms.
	 */
	boolean m_isPressedBackButton = false; 
	long m_startTime, m_endTime;
	String gr_name = null;
	
	private Calendar calendar;
	private ChineseCalendar chinaCal;
	private TextView currentDate;
	private GridView gridView;
	private ScheduleCalendarAdapter adapter;
	private ArrayList<DayVo> dayList;
	/**
	 * Today as unpadded "year.month.day", e.g. "2024.3.5"; getView builds the same unpadded form
	 * to find the today cell.
	 */
	private String today;
	public Activity context;
	DecimalFormat df;
	private final String PM_COLOR = "#FFFFff";
	Button btnSpend = null;
	Button btnAttend = null;
	TextView textOutMon;
	TextView textOutYear;
	TextView textOutAll;
	SQLiteDatabase db = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spend_cal);

		// 상단 배너광고
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);

		// 숫자 3자리 ,로
		df = new DecimalFormat("#,##0");

		// Gr_select에서 전달받은 값
		Intent nameintent = getIntent();
		// getExtras() must not be null here, so the screen has to be started with a "gr_name"
		// extra.
		gr_name = nameintent.getExtras().getString("gr_name");

		// DB: opened once and kept until the screen is destroyed.
		if (db == null) {
			db = openOrCreateDatabase("membership.db", Context.MODE_PRIVATE, null);
		}

		textOutMon = (TextView) findViewById(R.id.outMon);
		textOutYear = (TextView) findViewById(R.id.outYear);
		textOutAll = (TextView) findViewById(R.id.outAll);
		btnSpend = (Button) findViewById(R.id.btnSpend); // 리스트로이동
		btnAttend = (Button) findViewById(R.id.btnAttend); // 출석부로이동

		btnAttend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Spend_cal.this, Attend_by_mem.class);
				intent.putExtra("gr_name", gr_name);
				startActivity(intent);
			}
		});

		btnSpend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Spend_cal.this, Spend_all_list.class);
				intent.putExtra("gr_name", gr_name);
				startActivity(intent);
			}
		});

		currentDate = (TextView) findViewById(R.id.sCal_dateTextView);
		calendar = Calendar.getInstance();
		chinaCal = new ChineseCalendar();

		gridView = (GridView) findViewById(R.id.sCal_calGrid);
		Button preMButton = (Button) findViewById(R.id.sCal_preMButton);
		Button preYButton = (Button) findViewById(R.id.sCal_preYButton);
		Button nextYButton = (Button) findViewById(R.id.sCal_nextYButton);
		Button nextMButton = (Button) findViewById(R.id.sCal_nextMButton);
		preMButton.setOnClickListener(this);
		preYButton.setOnClickListener(this);
		nextYButton.setOnClickListener(this);
		nextMButton.setOnClickListener(this);

		today = Integer.toString(calendar.get(Calendar.YEAR)) + "."
				+ Integer.toString(calendar.get(Calendar.MONTH) + 1) + "."
				+ Integer.toString(calendar.get(Calendar.DATE));

		// onResume runs right after onCreate, so on first start the grid and the totals are each
		// built twice.
		currentAdapter(gr_name, 0, 0); // 현재월
		calcusum(gr_name);

	}

	/**
	 * Each button passes a signed offset, which currentAdapter applies to the month currently
	 * shown, not to today.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sCal_nextYButton: {
			currentAdapter(gr_name, 1, 0); // 다음해
			break;
		}

		case R.id.sCal_nextMButton: {
			currentAdapter(gr_name, 0, 1); // 다음달
			break;
		}

		case R.id.sCal_preMButton: {
			currentAdapter(gr_name, 0, -1); // 이전달
			break;
		}

		case R.id.sCal_preYButton: {
			currentAdapter(gr_name, -1, 0); // 이전해
			break;
		}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An offset of 0 redraws the month being browsed, so coming back from a day's list keeps
		// that month and shows any spending added or removed there.
		currentAdapter(gr_name, 0, 0); // 현재월
		calcusum(gr_name);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	 
	/**
	 * y_value and m_value are offsets added to the shown month. The day loop leaves calendar on
	 * the month's last day, which is why each call first resets it to day 1.
	 */
	public void currentAdapter(String gr_name, int y_value, int m_value) {

		dayList = new ArrayList<DayVo>();
		// Day 1 is set before adding months so the day cannot clamp: adding one month to Jan 31
		// would land on Feb 28 or 29. The weekday read below must be the weekday of the 1st.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		// from 12/31 to 12/1

		calendar.add(Calendar.YEAR, y_value);
		calendar.add(Calendar.MONTH, m_value);

		String yyyy = String.valueOf(calendar.get(Calendar.YEAR));

		int mm = calendar.get(Calendar.MONTH) + 1;
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so dayNum - 1 blank cells come before
		// day 1.
		int dayNum = calendar.get(Calendar.DAY_OF_WEEK); // 요일
		ArrayList<ScheduleVo> ssList = new ArrayList<ScheduleVo>();

		for (int i = 1; i < dayNum; i++) {
			// 여기서 1월 1일이 수요일 이라면 맨 왼편부터 1, 2, 3 까지 아무값도 없이 갭도없이 채움
			DayVo vo = new DayVo();

			vo.setDay("");
			dayList.add(vo);
		}

		// 매달의 날짜만큼 돌면서 text와 event를 설정하고 dayList에 추가(1일부터 ~ 31일까지)
		for (int i = 0; i < calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {

			DayVo vo = new DayVo();
			int day = i + 1;


			String ddate = null;

			// Builds the zero-padded "yyyy.MM.dd" key that ddate is matched against, e.g. the 5th
			// of March 2024 gives "2024.03.05".
			if (mm < 10 && day < 10) {
				ddate = yyyy + "." + "0" + Integer.toString(mm) + "."
						+ "0" + Integer.toString(day);
			} else if (mm < 10 && day >= 10) {
				ddate = yyyy + "." + "0" + Integer.toString(mm) + "."
						+ Integer.toString(day);
			} else if (mm >= 10 && day < 10) {
				ddate = yyyy + "." + Integer.toString(mm) + "."
						+ "0" + Integer.toString(day);
			} else if (mm >= 10 && day >= 10) {
				ddate = yyyy + "." + Integer.toString(mm) + "."
						+ Integer.toString(day);
			}

			// Points calendar at this day so chinaCal can convert it. The substrings assume a
			// four-digit year, and after the last day calendar rests on the month's final day.
			calendar.set(Calendar.YEAR, Integer.parseInt(ddate.substring(0, 4)));
			calendar.set(Calendar.MONTH,Integer.parseInt(ddate.substring(5, 7)) - 1); // -1 해주는 이유는 12월이 아니고 11월 표시 (0~11까지)
			calendar.set(Calendar.DATE, Integer.parseInt(ddate.substring(8, 10)));
			chinaCal.setTimeInMillis(calendar.getTimeInMillis());
			
			// 양력 공휴일 검색할 date
			String mmdd = ddate.substring(5, 10);

			// 음력 공휴일 검색할 date
			int chinaMM = chinaCal.get(Calendar.MONTH) + 1;
			int chinaDD = chinaCal.get(Calendar.DATE);
			String chinaDate = "";

			// Lunar month and day in the same "MM.dd" form, e.g. the 15th of the lunar 1st month
			// gives "01.15".
			if (chinaMM < 10) {
				chinaDate += "0" + Integer.toString(chinaMM);
			} else {
				chinaDate += Integer.toString(chinaMM);
			}
			chinaDate += ".";

			if (chinaDD < 10) {
				chinaDate += "0" + Integer.toString(chinaDD);
			} else {
				chinaDate += Integer.toString(chinaDD);
			}

			String Q_GET_LIST = "SELECT * FROM spend_info where gr_name=? and ddate=?";
			
			// Solar holidays match on "MM.dd" alone. A note of null applies in every year;
			// otherwise the note must equal this year.
			String Q_GET_LIST_HOLIDAY1 = "SELECT * FROM holiday2_info where ddate='" + mmdd 
					+ "' and cate='양력' and (note is null or note='"+yyyy+"')";
			String Q_GET_LIST_HOLIDAY2 = "SELECT * FROM holiday2_info where ddate='" + chinaDate + "' and cate='음력'";
			
			// Each spend_info row for this group and day adds one entry whose note is that row's
			// event_name.
			Cursor c = db.rawQuery(Q_GET_LIST, new String[] { String.valueOf(gr_name), ddate });
			c.moveToFirst();
			ArrayList<ScheduleVo> sList = new ArrayList<ScheduleVo>();

			while (!c.isAfterLast()) {

				String note = c.getString(c.getColumnIndex("event_name"));
				ScheduleVo sv = new ScheduleVo();

				sv.setNote(note);

				sList.add(sv);
				c.moveToNext();
			}
			vo.setScheduleList(sList);
			c.close();

			Cursor cc1 = db.rawQuery(Q_GET_LIST_HOLIDAY1, null);
			cc1.moveToFirst();

			if (cc1.getCount() > 0) {
				String holiday = cc1.getString(cc1.getColumnIndex("title"));
				vo.setHoliday(holiday);
			}
			cc1.close();

			// The lunar lookup runs after the solar one, so when both match, the lunar title
			// replaces the solar title. Each lookup uses only its first row's title.
			Cursor cc2 = db.rawQuery(Q_GET_LIST_HOLIDAY2, null);
			cc2.moveToFirst();
			if (cc2.getCount() > 0) {
				String holiday = cc2.getString(cc2.getColumnIndex("title"));
				vo.setHoliday(holiday);
			}
			cc2.close();

			// Only real days get a number. Padding cells keep "", which the click handler and the
			// adapter use to tell them apart.
			vo.setDay(String.valueOf(day));

			dayList.add(vo); // dayList는 달력칸
		}

		ArrayList<DayVo> scheduleList = getSchedule();// 빈(값) 객체를 반환해줌
		for (DayVo schedule : scheduleList) {
			int sDay = Integer.parseInt(schedule.getDay());

			for (DayVo vo : dayList) {
				int day = 0;
				try {
					day = Integer.parseInt(vo.getDay());
				} catch (NumberFormatException e) {
					continue;
				}

				if (sDay == day) {
					vo.setScheduleList(new ArrayList<ScheduleVo>());
					// 그 스케줄 숫자만큼 돌리는 for문
					for (int i = 0; i < schedule.getScheduleList().size(); i++) {
						ScheduleVo svv = schedule.getScheduleList().get(i);
						ssList.add(svv);
						vo.setScheduleList(ssList);
					}
				}
			}
		}

		// calendar still holds the shown month here, so the header reads e.g. "2024년  3월 ".
		currentDate.setText(calendar.get(Calendar.YEAR) + "년  "
				+ (calendar.get(Calendar.MONTH) + 1) + "월 ");

		adapter = new ScheduleCalendarAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes dayList directly, because the adapter draws one cell per list
				// entry, padding included.
				DayVo vo = dayList.get(position);

				String yyyy = Integer.toString(calendar.get(Calendar.YEAR));

				int mm = calendar.get(Calendar.MONTH) + 1;

				String ddd = vo.getDay();

				// Rebuilds the day in the same zero-padded form as the ddate keys used in the loop
				// above.
				if (!ddd.equals("")) {
					int dd = Integer.parseInt(ddd);
					String dday = "";

					if (mm < 10 && dd < 10) { // 03.04
						dday = yyyy + "." + "0" + Integer.toString(mm) + "."
								+ "0" + Integer.toString(dd);
					} else if (mm < 10 && dd >= 10) { // 03.14
						dday = yyyy + "." + "0" + Integer.toString(mm) + "."
								+ Integer.toString(dd);
					} else if (mm >= 10 && dd < 10) { // 11.04
						dday = yyyy + "." + Integer.toString(mm) + "."
								+ "0" + Integer.toString(dd);
					} else if (mm >= 10 && dd >= 10) { // 11.14
						dday = yyyy + "." + Integer.toString(mm) + "."
								+ Integer.toString(dd);
					}

					// Spend_list로이동
					Intent intent = new Intent(Spend_cal.this,Spend_list.class);
					intent.putExtra("dday", dday);
					intent.putExtra("gr_name", gr_name);
					startActivity(intent);

				} else {
					Toast.makeText(Spend_cal.this, R.string.day_no, Toast.LENGTH_SHORT).show();
				}

			}
		});
		
		//월별 지출 
		String ddmon;
		// A prefix match like "2024.03%" takes every day of the month. The month must be padded:
		// an unpadded "2024.1%" would also match October to December.
		if (mm < 10) { // 03
			ddmon = yyyy + "." + "0" + Integer.toString(mm);
		} else { // 11
			ddmon = yyyy + "." + Integer.toString(mm);
		}

		String out_Query = "select sum(amount) as out from spend_info WHERE gr_name=? and ddate like ?";
		Cursor out_c = db.rawQuery(out_Query, new String[] { String.valueOf(gr_name), ddmon + "%" });
		// An aggregate without GROUP BY yields exactly one row, so a sum is read even for a month
		// with no spending.
		if (out_c.moveToNext()) {
			int out_idx = out_c.getColumnIndex("out");
			double d_out= out_c.getDouble(out_idx);
			String outmon = df.format(d_out);
			textOutMon.setText(outmon);
		}
		out_c.close();

		
		//연별 지출 
		String out_Query2 = "select sum(amount) as out from spend_info WHERE gr_name=? and ddate like ?";
			// The year prefix "2024%" covers all twelve months of the year shown.
			Cursor out_c2 = db.rawQuery(out_Query2, new String[] { String.valueOf(gr_name), yyyy + "%" });
			
			if (out_c2.moveToNext()) {
				int out2_idx = out_c2.getColumnIndex("out");
				double d_out2= out_c2.getDouble(out2_idx);
				String outyear = df.format(d_out2);
				textOutYear.setText(outyear);
				
			}
			out_c2.close();
		}

	// 항상 빈 목록을 반환
	private ArrayList<DayVo> getSchedule() { 
		ArrayList<DayVo> list = new ArrayList<DayVo>();

		return list;
	}
	
	//전체 총합
	private void calcusum(String gr_name){
		// Sums every row of the group, whatever its date. It is refreshed only from onCreate and
		// onResume, not when the month changes.
		String out_all_Query = "select sum(amount) as outsum from spend_info WHERE gr_name=?";
		Cursor out_c = db.rawQuery(out_all_Query, new String[] { String.valueOf(gr_name) });
		if (out_c.moveToNext()) {
			int outsum_idx = out_c.getColumnIndex("outsum");
			double d_outsum= out_c.getDouble(outsum_idx);
			String outallsum = df.format(d_outsum);
			textOutAll.setText(outallsum);			
		}
		out_c.close();

		
		
	}


	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit. For example, presses at 0 ms and 1500 ms exit, while a
		// second press at 2500 ms resets the flag and shows the toast again.
		m_endTime = System.currentTimeMillis();
		
		if (m_endTime - m_startTime > 2000){
			m_isPressedBackButton = false;
		}
		
		if (!m_isPressedBackButton) {
			m_isPressedBackButton = true;
			m_startTime = System.currentTimeMillis();
			
			Toast.makeText(this, R.string.toast_exit, Toast.LENGTH_SHORT).show();
		} else {
			moveTaskToBack(true);
			finish();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	
	
	/**
	 * Draws dayList as grid cells. getCount and getItem read the outer field, and each
	 * currentAdapter call replaces that list and sets a new adapter.
	 */
	public class ScheduleCalendarAdapter extends BaseAdapter implements OnClickListener {
		private LayoutInflater inflater;
		
		
		//생성자 메소드 
		public ScheduleCalendarAdapter() {
			inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
						
		}
		
		@Override
		public int getCount() {
			return dayList.size();
		}
		@Override
		public Object getItem(int i) { 
			return dayList.get(i);
		}
		@Override 
		public long getItemId(int i) {
			return i;
		}
		@Override
		public void onClick(View v) {	
			
		}
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			DayVo vo = dayList.get(position); 
			
			// Blank cells have day "" and so never match today. The month is unpadded here to
			// match the format of today.
			boolean isToday = today.equals(calendar.get(Calendar.YEAR) + "."
					+ (calendar.get(Calendar.MONTH) + 1) + "." + vo.getDay());
			// A recycled view is kept only when it was inflated with this cell's layout.
			if (convertView == null || ((ViewHolder) convertView.getTag()).today != isToday) {
				if (isToday) {
					convertView = inflater.inflate(R.layout.schedule_layout2, viewGroup, false);
				} else {
					convertView = inflater.inflate(R.layout.schedule_layout, viewGroup, false);
				}
				
				Context ctx = convertView.getContext();
				// The day label and the entries share a 100×125 scaled space: the label takes the
				// top 25 units and each entry row below it takes 25.
				ScalableLayout scalableLayout = new ScalableLayout(ctx, 100, 125);
				
				
				TextView dayTv = new TextView(ctx);
				dayTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				scalableLayout.addView(dayTv, 0, 0, 110, 25);
				scalableLayout.setScale_TextSize(dayTv, 20);
				

				((LinearLayout) convertView).addView(scalableLayout);
				
				holder = new ViewHolder();
				holder.day = dayTv;
				holder.today = isToday;

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A recycled view still holds the entries of the day it showed before.
			ScalableLayout cell = (ScalableLayout) ((LinearLayout) convertView).getChildAt(1);
			// Keeps child 0, the day label, and removes every entry view left from the cell's
			// previous day.
			cell.removeViews(1, cell.getChildCount() - 1);
			
			holder.day.setText(vo.getDay());
			
			holder.day.setTextColor(Color.BLACK);
			if (vo.getDay().equals("")) {
				convertView.setClickable(false);
			}
			// With Sunday-first rows, position % 7 is the column: e.g. position 13 gives 6,
			// Saturday, drawn blue. A holiday below overrides either colour with red.
			if (position % 7 == (DayOfTheWeek.SAT).ordinal()) {
				holder.day.setTextColor(Color.parseColor("#2E64FE"));
			} else if (position % 7 == (DayOfTheWeek.SUN).ordinal()) {
				holder.day.setTextColor(Color.RED);
			}
			
			if(vo.getHoliday()!= null){
				holder.day.setTextColor(Color.RED);
				holder.day.setText(vo.getDay() + "(" + vo.getHoliday() + ")");
			}

			
			if (vo.getScheduleList() != null) {
				// 캘린더 안에서 스케줄 존재
				ScalableLayout scalableLayout = (ScalableLayout) ((LinearLayout) convertView).getChildAt(1);

				
				int scheduleCnt = vo.getScheduleList().size();
				for (int i = 0; i < scheduleCnt; i++) {

					ScheduleVo sv = vo.getScheduleList().get(i);

					TextView scheduleTv = new TextView(convertView.getContext());

					scheduleTv.setGravity(Gravity.CENTER_VERTICAL);

					// At most three entries fit, at y 25, 50 and 75. The fourth slot at y 100
					// shows how many are left, e.g. 5 entries give three notes and "+2", and then
					// the loop stops.
					if (i == 3) {
						scalableLayout.addView(scheduleTv,0, 100, 110, 23);
						scalableLayout.setScale_TextSize(scheduleTv, 17);
						
						scheduleTv.setBackgroundColor(Color.parseColor(PM_COLOR));
						scheduleTv.setTextColor(Color.BLUE);
						scheduleTv.setText("+" + String.valueOf(scheduleCnt - 3));
						break;

					} else {
						scheduleTv.setTextColor(Color.RED);
						scheduleTv.setSingleLine();
						scalableLayout.addView(scheduleTv,0, i*25+25, 110, 25);
						scalableLayout.setScale_TextSize(scheduleTv, 19);
						
						scheduleTv.setBackgroundColor(Color.rgb(i*5+240,i*-30+255, i*30+200));
						scheduleTv.setText(sv.getNote());
					}
				}
			}
			return convertView;
		}
		private class ViewHolder {
			public TextView day;
			/**
			 * Records which layout the view was inflated with, so a view is reused only for a cell
			 * of the same kind.
			 */
			public boolean today;
		}
	}
}
