/*
 * Shows, for one group, income per person and spending per event between a start and an end date,
 * with the income total, the spending total and their difference. onCreate wires the views, takes
 * the start date from row 1 of day_info, sets the end date to today and calls getDbData. onResume
 * and the search button call getDbData again with whatever the two date text views hold. Two
 * calendar dialogs write a zero-padded yyyy.MM.dd date into those views, and the year buttons
 * replace the range with a whole calendar year. db stays open from onCreate to onDestroy, and
 * data1 and data2 back both lists and their click handlers.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class In_Out_list extends Activity {
	ListView listView1,listView2;
	Person_dto_Adapter adapter_1; //수입용 어댑터
	Spend_dto_Adapter adapter_2; //지출용 어댑터
	String gr_name = null;
	Button choiceSdateBtn = null, choiceEdateBtn = null, spendViewBtn = null;
	TextView today,today1,today2,inListBtn = null, outListBtn = null,textSdate = null, textEdate = null,textIn = null,textOut = null,textDiff = null;
	/**
	 * year and mon are the month the open calendar dialog shows, and the prev/next buttons change
	 * them; yyear and mmon are copied from them on each redraw and read when a day is tapped;
	 * yyyear is the year the main-screen arrows step through.
	 */
	int year,mon,mmon,yyear,yyyear;
	/**
	 * The start and end dialogs both store themselves here, so it always refers to the dialog
	 * opened most recently.
	 */
	Dialog dlg1;
	ArrayList<String> mItems1,mItems2;
	ArrayAdapter<String> adapter11,adapter22;
	GridView gird1,gird2;
	String cyear,sdate,edate;
	/**
	 * getDbData clears and refills both lists, and the list click handlers index into them by
	 * position, so they have to match what the adapters show.
	 */
	ArrayList<PersonDTO> data1 = new ArrayList<PersonDTO>();
	ArrayList<SpendDTO> data2 = new ArrayList<SpendDTO>();
	PersonDTO person_dto;
	SpendDTO spend_dto;
	SQLiteDatabase db = null;
	DecimalFormat df;
	/**
	 * These three fields work together in onBackPressed: the time of the press that armed the
	 * exit, the time of the current press, and whether a first press is still pending.
	 */
	long m_startTime;
	long m_endTime;
	boolean m_isPressedBackButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_out_list);
		//광고 출력
		AdView ad = (AdView) findViewById(R.id.adView); // 광고
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest); // 광고 메소드		
		today = (TextView) findViewById(R.id.today);
		Bundle extra = getIntent().getExtras();
		// The launching intent must carry extras with gr_name, because every query filters on that
		// group name.
		gr_name = extra.getString("gr_name");
		choiceSdateBtn = (Button) findViewById(R.id.choiceSdateBtn);
		choiceEdateBtn = (Button) findViewById(R.id.choiceEdateBtn);
		textSdate = (TextView) findViewById(R.id.textSdate);
		textEdate = (TextView) findViewById(R.id.textEdate);
		TextView btnMon = (TextView) findViewById(R.id.btnMon);
		spendViewBtn = (Button) findViewById(R.id.spendViewBtn);
		inListBtn = (TextView) findViewById(R.id.inListBtn);
		outListBtn = (TextView) findViewById(R.id.outListBtn);
		textIn = (TextView) findViewById(R.id.income_sum);
		textOut = (TextView) findViewById(R.id.spend_sum);
		textDiff = (TextView) findViewById(R.id.diff_sum);
		//날자출력
		Calendar now = Calendar.getInstance();
		// The header starts at the current year, while the first date range comes from day_info
		// and today's date.
		yyyear = now.get(Calendar.YEAR);		
		fillDate(yyyear);
		Button btnPre = (Button) findViewById(R.id.pre);
		btnPre.setOnClickListener( new View.OnClickListener() {
			@Override
		public void onClick(View v) {
				yyyear --;
		fillDate(yyyear);
		// The arrow replaces the whole range and reloads at once: going back from 2024 gives
		// 2023.01.01 to 2023.12.31.
		sdate = yyyear+".01.01";
		edate = yyyear+".12.31";
		textSdate.setText(sdate);
		textEdate.setText(edate);
		getDbData(gr_name,sdate,edate);
		}
		});
		Button btnNext = (Button) findViewById(R.id.next);
		btnNext.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				yyyear ++;
			fillDate(yyyear);
			sdate = yyyear+".01.01";
			edate = yyyear+".12.31";
			textSdate.setText(sdate);
			textEdate.setText(edate);
			getDbData(gr_name,sdate,edate);
			}
		});				    
	    //종료일 자동으로 금일날자 출력
		Calendar cal = Calendar.getInstance();
		// The dialogs and the year arrows build the same zero-padded yyyy.MM.dd shape, so every
		// range that reaches getDbData has one format.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String strEndDate = sdf.format(cal.getTime());		
		textEdate.setText(strEndDate);
		
		//금액을 콤마기호로 출력
        df = new DecimalFormat("#,##0");

		//시작일 DB에서 불러오기		
        db = openOrCreateDatabase(//database file open
				"membership.db"
				,MODE_PRIVATE
				,null
				);	
		// Opened in MODE_PRIVATE and kept in a field until onDestroy, so every later getDbData
		// call uses this one handle.
		String start_date = null;		
		// The start date comes from the day_info row with _id 1. If that row is missing,
		// start_date stays null.
		String Q_GET_SDATE = "SELECT * from day_info WHERE _id =1";
		Cursor mCursor = db.rawQuery(Q_GET_SDATE,null);
		if(mCursor.moveToNext()){
		 start_date = 	mCursor.getString(mCursor.getColumnIndex("ddate"));
		}
		mCursor.close();		
		textSdate.setText(start_date);		
				
		//텍스트 읽어오기
		String sdate = textSdate.getText().toString();
		String edate = textEdate.getText().toString();
		// onResume follows onCreate, so it runs the same query again with the same dates from the
		// text views.
		getDbData(gr_name,sdate,edate);
		
		//수입상세내역으로 이동
		inListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen gets the dates currently in the text views, even if the search
				// button has not been pressed since they changed.
				Intent intent = new Intent(In_Out_list.this,Income_list_day.class);
				String sdate = textSdate.getText().toString();
				String edate = textEdate.getText().toString();
				intent.putExtra("sdate", sdate);
				intent.putExtra("edate", edate);
				intent.putExtra("gr_name",gr_name);
				startActivity(intent);
				
			}
		});
		
		//지출상세내역으로 이동
		outListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(In_Out_list.this,Spend_list_day.class);
				String sdate = textSdate.getText().toString();
				String edate = textEdate.getText().toString();
				intent.putExtra("sdate", sdate);
				intent.putExtra("edate", edate);
				intent.putExtra("gr_name",gr_name);
				startActivity(intent);
				
			}
		});
		
		btnMon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(In_Out_list.this,Year_list.class);
				intent.putExtra("gr_name",gr_name);
				startActivity(intent);
										
			}
		});
		
		choiceSdateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Choosing a date only changes the text view, and nothing reloads until the search
				// button is pressed or the screen resumes.
				DialogSelectDate1();		
			}
		});
		
		choiceEdateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogSelectDate2();		
			}
		});
		
		//조회버튼을 눌였을 때
		spendViewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				String sday = textSdate.getText().toString();
				String eday = textEdate.getText().toString();
				getDbData(gr_name,sday,eday);
			}
			});
	}
	
	//날자출력구문
	private void fillDate(int cyear){
		// Changes only the year header; the caller sets the range and does the reload itself.
		today.setText(String.valueOf(cyear)+"년 ");				
		}
	
	//재조회구문
	@Override
	protected void onResume() {		
		// Returning from any detail screen reloads totals and lists with the dates now in the text
		// views.
		super.onResume();
		String sday = textSdate.getText().toString();
		String eday = textEdate.getText().toString();
		getDbData(gr_name,sday,eday);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// getDbData must not run after this, because every query uses this handle.
		db.close();
	}
	
	//데이터베이서 조회
	private void getDbData(String gg_name,String sday,String eday){
		// getDbData runs four queries in order: income total, income per person, spending total
		// and spending per event. It rebuilds both adapters and item listeners and shows the
		// difference. It also stores the group and dates in the fields.
		data1.clear();
		data2.clear();
		gr_name = gg_name;
		double d_isum = 0;
		double d_osum = 0;
		sdate = sday;
		edate = eday;
		
		//수입리스트
		String Q_GET_IN_LIST= "SELECT aa._id as _id,aa.ttype as ttype,aa.person_name as person_name,bb.cnt as cnt, bb.amount as amount " +
				"from person_info aa LEFT OUTER JOIN (select person_id as person_id,count(amount) as cnt,sum(amount) as amount " +
				"from income_info where ddate between " +
				"? and ? " +
				"group by person_id) bb on aa._id=bb.person_id where aa.gr_name=?"+" "+ 
				"order by person_name";
		//수입총액
		String Q_GET_IN_SUM= "SELECT sum(bb.sss) as isum from person_info aa,(select person_id as person_id,sum(amount) as sss " +
				"from income_info where ddate between " +
				"? and ? " +
				"group by person_id) bb  where aa._id=bb.person_id and aa.gr_name=?";
		
		
		//지출리스트
		String Q_GET_OUT_LIST = "SELECT event_name as event_name,count(*) as cnt,sum(amount) as amount FROM "+
				"spend_info where gr_name=?"+" and (ddate between "+
				"? and ?) group by event_name";
		//지출총액
		String Q_GET_OUT_SUM = "SELECT sum(amount) as osum FROM "+
				"spend_info where gr_name=?"+" and (ddate between "+
				"? and ?)";
		
		//쿼리 파라미터 (null 그룹명은 "null" 문자열로 조회)
		String[] inArgs = new String[] { sdate, edate, String.valueOf(gr_name) };
		// Argument order must match the placeholders: the income queries take the dates first and
		// then the group, and the spending queries take the group first. The income list is a LEFT
		// OUTER JOIN, so persons of the group with no income in range still appear, with NULL cnt
		// and amount. The income sum joins only persons who have income.
		String[] outArgs = new String[] { String.valueOf(gr_name), sdate, edate };
		
		//수입총액 불러오기		
		Cursor c = db.rawQuery(Q_GET_IN_SUM, inArgs);    	
        // A SUM with no GROUP BY always returns one row, so this branch is taken even when nothing
        // matches, and the value is then NULL.
        if(c.moveToNext() != false){
        	int isum_idx = c.getColumnIndex("isum");
        	d_isum = c.getDouble(isum_idx);
        	String isum = df.format(d_isum);
        	textIn.setText(isum);
          }
        c.close();
			
		//수입리스트 불러오기
        Cursor mCursor1 = db.rawQuery(Q_GET_IN_LIST,inArgs);	
        // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop adds nothing
        // and the list shows empty.
        mCursor1.moveToFirst();		
		while(!mCursor1.isAfterLast()){	
			String idd = mCursor1.getString(mCursor1.getColumnIndex("_id"));	
			String ttype = mCursor1.getString(mCursor1.getColumnIndex("ttype"));
			String person_name = mCursor1.getString(mCursor1.getColumnIndex("person_name"));			
			int cnt = mCursor1.getInt(mCursor1.getColumnIndex("cnt"));			
			double i_sum = mCursor1.getDouble(mCursor1.getColumnIndex("amount"));
			String ssum = df.format(i_sum);
			// The amount goes into the DTO already formatted with commas, so the adapter gets
			// display text, not a number.
			PersonDTO md = new PersonDTO(ttype,idd,person_name,cnt,ssum);			
			data1.add(md);			
			mCursor1.moveToNext();
		}		
		 mCursor1.close();
	   		   	
		//리스트뷰 데이터 바인딩 수입리스트
		adapter_1 = new Person_dto_Adapter(this, R.layout.income_list_byitem, data1);
		listView1 = (ListView)findViewById(R.id.income_list);
		listView1.setAdapter(adapter_1);
		
		//인덱스 가져오기 상세정보
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String sdate = textSdate.getText().toString();
				String edate = textEdate.getText().toString();
				// Positions follow the query's person_name order, which is the same order data1
				// was filled in above.
				PersonDTO person = data1.get(position);
				String idd = person.getIdd();						
				Intent intent1 = new Intent(In_Out_list.this,Person_view2.class);
				intent1.putExtra("sdate",sdate);
				intent1.putExtra("edate", edate);
				intent1.putExtra("id", idd);
				startActivity(intent1);
			}
		});
	
		//지출총액 불러오기
		Cursor c2 = db.rawQuery(Q_GET_OUT_SUM,outArgs);
		 // Same one-row SUM as the income total, filtered only by group and date range on
		 // spend_info.
		 if(c2.moveToNext() != false){
			int osum_idx = c2.getColumnIndex("osum");
			d_osum = c2.getDouble(osum_idx);
			String osum = df.format(d_osum);
			textOut.setText(osum);
			}
			c2.close();	
		
		//지출리스트 불러오기
		Cursor mCursor2 = db.rawQuery(Q_GET_OUT_LIST,outArgs);
		mCursor2.moveToFirst();
		while(!mCursor2.isAfterLast()){
			String event_name = mCursor2.getString(mCursor2.getColumnIndex("event_name"));
			// The per-event count is read as text, because SpendDTO takes it as a string.
			String cnt = mCursor2.getString(mCursor2.getColumnIndex("cnt"));
			double o_sum = mCursor2.getDouble(mCursor2.getColumnIndex("amount"));
			String ssum = df.format(o_sum);
			SpendDTO md = new SpendDTO(event_name,cnt,ssum);			
			data2.add(md);
			mCursor2.moveToNext();
		}
		mCursor2.close();
		
		//리스트뷰 데이터 바인딩
		adapter_2 = new Spend_dto_Adapter(this,R.layout.spend_list_byitem,data2);
		listView2 = (ListView)findViewById(R.id.spend_list);		
		listView2.setAdapter(adapter_2);	
		
		//인덱스 가져오기 상세정보
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The spending detail gets the event name together with the group and the current
			// dates, since the events here are grouped per group.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SpendDTO spend = data2.get(position);
				String event_name = spend.getEvent_name();
				String sdate = textSdate.getText().toString();
				String edate = textEdate.getText().toString();
			Intent intent2 = new Intent(In_Out_list.this,Spend_by_event.class);
			intent2.putExtra("sdate", sdate);
			intent2.putExtra("edate", edate);
			intent2.putExtra("event_name", event_name);
			intent2.putExtra("gr_name", gr_name);
			startActivity(intent2);
		}
	});	
			
		//이익금 계산
		double d_dsum = d_isum - d_osum;
		String s_dsum = df.format(d_dsum);
		textDiff.setText(s_dsum);		
	}
	
	/* 시작년월일 선택을 위한 달력출력 시작*/			
	public void DialogSelectDate1(){
		// The start-date dialog opens on the current month; its setDate button opens Sdate_set and
		// leaves the dialog showing.
		dlg1 = new Dialog(this);
		dlg1.setContentView(R.layout.diary_cal_main1);
		dlg1.setTitle("날짜 선택");
		dlg1.show();
				
		Button setDate  = (Button) dlg1.findViewById(R.id.setDate);
		setDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(In_Out_list.this, Sdate_set.class);
				startActivity(intent);
				}
			});
		today1 = (TextView) dlg1.findViewById(R.id.today);
		mItems1 = new ArrayList<String>();		
		adapter11 = new ArrayAdapter<String>(this,R.layout.simple_list_item_1, mItems1);
		gird1 = (GridView)dlg1.findViewById(R.id.grid1);
		gird1.setAdapter(adapter11);
		//오늘날짜 구하기
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		mon = cal.get(Calendar.MONTH)+1;
		fillDate1(year,mon);
		
	    Button btnPre = (Button) dlg1.findViewById(R.id.pre);
		btnPre.setOnClickListener( new View.OnClickListener() {
		public void onClick(View v) {
		mon --;
		// Stepping back from month 1 gives month 12 of the year before, for example 2024/1 becomes
		// 2023/12.
		if(mon<=0){
			year--;
			mon=12;
		}
		fillDate1(year,mon);
		}
		});
		
	 Button btnNext = (Button) dlg1.findViewById(R.id.next);
		btnNext.setOnClickListener( new View.OnClickListener() {
		public void onClick(View v) {
		mon ++;
		if(mon>12){
			mon = 1;
			year++;
		}
		fillDate1(year,mon);
		}
		});				 
	}
	
	/**
	 * Fills the grid with one blank cell for each weekday before the 1st, because getDay counts
	 * Sunday as 0; a month starting on a Wednesday gets three blanks. Then it adds the day
	 * numbers.
	 */
	public void fillDate1(int year, int mon){
		mItems1.clear();
		today1.setText(String.valueOf(year)+"년 "+mon+"월");
		Date current = new Date(year-1900,(mon-1),1);
		int day = current.getDay();	
	for(int i=0 ; i<day ; i++){
		mItems1.add("");
	}	
	// Day 32 rolls over into the next month, and the day it lands on gives the month's length. A
	// 30-day month lands on day 2, so last is 30; February 2024 lands on March 3, so last is 29.
	current.setDate(32);
	int last = 32 - current.getDate();
	for(int i=1 ; i<= last ; i++){
		mItems1.add(i+"");
	}
		adapter11.notifyDataSetChanged();
		// The listener is set again on each redraw and reads these copies, so a tap uses the month
		// now shown.
		yyear = year;
		mmon = mon;		
		gird1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			String sdd = mItems1.get(position);
			// Blank padding cells hold an empty string, so tapping one shows the day_no toast and
			// keeps the dialog open.
			if(!sdd.equals("")){
			int sday = Integer.parseInt(sdd);		
			// The four branches add a leading zero to a month or day below 10: 2024, month 3, day
			// 7 gives 2024.03.07, and month 11, day 25 gives 2024.11.25.
			if(mmon<10 && sday<10){
			textSdate.setText(Integer.toString(yyear)+".0"+Integer.toString(mmon)+".0"+Integer.toString(sday));
			} else if(mmon<10 && sday>=10){
			textSdate.setText(Integer.toString(yyear)+".0"+Integer.toString(mmon)+"."+Integer.toString(sday));
			} else if(mmon>=10 && sday<10){
			textSdate.setText(Integer.toString(yyear)+"."+Integer.toString(mmon)+".0"+Integer.toString(sday));
			} else if(mmon>=10 && sday>=10){
			textSdate.setText(Integer.toString(yyear)+"."+Integer.toString(mmon)+"."+Integer.toString(sday));		
				}	
			dlg1.dismiss();							
				} else{
			Toast.makeText(In_Out_list.this, R.string.day_no, Toast.LENGTH_SHORT).show();
				 }							
				}
			});		
	}	
	/* 시작년월일 선택을 위한 달력출력 끝*/
	
	/* 종료년월일 선택을 위한 달력출력 시작*/			
	public void DialogSelectDate2(){
		// Works like the start-date dialog, with no setDate button. It reuses dlg1, year, mon,
		// yyear and mmon, so only the dialog opened last works correctly.
		dlg1 = new Dialog(this);
		dlg1.setContentView(R.layout.diary_cal_main2);
		dlg1.setTitle("날짜 선택");
		dlg1.show();
				
		today2 = (TextView) dlg1.findViewById(R.id.today);
		mItems2 = new ArrayList<String>();		
		adapter22 = new ArrayAdapter<String>(this,R.layout.simple_list_item_1, mItems2);
		gird2 = (GridView)dlg1.findViewById(R.id.grid1);
		gird2.setAdapter(adapter22);
		//오늘날짜 구하기
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		mon = cal.get(Calendar.MONTH)+1;
		fillDate2(year,mon);
		
	    Button btnPre = (Button) dlg1.findViewById(R.id.pre);
		btnPre.setOnClickListener( new View.OnClickListener() {
		public void onClick(View v) {
		mon --;
		if(mon<=0){
			year--;
			mon=12;
		}
		fillDate2(year,mon);
		}
		});
		
	 Button btnNext = (Button) dlg1.findViewById(R.id.next);
		btnNext.setOnClickListener( new View.OnClickListener() {
		public void onClick(View v) {
		mon ++;
		if(mon>12){
			mon = 1;
			year++;
		}
		fillDate2(year,mon);
		}
		});				 
	}
	
	/**
	 * Same grid building and padding as fillDate1, except that a tapped day is written to the
	 * end-date view.
	 */
	public void fillDate2(int year, int mon){
		mItems2.clear();
		today2.setText(String.valueOf(year)+"년 "+mon+"월");
		Date current = new Date(year-1900,(mon-1),1);
		int day = current.getDay();	
	for(int i=0 ; i<day ; i++){
		mItems2.add("");
	}	
	current.setDate(32);
	int last = 32 - current.getDate();
	for(int i=1 ; i<= last ; i++){
		mItems2.add(i+"");
	}
		adapter22.notifyDataSetChanged();
		yyear = year;
		mmon = mon;
		gird2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			String edd = mItems2.get(position);
			if(!edd.equals("")){
			int eday = Integer.parseInt(edd);		
			if(mmon<10 && eday<10){
			textEdate.setText(Integer.toString(yyear)+".0"+Integer.toString(mmon)+".0"+Integer.toString(eday));
			} else if(mmon<10 && eday>=10){
			textEdate.setText(Integer.toString(yyear)+".0"+Integer.toString(mmon)+"."+Integer.toString(eday));
			} else if(mmon>=10 && eday<10){
			textEdate.setText(Integer.toString(yyear)+"."+Integer.toString(mmon)+".0"+Integer.toString(eday));
			} else if(mmon>=10 && eday>=10){
			textEdate.setText(Integer.toString(yyear)+"."+Integer.toString(mmon)+"."+Integer.toString(eday));		
				}	
			dlg1.dismiss();							
				} else{
			Toast.makeText(In_Out_list.this, R.string.day_no, Toast.LENGTH_SHORT).show();
				}							
				}
			});	 
		}	
	/* 종료년월일 선택을 위한 달력출력 끝*/
	
	@Override
	public void onBackPressed() {
		// m_startTime starts at 0, so the first press always sees a gap over 2000 ms and only arms
		// the exit.
		m_endTime = System.currentTimeMillis();
		if (m_endTime - m_startTime > 2000L) {
			m_isPressedBackButton = false;			
		}
        // A second press within 2000 ms of the arming press ends the app; a later press just arms
        // it again and repeats the toast.
        if (!m_isPressedBackButton) {
            m_isPressedBackButton = true;
            m_startTime = System.currentTimeMillis();
            Toast.makeText(this, R.string.toast_exit, Toast.LENGTH_SHORT).show();  
        }else{
      	  //애플리케이션 종료
      	  moveTaskToBack(true);
            // After finish, the process is also ended, so nothing from this task stays running.
            finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid() );         
             }			
     }	
}
