/*
 * Shows a month calendar of income for the group passed in the "gr_name" intent extra. Each day
 * shows its income total under the date, along with solar and lunar holidays from holiday2_info,
 * and month, year and all-time totals are shown too. currentAdapter moves the shared calendar
 * field by the requested years and months, then builds dayList from blank lead cells plus one
 * DayVo per day, querying the database once per day. It then installs a new
 * ScheduleCalendarAdapter, which reads dayList and calendar when drawing cells. The arrow buttons
 * and onResume call it again, and tapping a day opens Income_cal_list for that date. Dates stay
 * zero-padded as yyyy.MM.dd so the equality and LIKE checks on ddate line up.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ibm.icu.util.ChineseCalendar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import com.ssomai.android.scalablelayout.ScalableLayout;

public class Income_cal extends Activity implements View.OnClickListener {

	/**
	 * Background colour of the amount rows drawn under a day number.
	 */
	private final String PM_COLOR = "#FFE8FF";
	
	TextView textMonSum =null;
	TextView textYearSum = null;
	TextView textAllSum =null;
	TextView textGr=null;
	DecimalFormat df;
	/**
	 * Month prefix in yyyy.MM form for the month on screen, set near the end of currentAdapter and
	 * used by the month-total LIKE query.
	 */
	String yearmon;
	
    private TextView currentDate;
    private GridView gridView;
    /**
     * Shared by currentAdapter, the grid adapter and the click listener. After currentAdapter it
     * sits on the last day of the shown month, so its YEAR and MONTH name that month.
     */
    private Calendar calendar;
    private ScheduleCalendarAdapter adapter;
    private ArrayList<DayVo> dayList;
    private ChineseCalendar chinaCal;
    /**
     * Today as year.month.day without zero padding, built once in onCreate; getView builds the
     * same unpadded form for each cell to decide which cell is today.
     */
    private String today;
    public Activity context;
    
	String gr_name = null;
    /**
     * Opened once in onCreate and reused by every query in this activity.
     */
    SQLiteDatabase db = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_calendar);
		
		//For Screen Width & Height
		
		int screen_width = this.getResources().getDisplayMetrics().widthPixels;
		int screen_height = this.getResources().getDisplayMetrics().heightPixels;
		// Widens the window to at least 90% of the screen width and 80% of its height, e.g. a 1080
		// by 1920 pixel screen gives at least 972 by 1536; Math.max keeps a larger size already
		// set.
		int new_window_width = screen_width * 90 /100;
		int new_window_height =  screen_height *80 /100;
		
		ViewGroup.LayoutParams layout = getWindow().getAttributes();
		layout.width = Math.max(layout.width, new_window_width);
		layout.height = Math.max(layout.height, new_window_height);
		getWindow().setAttributes((WindowManager.LayoutParams) layout);
		
		//코마로 숫자 표시 양식 정의.
		df = new DecimalFormat("#,##0");		
		
		textMonSum = (TextView)findViewById(R.id.viewMonSum);
		textYearSum = (TextView)findViewById(R.id.viewYearSum);
		textAllSum = (TextView)findViewById(R.id.viewAllSum);
		textGr = (TextView)findViewById(R.id.textGr);
		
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
        
        today = Integer.toString(calendar.get(Calendar.YEAR))+"." + Integer.toString(calendar.get(Calendar.MONTH) + 1)
     				+"."+Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        
    	gr_name = getIntent().getStringExtra("gr_name");
    	textGr.setText(gr_name);
	    
        db = openOrCreateDatabase("membership.db", MODE_PRIVATE, null);
        
        // Offsets of zero draw the current month; getAllSum then fills the all-time total, which
        // does not depend on the month shown.
        currentAdapter(0,0);
        
		getAllSum();
		
    }

    
    @Override
    public void onClick(View v) {
        // Year buttons move the YEAR field by one and month buttons move MONTH by one; the clicked
        // view's id picks which.
        int id = v.getId();
        if(id == R.id.sCal_nextYButton) {
            currentAdapter(1,0);
        } else if(id == R.id.sCal_nextMButton) {
            currentAdapter(0,1);
        } else if(id == R.id.sCal_preMButton) {
            currentAdapter(0,-1);
        } else if(id == R.id.sCal_preYButton) {
            currentAdapter(-1,0);
        }
    }

	@Override
	protected void onResume(){
		super.onResume();
        // Rebuilds the grid and totals each time the activity comes to the foreground, which on
        // first start repeats what onCreate just did.
        currentAdapter(0,0);
		getAllSum();
	}
	
    public void currentAdapter(int y_value, int m_value){

    	dayList = new ArrayList<DayVo>();
        // Moving to the 1st before adding makes the weekday read below belong to the first day of
        // the target month, which sets how many blank lead cells come first.
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), 1);
        calendar.add(Calendar.YEAR, y_value);
        calendar.add(Calendar.MONTH, m_value);
        
        String yyyy;
        String mmdd;
        
        String ddate = null;
        
        String chinaDate;
        int chinaMM;
        int chinaDD;
        
        String Q_GET_LIST = null;
        
        yyyy = String.valueOf(calendar.get(Calendar.YEAR));
        
        int mm = (calendar.get(Calendar.MONTH) + 1);
        // DAY_OF_WEEK counts Sunday as 1, so the loop below adds dayNum - 1 blank cells: a month
        // starting on Wednesday (4) gets 3.
        int dayNum = calendar.get(Calendar.DAY_OF_WEEK);
        
		// One list for the whole month that receives the entries merged from getSchedule further
		// down.
		ArrayList<ScheduleVo> ssList = new ArrayList<ScheduleVo>();

        // 1일 앞의 빈 칸
        for (int i = 1; i < dayNum; i++) {
            DayVo vo = new DayVo();
            vo.setDay("");
            dayList.add(vo);
        }
        
        // One DayVo per day; getActualMaximum gives 28 to 31 depending on the month and year.
        for(int i=0; i < calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++){
            DayVo vo = new DayVo();
            int day = i+1;
            
            String day_text = "";
            // Zero-pads month and day to two digits, e.g. month 3, day 7 gives yyyy.03.07 and
            // month 11, day 25 gives yyyy.11.25, the form the ddate queries compare with.
            if(mm <10 && day < 10) {
            	day_text = yyyy+".0" + Integer.toString(mm) + ".0" + Integer.toString(day);
            } else if(mm < 10 && day >=10) {
            	day_text = yyyy + ".0"+ Integer.toString(mm)+"." + Integer.toString(day) ;
            } else if(mm >=10 && day <10) {
            	 day_text = yyyy+"."+ Integer.toString(mm)+".0"+Integer.toString(day) ;
            } else if(mm >=10 && day >= 10) {
            	day_text= yyyy+"." + Integer.toString(mm)+"." + Integer.toString(day);
            }
            ddate = day_text;

            // Parses the padded string back (year at 0-4, month at 5-7, day at 8-10) to point the
            // calendar at this day so its instant can be handed to the lunar calendar; after the
            // loop calendar rests on the month's last day.
            calendar.set(Calendar.YEAR,Integer.parseInt(ddate.substring(0, 4)));
            calendar.set(Calendar.MONTH,Integer.parseInt(ddate.substring(5, 7))-1);
            calendar.set(Calendar.DATE,Integer.parseInt(ddate.substring(8, 10)));
            
            // The ChineseCalendar gives the lunar date of the same instant; its MONTH is
            // zero-based, hence the +1 below.
            chinaCal.setTimeInMillis(calendar.getTimeInMillis());  
            // Solar month and day as MM.dd, the key for solar holidays.
            mmdd = ddate.substring(5, 10);
            
            chinaMM = (chinaCal.get(Calendar.MONTH)+1);
			chinaDD = chinaCal.get(Calendar.DATE);
			chinaDate="";
			
			// chinaDate gets the same zero-padded MM.dd form for lunar holidays, e.g. lunar month
			// 1, day 15 gives 01.15.
			if(chinaMM <10) {
				chinaDate += "0"+Integer.toString(chinaMM);
			} else {
				chinaDate += Integer.toString(chinaMM);
			}
				
			chinaDate += ".";
			
			if(chinaDD<10) {
				chinaDate += "0" + Integer.toString(chinaDD);	
			} else {
				chinaDate += Integer.toString(chinaDD);
			}
            
		
			// Sums the group's income on this one date, with the group name bound as the single
			// parameter.
			Q_GET_LIST = "SELECT sum(bb.amount) as insum FROM person_info aa," +
				"income_info bb where aa._id=bb.person_id and aa.gr_name=?" +
				" and bb.ddate='" + ddate + "'" ;

			// A solar holiday matches on MM.dd; with a null note it applies every year, otherwise
			// only in the year stored in note.
			String Q_GET_LIST_HOLIDAY1 = "SELECT * FROM holiday2_info where ddate='" + mmdd + "' and cate='양력'" +
					" and (note is null or note='" + yyyy + "')"; 
			
			String Q_GET_LIST_HOLIDAY2 = "SELECT * FROM holiday2_info where ddate='" + chinaDate + "' and cate='음력'"; 
            
            Cursor c = db.rawQuery(Q_GET_LIST, new String[]{String.valueOf(gr_name)}); 
            
            // A SUM query returns one row even when nothing matches. Only a positive total adds a
            // note, so a day without income still gets an empty, non-null schedule list.
            if ( c.moveToNext() ) {
    			ArrayList<ScheduleVo> sList = new ArrayList<ScheduleVo>();
				double day_sum = c.getDouble(c.getColumnIndex("insum")) ;
				String note ;
				if(day_sum > 0) {
					// Formats with thousands separators, e.g. 1500000 shows as 1,500,000.
					note = df.format(day_sum);
					ScheduleVo sv = new ScheduleVo();
					sv.setNote(note);
					sList.add(sv);
				}
				vo.setScheduleList(sList);
            }
                           	
            c.close();
            
            Cursor cc1 = db.rawQuery(Q_GET_LIST_HOLIDAY1, null);
        	cc1.moveToFirst();
        	
        	// Only the first matching row's title is used for the day.
        	if(cc1.getCount()>0) {
        		String holiday = cc1.getString(cc1.getColumnIndex("title"));
        		vo.setHoliday(holiday);
        	}
      
        	cc1.close();
            
            Cursor cc2 = db.rawQuery(Q_GET_LIST_HOLIDAY2, null);
        	cc2.moveToFirst();
        	
        	// Runs after the solar lookup, so when a day matches both, the lunar title replaces
        	// the solar one.
        	if(cc2.getCount()>0) {
        		String holiday = cc2.getString(cc2.getColumnIndex("title"));
        		vo.setHoliday(holiday);
        	}
        	
        	cc2.close();
            
            // Blank cells come first, so a dayList position equals its grid position and position
            // % 7 is its column.
            vo.setDay(String.valueOf(day));
            
            dayList.add(vo);
        }

        // 달력에 표시할 일정데이터가 있으면 처리한다.
        ArrayList<DayVo> scheduleList = getSchedule();
        // For each entry from getSchedule, day cells with the same day number get ssList as their
        // schedule list with that entry's items added to it.
        for(DayVo schedule : scheduleList) {
            int sDay = Integer.parseInt(schedule.getDay());

            for(DayVo vo : dayList) {

                int day = 0;
                try {
                    // Blank lead cells hold "" and fail to parse here, which skips them.
                    day = Integer.parseInt(vo.getDay());
                } catch(NumberFormatException e) {
                    continue;
                }
                
                if(sDay == day) {
                    vo.setScheduleList(new ArrayList<ScheduleVo>());
                    for(int i=0;i<schedule.getScheduleList().size();i++){
                    	ScheduleVo svv = schedule.getScheduleList().get(i);
                    	ssList.add(svv);
                    	vo.setScheduleList(ssList);
                    }
                }
            }
        }
        
        // Shows year.month of the displayed month without padding; calendar still holds that month
        // after the day loop.
        currentDate.setText(calendar.get(Calendar.YEAR)+"."+(calendar.get(Calendar.MONTH)+1));

        // A new adapter per rebuild, reading the dayList just built.
        adapter = new ScheduleCalendarAdapter();
        gridView.setAdapter(adapter);

        // 달력의 날짜를 선택했을 때의 이벤트처리
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
            	
            	// The grid and adapter both index dayList, so position picks the tapped cell; a
            	// blank cell has an empty day and only gets the toast.
            	DayVo vo =  dayList.get(position);
            	String yyyy = Integer.toString(calendar.get(Calendar.YEAR));
            	
            	int mm = (calendar.get(Calendar.MONTH) + 1); 

            	String ddd = vo.getDay();

            	if(!ddd.equals("")){
                    
                    int dd = Integer.parseInt(ddd);
    				String dday = "";
    				
    			    // Builds the same zero-padded yyyy.MM.dd form as the day loop so the next
    			    // screen can match stored dates.
    			    if(mm <10 && dd < 10) {
    			    	dday = yyyy + ".0"+Integer.toString(mm) + ".0"+Integer.toString(dd);
    			    } else if(mm <10 && dd >=10) {
    			    	dday =yyyy + ".0"+Integer.toString(mm) + "."+Integer.toString(dd);
    			    } else if(mm >=10 && dd <10) {
    			    	dday =yyyy + "."+Integer.toString(mm) + ".0"+Integer.toString(dd);
    			    } else if(mm >= 10 &&dd >=10) {
    			    	dday =yyyy + "."+Integer.toString(mm) + "."+Integer.toString(dd);
    			    }
    				
    			    Intent intent = new Intent(Income_cal.this, Income_cal_list.class);
    			    
    			    // The group name is read back from the header text, which onCreate set from
    			    // the intent extra.
    			    String ggr_name = textGr.getText().toString();
    			    
    				intent.putExtra("dday", dday);
    				intent.putExtra("gr_name", ggr_name);
    				
    				startActivity(intent);
            	} else {
                    Toast.makeText(Income_cal.this, R.string.day_no, Toast.LENGTH_SHORT).show(); 
            	}

			}
        });
        
        // yearmon is yyyy.MM, so LIKE 'yyyy.MM%' matches every day of that month, e.g. month 4
        // gives the prefix yyyy.04.
        if(mm<10) {
        	yearmon = yyyy + ".0" + Integer.toString(mm);
        } else {
        	yearmon = yyyy + "." + Integer.toString(mm);
        }
        
		String sum_Query = "select sum(bb.amount) as amount from person_info aa,income_info bb" +
				" where aa._id=bb.person_id and aa.gr_name=?" + " and bb.ddate" +
				" like '" + yearmon +"%'" ;
		
		// The aggregate row is always present, so the month label is refreshed on every rebuild.
		Cursor c = db.rawQuery(sum_Query, new String[]{String.valueOf(gr_name)});
		if ( c.moveToNext() ) {
			int amount_idx = c.getColumnIndex("amount");
			double mon_sum = c.getDouble(amount_idx);
			textMonSum.setText(df.format(mon_sum));
		}
		c.close();
        
		// Uses only the four-digit year as the prefix, so every month of the shown year counts.
		String sum_Query2 = "select sum(bb.amount) as amount from person_info aa,income_info bb" +
				" where aa._id=bb.person_id and aa.gr_name=?" + " and bb.ddate" +
				" like '" + yyyy +"%'" ;
		
		Cursor c2 = db.rawQuery(sum_Query2, new String[]{String.valueOf(gr_name)});
		if ( c2.moveToNext() ) {
			int amount_idx = c2.getColumnIndex("amount");
			double year_sum = c2.getDouble(amount_idx);
			textYearSum.setText(df.format(year_sum));
		}
		c2.close();

    }
    
	/**
	 * Returns a new, empty list on every call.
	 */
	private ArrayList<DayVo> getSchedule(){
		
        ArrayList<DayVo> list = new ArrayList<DayVo>();
        
        return list;
    }
    
    // 달력에 사용될 요일을 enum으로 선언(일요일부터 시작)
    private enum DayOfTheWeek {
        SUN, MON, TUE, WED, THU, FRI, SAT
    }
    
    // 커스텀 어댑터 생성
    public class ScheduleCalendarAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Made once per adapter from the activity and used to inflate every new cell.
         */
        private LayoutInflater inflater;

        public ScheduleCalendarAdapter() {
            // XML 레이아웃 정보를 메모리상의 View객체로 만들어주는 객체라고 이해하자.
            inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            // One grid cell per dayList entry, blank cells included.
            return dayList.size();
        }

        @Override
        public Object getItem(int i) {
            return dayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position also serves as the item id.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

        	DayVo vo = dayList.get(position);
            ViewHolder holder = null;

            // For a blank cell the built string ends in "." and never equals today.
            boolean isToday = today.equals(Integer.toString(calendar.get(Calendar.YEAR))+"."+(calendar.get(Calendar.MONTH)+1)+"."+vo.getDay());
            // A new view is made when there is none, or when the recycled one was inflated with
            // the other layout: the today layout goes to today's cell only.
            if(view == null || ((ViewHolder) view.getTag()).today != isToday) {

                // schedule_layout2 is used for today's cell, schedule_layout for every other cell.
                if(isToday) {
                	view = inflater.inflate(R.layout.schedule_layout2, viewGroup, false);
                } else {
                	view = inflater.inflate(R.layout.schedule_layout, viewGroup, false);
                }
                	                
                
                Context ctx = view.getContext();
                
                // A 100 by 100 scalable area: the day number fills the top band from 0 to 30 at
                // text size 23, and amount rows stack below it in 30-unit bands.
                ScalableLayout scalableLayout = new ScalableLayout(ctx, 100, 100);
                
                TextView dayTv = new TextView(ctx);
                dayTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                scalableLayout.addView(dayTv, 0,0,80,30);
                scalableLayout.setScale_TextSize(dayTv, 23);

                ((LinearLayout) view).addView(scalableLayout);
                
                // The holder records which layout the view came from, which the reuse test above
                // checks.
                holder = new ViewHolder();
                holder.day = dayTv;
                holder.day.setTextColor(Color.BLACK);
                holder.today = isToday;
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            // A recycled view still holds the amount rows of the day it showed before.
            ScalableLayout cell = (ScalableLayout) ((LinearLayout) view).getChildAt(1);
            // Keeps child 0, the day TextView, and removes every amount row added after it; index
            // 1 of the cell is the ScalableLayout appended when the view was made.
            cell.removeViews(1, cell.getChildCount() - 1);

            // 일요일은 빨강으로, 토요일은 파랑으로 날짜수 표시
            holder.day.setText(vo.getDay());
            // The colour is reset before the weekend and holiday rules because a reused view may
            // still be red or blue.
            holder.day.setTextColor(Color.BLACK);
            
            if(vo.getDay().equals("")) {
            	// The grid's click handler checks for an empty day as well.
            	view.setClickable(false);
            }

            // Blank lead cells keep the columns aligned, so position % 7 is the weekday: 6 is
            // Saturday and 0 is Sunday.
            if(position%7 == DayOfTheWeek.SAT.ordinal()) {
            	holder.day.setTextColor(Color.parseColor("#2E64FE"));
            } else if(position%7 == DayOfTheWeek.SUN.ordinal()) {
            	holder.day.setTextColor(Color.RED);
            }
            
            // A holiday turns the number red whatever the weekday and adds the title in brackets,
            // e.g. 5(title).
            if(vo.getHoliday() !=null) {
            	holder.day.setTextColor(Color.RED);
            	holder.day.setText(vo.getDay() + "(" + vo.getHoliday() + ")");
            }

            // 일정이 있다면, 날짜밑에 금액을 표시함 (세 번째부터는 남은 개수만 표시)
            if(vo.getScheduleList() !=null) {
            	ScalableLayout scalableLayout = (ScalableLayout) ((LinearLayout) view).getChildAt(1);

                int scheduleCnt = vo.getScheduleList().size();
                

                // Rows k=0 and k=1 go at y 30 and 60. At k=2 a +N row at y 90 shows how many
                // remain, e.g. five entries show two amounts and then +3.
                for(int k=0;k<scheduleCnt;k++) {
                	ScheduleVo sv = vo.getScheduleList().get(k);
                	       
                   TextView scheduleTv = new TextView(view.getContext());
                   scheduleTv.setGravity(Gravity.CENTER_VERTICAL);
                  if(k==2) {
                	   scalableLayout.addView(scheduleTv, 0,90,100,30);
                	   scalableLayout.setScale_TextSize(scheduleTv, 22);
                	   
               	   scheduleTv.setBackgroundColor(Color.parseColor(PM_COLOR));
               	   scheduleTv.setTextColor(Color.RED);
               	   
                	  scheduleTv.setText("+"+String.valueOf(scheduleCnt-2));
                	  // Returning here ends the loop, so entries after the second are never drawn.
                	  return view;
                  }else {
                	  scheduleTv.setTextColor(Color.BLUE);
                	  scheduleTv.setSingleLine();
                	  scalableLayout.addView(scheduleTv, 0,k*30+30,100,30);
                	  scalableLayout.setScale_TextSize(scheduleTv, 22);
               	   
               	   scheduleTv.setBackgroundColor(Color.parseColor(PM_COLOR));
                	  
                	   scheduleTv.setText(sv.getNote());
                
                 }
                   
                }
            }
            
            return view;
        }

		@Override
		public void onClick(View v) {
		}

        private class ViewHolder {
            public TextView day;
            /**
             * True when the view was inflated from the today layout.
             */
            public boolean today;
        }
    }
    
	/**
	 * Totals every income row of the group, whatever its date, and shows it with thousands
	 * separators; the result does not change with the month on screen.
	 */
	private void getAllSum() {
		String sum_in ="select sum(bb.amount) as in_amount from person_info aa,income_info bb WHERE " +
				"aa._id=bb.person_id and aa.gr_name=?";
		Cursor c1 = db.rawQuery(sum_in, new String[]{String.valueOf(gr_name)});
		
		if( c1.moveToNext() ){
			int in_amount_idx = c1.getColumnIndex("in_amount");
			double in_sum = c1.getDouble(in_amount_idx);
			String s_in_sum=  df.format(in_sum);
			textAllSum.setText(s_in_sum);
		}
		c1.close();
	}

}
