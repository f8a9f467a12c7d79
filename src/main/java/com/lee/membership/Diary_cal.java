/*
 * Builds a month calendar grid from the local diary database and shows, in each day cell, the day
 * number, any solar or lunar holiday title and up to two diary notes. currentAdapter is the single
 * rebuild path. The navigation buttons and onResume call it with year and month offsets, and it
 * moves the shared calendar field and fills dayList with leading blanks and one DayVo per day. It
 * then attaches a fresh ScheduleCalendarAdapter, which reads dayList and calendar while drawing.
 * Tapping a dated cell opens Diary_cal_list for that date, and the diary and photo tables are
 * created, if absent, before they are queried.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ibm.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import com.ssomai.android.scalablelayout.ScalableLayout;

public class Diary_cal extends Activity implements
        View.OnClickListener {

    private TextView currentDate;
    private GridView gridView;

    /**
     * Shared by currentAdapter, the grid adapter and the click handler. After a rebuild it rests
     * on the last day of the shown month, so its YEAR and MONTH still name that month.
     */
    private Calendar calendar;
    /**
     * Given the same instant as calendar for each day, so that the lunar month and day can be read
     * from it.
     */
    private ChineseCalendar chinaCal;
    /**
     * Unpadded "year.month.day" of the launch day, e.g. month 3 day 7 gives "yyyy.3.7"; getView
     * compares it against each cell to pick the today layout.
     */
    private String today;

    /**
     * One entry per grid cell in order: blank DayVos for the columns before day 1, then one per
     * day of the month, so an index in this list is a grid position.
     */
    private ArrayList<DayVo> dayList;

    private ScheduleCalendarAdapter adapter;

    //일정이 더 있을 때 표시하는 칸의 배경색상
    private final String PM_COLOR = "#FFFF90";

    /**
     * Ordinals 0 to 6 line up with grid columns because the grid starts on Sunday; getView
     * compares position % 7 with them.
     */
    private enum DayOfTheWeek {
        SUN, MON, TUE, WED, THU, FRI, SAT
    }
    public Activity context;
    /**
     * diary_info holds one row per diary note, keyed by the date string "yyyy.MM.dd" in ddate.
     */
    private static final String Q_CREATE_DIARY_TABLE = "CREATE TABLE diary_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,ddate TEXT,note TEXT,note2 TEXT);";
    /**
     * photo_info links images to diary rows through diary_id; photo_id is later looked up as a
     * MediaStore image _ID.
     */
    private static final String Q_CREATE_PHOTO = "CREATE TABLE photo_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,photo_id TEXT,diary_id INTEGER,note TEXT,note2 TEXT);";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_calendar);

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

        today = Integer.toString(calendar.get(Calendar.YEAR)) + "." + Integer.toString(calendar.get(Calendar.MONTH) + 1) + "."
                + Integer.toString(calendar.get(Calendar.DATE));
    }

    @Override
    public void onClick(View v) {
        // Year buttons shift by one year and month buttons by one month, both counted from the
        // first of the shown month.
        switch (v.getId()) {
            case R.id.sCal_nextYButton:
                currentAdapter(1, 0);
                break;
            case R.id.sCal_nextMButton:
                currentAdapter(0, 1);
                break;
            case R.id.sCal_preMButton:
                currentAdapter(0, -1);
                break;
            case R.id.sCal_preYButton:
                currentAdapter(-1, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first draw happens here rather than in onCreate. Because onResume also runs on
        // return from the list or create screens, the grid is rebuilt with any notes added there.
        currentAdapter(0, 0);
    }

    /**
     * Rebuilds the grid for the month y_value years and m_value months away from the one shown,
     * e.g. (0, -1) moves back one month and (0, 0) redraws the same month. For each day it runs
     * one note query and two holiday queries.
     */
    public void currentAdapter(int y_value, int m_value) {

        String yyyy = null;
        int mm = 0;
        int dayNum = 0;
        String ddate =null;
        String Q_GET_LIST =null;

        // Opened on each rebuild and closed after the day loop, before the adapter is attached.
        SQLiteDatabase db = openOrCreateDatabase("membership.db", MODE_PRIVATE, null);
        // Both tables must exist before the join query below runs against them.
        checkTableIsCreated_diary(db);
        checkTableIsCreated_p(db);

        dayList = new ArrayList<DayVo>();

        // Moving to day 1 first makes DAY_OF_WEEK below describe the first of the month, and the
        // offsets are added from there.
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), 1);
        calendar.add(Calendar.YEAR, y_value);
        calendar.add(Calendar.MONTH, m_value);

        yyyy = String.valueOf(calendar.get(Calendar.YEAR));
        mm = calendar.get(Calendar.MONTH) + 1;
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dayNum - 1 blank cells precede
        // day 1; a month starting on Wednesday (4) gets 3 blanks.
        dayNum = calendar.get(Calendar.DAY_OF_WEEK);

        ArrayList<DayVo> scheduleList = null;
        DayVo vo = null;
        ScheduleVo sv =null;
        String holiday = null;
        String chinaDate = null;

        String mmdd=null;
        String Q_GET_LIST_HOLIDAY1 = null;
        String Q_GET_LIST_HOLIDAY2 = null;
        String note =null;
        String cnt =null;
        ScheduleVo svv = null;

        int sDay = 0;
        int day=0;

        Cursor c = null;
        Cursor cc1=null;
        Cursor cc2=null;
        ArrayList<ScheduleVo> sList =null;
        ArrayList<ScheduleVo> ssList = new ArrayList<ScheduleVo>();


        for (int i = 1; i < dayNum; i++) {
            vo = new DayVo();
            vo.setDay("");
            dayList.add(vo);
        }
        // getActualMaximum gives the month's real length, 28 to 31, read while calendar is still
        // on day 1.
        for (int i = 0; i < calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            vo = new DayVo();

            // Pads month and day to two digits so ddate is always "yyyy.MM.dd", e.g. month 3 and
            // day 7 give "yyyy.03.07". The substrings below depend on this width.
            if (mm < 10 && (i + 1) < 10) {
                ddate = yyyy + ".0" + Integer.toString(mm) + ".0" + Integer.toString(i + 1);
            } else if (mm < 10 && (i + 1) >= 10) {
                ddate = yyyy + ".0" + Integer.toString(mm) + "." + Integer.toString(i + 1);
            } else if (mm >= 10 && (i + 1) < 10) {
                ddate = yyyy + "." + Integer.toString(mm) + ".0" + Integer.toString(i + 1);
            } else if (mm >= 10 && (i + 1) >= 10) {
                ddate = yyyy + "." + Integer.toString(mm) + "." + Integer.toString(i + 1);
            }

            // Reads year, month and day back from fixed positions of ddate (0-4, 5-7, 8-10) and
            // moves calendar onto that day; this expects a four-digit year.
            calendar.set(Integer.parseInt(ddate.substring(0, 4)),
                    Integer.parseInt(ddate.substring(5, 7)) - 1,
                    Integer.parseInt(ddate.substring(8, 10)));
            chinaCal.setTimeInMillis(calendar.getTimeInMillis());

            // "MM.dd" without the year, matched against solar holiday rows.
            mmdd = ddate.substring(5, 10);
            // ChineseCalendar gives the lunar month and day for this instant, padded into
            // chinaDate the same way, e.g. lunar month 1 day 15 gives "01.15".
            int chinaMM = chinaCal.get(Calendar.MONTH) + 1;
            int chinaDD = chinaCal.get(Calendar.DATE);
            chinaDate = "";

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

            // The LEFT OUTER JOIN keeps notes that have no photos; for those bb.cnt is null, which
            // is how the loop below tells them apart.
            Q_GET_LIST = "select aa._id as _id,aa.note as note,bb.cnt as cnt from diary_info aa  LEFT OUTER JOIN (select diary_id as diary_id,count(photo_id) as cnt from photo_info group by diary_id) bb on aa._id=bb.diary_id where aa.ddate='"
                    + ddate + "'";
            // A solar holiday matches when its note is null, so it applies every year, or when its
            // note equals this year.
            Q_GET_LIST_HOLIDAY1 = "SELECT * FROM holiday2_info where ddate='" + mmdd + "' and cate='양력' and (note is null or note='"
                    + yyyy + "')";
            // Lunar holiday rows are matched by lunar month and day alone, with no year filter.
            Q_GET_LIST_HOLIDAY2 = "SELECT * FROM holiday2_info where ddate='" + chinaDate + "' and cate='음력'";


            c = db.rawQuery(Q_GET_LIST, null);
            c.moveToFirst();
            sList = new ArrayList<ScheduleVo>();

            while (c.isAfterLast() == false) {
                note = c.getString(c.getColumnIndex("note"));
                cnt = c.getString(c.getColumnIndex("cnt"));

                sv = new ScheduleVo();
                // A "*" prefix marks a note that has at least one photo row.
                if (cnt != null) {
                    sv.setNote("*" + note);
                } else {
                    sv.setNote(note);
                }

                sList.add(sv);
                c.moveToNext();
            }
            // Set even when no rows came back, so every dated cell has a non-null schedule list.
            vo.setScheduleList(sList);
            c.close();

            cc1 = db.rawQuery(Q_GET_LIST_HOLIDAY1, null);
            cc1.moveToFirst();
            // Only the first matching row's title is used.
            if (cc1.getCount() > 0) {
                holiday = cc1.getString(cc1.getColumnIndex("title"));
                vo.setHoliday(holiday);
            }
            cc1.close();

            cc2 = db.rawQuery(Q_GET_LIST_HOLIDAY2, null);
            cc2.moveToFirst();
            // Checked after the solar lookup, so when a day matches both, the lunar title replaces
            // the solar one.
            if (cc2.getCount() > 0) {
                holiday = cc2.getString(cc2.getColumnIndex("title"));
                vo.setHoliday(holiday);
            }
            cc2.close();

            // Set last; blank leading cells keep the empty day string that the adapter and click
            // handler use to recognise them.
            vo.setDay(String.valueOf(i + 1));
            dayList.add(vo);
        }
        db.close();

        scheduleList = getSchedule();

        for (DayVo schedule : scheduleList) {
            sDay = Integer.parseInt(schedule.getDay());
            for (int i = 0; i < dayList.size(); i++) {
                vo = dayList.get(i);
                try {
                    day = Integer.parseInt(vo.getDay());
                }catch (NumberFormatException  e) {
                    continue;
                }
                if (sDay == day) {
                    vo.setScheduleList(new ArrayList<ScheduleVo>());
                    for (int j2 = 0; j2 < schedule.getScheduleList().size(); j2++) {
                        svv = schedule.getScheduleList().get(j2);
                        ssList.add(svv);
                        vo.setScheduleList(ssList);
                    }
                }
            }
        }


        // calendar now sits on the month's last day, still inside the shown month, so the header
        // names that month.
        currentDate.setText(calendar.get(Calendar.YEAR) + "년  "
                + (calendar.get(Calendar.MONTH) + 1) + "월 ");



        adapter = new ScheduleCalendarAdapter();
        gridView.setAdapter(adapter);

        // The listener is replaced on each rebuild and reads dayList and calendar at tap time.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                DayVo vo = dayList.get(position);

                String yyyy = Integer.toString(calendar.get(Calendar.YEAR));
                int mm = (calendar.get(Calendar.MONTH) + 1);


                String ddd = vo.getDay();
                // Blank leading cells have an empty day and only show a toast.
                if(!ddd.equals("")) {
                    int dd = Integer.parseInt(ddd);
                    String dday = "";


                    // Same two-digit padding as in currentAdapter, so the passed "dday" matches
                    // the ddate values stored in diary_info.
                    if (mm < 10 && dd < 10) {

                        dday = yyyy + ".0" + Integer.toString(mm) + ".0" + Integer.toString(dd);

                    } else if (mm < 10 && dd >= 10) {

                        dday = yyyy + ".0" + Integer.toString(mm) + "." + Integer.toString(dd);

                    } else if (mm >= 10 && dd < 10) {

                        dday = yyyy + "." + Integer.toString(mm) + ".0" + Integer.toString(dd);

                    } else if (mm >= 10 && dd >= 10) {

                        dday = yyyy + "." + Integer.toString(mm) + "." + Integer.toString(dd);
                    }
                    Intent intent = new Intent(Diary_cal.this, Diary_cal_list.class);
                    // Diary_cal_list reads this under the key "dday".
                    intent.putExtra("dday", dday);
                    startActivity(intent);
                }else{
                    Toast.makeText(Diary_cal.this, R.string.day_no, Toast.LENGTH_SHORT).show();
                }


            }
        });
    }


    /**
     * 기념 날 캘린더 정보
     *
     * @return 기념 날 정보 목록 (현재는 빈 목록)
     */
    private ArrayList<DayVo> getSchedule() {
        ArrayList<DayVo> list = new ArrayList<DayVo>();
        return list;
    }

    /**
     * 달력 그리드 어댑터 <br/>
     * currentAdapter 함수에서 달력을 인자에 맞게 수정한 후 gridview.setAdapter(어댑터)로 연결한다
     */
    public class ScheduleCalendarAdapter extends BaseAdapter implements
            View.OnClickListener {

        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public ScheduleCalendarAdapter() {

        }

        @Override
        public int getCount() {
            // The grid shows exactly the cells in dayList, blanks included.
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

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            DayVo vo = dayList.get(position);

            ViewHolder holder;

            // Comparing against the unpadded today string marks the current day's cell.
            boolean isToday = today.equals(calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + vo.getDay());
            // A recycled view is kept only when it was inflated with this cell's layout.
            if (convertView == null || ((ViewHolder) convertView.getTag()).today != isToday) {
                // Today's cell is inflated from schedule_layout2, every other cell from
                // schedule_layout.
                if (isToday) {

                    convertView = inflater.inflate(R.layout.schedule_layout2, viewGroup, false);

                } else {
                    convertView = inflater.inflate(R.layout.schedule_layout, viewGroup, false);
                }

                Context ctx = convertView.getContext();

                // Lays out children in a fixed 80 by 100 unit space: the day label takes the top
                // 25 units and note rows sit below it in 25-unit bands.
                ScalableLayout scalableLayout = new ScalableLayout(ctx, 80, 100);

                TextView dayTv = new TextView(ctx);
                dayTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                scalableLayout.addView(dayTv, 0, 0, 80, 25);
                scalableLayout.setScale_TextSize(dayTv, 18);

                ((LinearLayout) convertView).addView(scalableLayout);

                holder = new ViewHolder();
                holder.day = dayTv;
                // Remembering which layout was inflated lets the check above reuse a view only for
                // a cell of the same kind.
                holder.today = isToday;

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled view still holds the notes of the day it showed before.
            ScalableLayout cell = (ScalableLayout) ((LinearLayout) convertView).getChildAt(1);
            // Keeps child 0, the day label, and drops the note views left from the previous day;
            // this expects the added ScalableLayout at index 1 of the inflated LinearLayout.
            cell.removeViews(1, cell.getChildCount() - 1);

            holder.day.setText(vo.getDay());
            holder.day.setTextColor(Color.BLACK);

            // 날짜가 없는 부분은 클릭 방지
            if (vo.getDay().equals("")) {
                convertView.setClickable(false);
            }

            // 요일별로 달력에서 표시되는 날짜 색상이 바뀐다.
            if (position % 7 == DayOfTheWeek.SAT.ordinal()) {
                holder.day.setTextColor(Color.parseColor("#2E64FE"));

            } else if (position % 7 == DayOfTheWeek.SUN.ordinal()) {
                holder.day.setTextColor(Color.RED);

            }

            // A holiday turns the number red whatever the weekday and appends the title, e.g. day
            // 5 shows "5(title)".
            if (vo.getHoliday() != null) {
                holder.day.setTextColor(Color.RED);
                holder.day.setText(vo.getDay() + "(" + vo.getHoliday() + ")");
            }

            if (vo.getScheduleList() != null) {

                LinearLayout scheduleLayout = (LinearLayout) convertView;

                ScalableLayout scalableLayout = (ScalableLayout) scheduleLayout.getChildAt(1);

                // Up to two notes are drawn at y 25 and 50; a third slot at y 75 instead shows how
                // many more notes there are.
                int scheduleCnt = vo.getScheduleList().size();

                ScheduleVo sv = null;

                TextView scheduleTv = null;
                for (int i = 0; i < scheduleCnt; i++) {
                    sv = vo.getScheduleList().get(i);

                    scheduleTv = new TextView(convertView.getContext());
                    scheduleTv.setGravity(Gravity.CENTER_VERTICAL);



                    // Reached only with three or more notes; with 5 notes it shows "+3", the count
                    // beyond the two drawn rows, and stops.
                    if (i == 2) {
                        scalableLayout.addView(scheduleTv, 0, 75, 100, 25);
                        scalableLayout.setScale_TextSize(scheduleTv, 18);
                        scheduleTv.setBackgroundColor(Color
                                .parseColor(PM_COLOR));
                        scheduleTv.setTextColor(Color.RED);
                        scheduleTv.setText("+" + (scheduleCnt - 2));
                        break;
                    } else {
                        scheduleTv.setTextColor(Color.DKGRAY);
                        scheduleTv.setSingleLine();
                        scalableLayout.addView(scheduleTv, 0, i * 25 + 25, 100, 25);
                        scalableLayout.setScale_TextSize(scheduleTv, 18);
                        // Shades each row differently: row 0 gets rgb(240,255,200), row 1
                        // rgb(245,225,230).
                        scheduleTv.setBackgroundColor(Color.rgb(240 + i * 5, 255 - i * 30, 200 + i * 30));
                        scheduleTv.setText(sv.getNote());
                    }

                }
            }

            return convertView;
        }

        private class ViewHolder {
            public TextView day;
            public boolean today;
        }
    }

    /**
     * Counts sqlite_master rows named diary_info and creates the table only when the count is 0,
     * so repeated calls leave an existing table and its data alone.
     */
    private void checkTableIsCreated_diary(SQLiteDatabase db) {

        String[] params = {"diary_info"};
        String selection = "name=?";
        int cnt = 0;
        Cursor mc = db.query("sqlite_master", new String[]{"count(*)"}, selection, params, null, null, null);
        mc.moveToFirst();

        while (mc.isAfterLast() == false) {
            cnt = mc.getInt(0); // The 0 is the column index, we only have 1
            // column, so the index is 0
            mc.moveToNext();
        }
        mc.close();

        if (cnt == 0) {
            // 테이블이 존재 하지 않으므로 테이블을 생성한다
            db.execSQL(Q_CREATE_DIARY_TABLE);
        }

    }

    /**
     * Same check as for diary_info, applied to photo_info.
     */
    private void checkTableIsCreated_p(SQLiteDatabase db) {

        String[] params2 = {"photo_info"};
        String selection2 = "name=?";
        int cnt2 = 0;
        Cursor mc = db.query("sqlite_master", new String[]{"count(*)"}, selection2, params2, null, null, null);
        mc.moveToFirst();

        while (mc.isAfterLast() == false) {
            cnt2 = mc.getInt(0); // The 0 is the column index, we only have 1
            // column, so the index is 0
            mc.moveToNext();
        }
        mc.close();

        if (cnt2 == 0) {
            // 테이블이 존재 하지 않으므로 테이블을 생성한다
            db.execSQL(Q_CREATE_PHOTO);
        }

    }
}
