/*
 * Shows one group's income and spending for a single year, as a monthly bar chart and a twelve-row
 * month list with yearly totals. The group name comes in through the intent and is kept in
 * textMeeting, where getChart and listmon read it back. The year field is the shared state: the
 * previous and next buttons change it by one, then call fillDate, getChart and listmon in turn.
 * Both getChart and listmon open the membership database and query it once per month by year-month
 * prefix. Tapping a month row opens Year_list2 for that month.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class Year_list extends Activity {
	/**
	 * Formats amounts with thousands grouping and no decimals, e.g. 1234567.8 becomes "1,234,568".
	 */
	DecimalFormat df;
	/**
	 * Upper bound of the chart's Y axis, in units of 10,000; getChart recomputes it before
	 * setChartSettings reads it.
	 */
	double max_amount=600;
	int year;
	/**
	 * Month rows shown in the list, refilled by listmon; the item click listener indexes into it
	 * by position, so its order must match the adapter's.
	 */
	ArrayList<YearDTO> data = new ArrayList<YearDTO>();
	YearDTOAdapter adapter;
	ListView listView2=null;
	protected GraphicalView mChartView;
	TextView today;
    TextView textIncome = null;
    TextView textSpend = null;
    TextView textDiff = null;
	TextView textMeeting = null;
	String cyear;
	/**
	 * Chart text sizes; onCreate replaces both defaults with fractions of the screen width before
	 * any chart is built.
	 */
	int text_Size=30;
	int value_Size=40;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.year_list_main);
        
        // Look up the AdView as a resource and load a request.
        AdView ad = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);
        
        //해상도 구하기
    	DisplayMetrics metrics = getResources().getDisplayMetrics();
    	int screen_width = metrics.widthPixels;

        //숫자 포맷
        df = new DecimalFormat("#,##0");
        
        //그래프 글자 사이즈 조정
        text_Size=screen_width/30;
        // Example: a 1080-pixel-wide screen gives a text size of 36 and a value size of 27.
        value_Size=screen_width/40;
        
    	today=(TextView) findViewById(R.id.today);    	
    	textMeeting = (TextView) findViewById(R.id.textMeeting);
        textIncome = (TextView) findViewById(R.id.textIncome);
        textSpend = (TextView) findViewById(R.id.textSpend);
        textDiff = (TextView) findViewById(R.id.textDiff);
    	
    	Bundle bundle = getIntent().getExtras();
		// The caller must supply extras; without any, bundle is null and getString throws a
		// NullPointerException.
		String gr_name = bundle.getString("gr_name");
		
		// 그룹 이름 보여주기
        textMeeting.setText(gr_name);

    	//오늘 날짜, 년, 월, 일 가져오기
    	Calendar cal = Calendar.getInstance();
    	year=cal.get(Calendar.YEAR);
    	    	
    	// Only the list is built here; the chart is first drawn in onResume, which runs after
    	// onCreate.
    	fillDate(year);
    	listmon(year);

    	//이전 버튼
    	Button btnPre=(Button) findViewById(R.id.pre);
    	btnPre.setOnClickListener(
		   new View.OnClickListener()
		   {
		   		public void onClick(View v) 
		   		{			   			
		   			year--;
		   			fillDate(year);
		   			getChart(year);
		   			listmon(year);
		   		}
		   }
   		);

    	//다음 버튼
    	Button btnNext=(Button) findViewById(R.id.next);
    	btnNext.setOnClickListener(
		   new View.OnClickListener()
		   {
		   		public void onClick(View v) 
		   		{			   			
		   			year++;
		   			fillDate(year);
		   			getChart(year);
		   			listmon(year);
		   		}
		   }
   		);
	}
	
	private void fillDate(int year) {		
		//현재 날짜 표시
		today.setText(year + "년 ");
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		// Rebuilding on every resume makes the chart and list show current database totals after
		// returning from the detail screens.
		getChart(year);
		listmon(year);
	}
	
	private void getChart(int year) {
    	cyear=Integer.toString(year);
    	
    	//그룹명
        String gr_name = textMeeting.getText().toString();
    	
    	//데이터베이스 설정
        SQLiteDatabase db = openOrCreateDatabase("membership.db",SQLiteDatabase.OPEN_READWRITE, null); 
        
      //그래프 영역 초기화
        LinearLayout chart_area = (LinearLayout)findViewById(R.id.chart_area);
        // Clears the previous chart so that each call leaves exactly one chart view in the area.
        chart_area.removeAllViews();
    	
    	//그래프 최대값을 위한 월 수입금 최대값 쿼리
        String Q_GET_MAX1 = "select max(t_amount) as t_mmax_amount from (select SUBSTR(ddate, 1, 7) as year_mon,sum(bb.amount) as t_amount from person_info aa,income_info bb where aa._id=bb.person_id and aa.gr_name=? and bb.ddate like ? group by SUBSTR(ddate, 1, 7))";    	
    	//그래프 최대값을 위한 월 지출금 최대값 쿼리
        String Q_GET_MAX2 = "select max(m_amount) as m_mmax_amount from (SELECT SUBSTR(ddate, 1, 7) as year_mon,sum(amount) as m_amount from spend_info where gr_name=? and ddate like ? group by SUBSTR(ddate, 1, 7))";
        
        Cursor imax1;
    	double t_imax_amount=0;
        Cursor imax2;
    	double m_imax_amount=0;
        // The year plus "%" matches every date in that year; the inner query groups by the first
        // seven characters, so the result is the largest single-month total.
        imax1=db.rawQuery(Q_GET_MAX1, new String[] {gr_name, cyear+"%"});
        imax1.moveToFirst();
        int rowCount1=imax1.getCount();
        if(rowCount1>0){
        	// An aggregate over no matching rows still returns one row, so this branch runs even
        	// for an empty year.
        	t_imax_amount = imax1.getDouble(0);
        	
        }
        imax1.close();
        
        imax2=db.rawQuery(Q_GET_MAX2, new String[] {gr_name, cyear+"%"});
        imax2.moveToFirst();
        int rowCount2=imax2.getCount();
        if(rowCount2>0){
        	m_imax_amount = imax2.getDouble(0);
        	
        }
        imax2.close();
        
        //max_amount 설정
        if(t_imax_amount>m_imax_amount){
        	// Example: a largest monthly income of 250,000 gives 25 × 1.2 = 30, leaving headroom
        	// of one fifth above the tallest bar.
        	max_amount=(t_imax_amount/10000)*1.2;
        } else {
        	max_amount=(m_imax_amount/10000)*1.2;                            
        }
    	
       // 이번해 날짜 목록
        Cursor mCursor1;
        Cursor mCursor2;
        String year_mon;
        
        //그래프 만들기 ----------------------------
        String[] titles = new String[] {"수입","지출"};
        double[] inValues = new double[12];
        double[] outValues = new double[12];             
        List<double[]> values = new ArrayList<double[]>();
        
        // 이번해 월별 수금 총액
        for(int mm=0;mm<12;mm++){
           // Zero-pads the month so the prefix has the same seven-character form as the grouped
           // dates, e.g. month 3 becomes the year followed by ".03".
           if ((mm+1) < 10 ) {
               //String과 int형 붙이기
               year_mon = cyear + ".0" + Integer.toString(mm+1);
           }
           else {
               //String과 int형 붙이기
               year_mon = cyear + "." + Integer.toString(mm+1);                    	
           }
           
           String in_Query = "select sum(bb.amount) as income_sum from person_info aa,income_info bb where aa._id=bb.person_id and aa.gr_name=? and bb.ddate like ?";                    
           String out_Query = "select sum(amount) as spend_sum from spend_info where gr_name=? and ddate like ?";
           mCursor1 = db.rawQuery(in_Query,new String[] {gr_name, year_mon+"%"});
           mCursor1.moveToFirst();
           // Converted to whole units of 10,000 and truncated, e.g. 123,456 becomes 12, matching
           // the units of max_amount.
           inValues[mm] = (int) ( mCursor1.getDouble(0)/10000) ;
           mCursor1.close();
           
           mCursor2 = db.rawQuery(out_Query,new String[] {gr_name, year_mon+"%"});
           mCursor2.moveToFirst();
           outValues[mm] = (int) (mCursor2.getDouble(0)/10000) ;
           mCursor2.close();
           
        }
        // The database is closed once all twelve months are copied into the arrays; nothing below
        // reads it.
        db.close();
        
        values.add(inValues);
        values.add(outValues); 
        
        int[] colors = new int[] { Color.rgb(88,83,235), Color.rgb(255,90,90)};
        
        XYMultipleSeriesRenderer renderer = buildBarRenderer(colors);
        // X runs from 0.5 to 12.5 to leave half a bar of space around twelve bars; the Y range
        // comes from max_amount.
        setChartSettings(renderer, "", "월별(만원)", "", 0.5, 12.5,0,500, Color.BLACK, Color.BLACK);
        renderer.setBarSpacing(0.5);
        renderer.setXLabels(12);
        renderer.setChartValuesTextSize(value_Size);
        renderer.setYLabels(0);
        renderer.setXLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        // The bottom margin is twice the value text size to make room for the month labels.
        renderer.setMargins(new int[] {10, 10, (value_Size*2),10});        
        renderer.setMarginsColor(Color.rgb(230,230,230));
        renderer.setXLabelsColor(Color.DKGRAY);
        renderer.setLegendHeight(text_Size*2);
        renderer.setLegendTextSize(text_Size);
        
        // Panning is allowed horizontally only.
        renderer.setPanEnabled(true, false);
        
        // Index 0 is the income series and index 1 the spending series, following the order of
        // titles, values and colors.
        SimpleSeriesRenderer r1 = renderer.getSeriesRendererAt(0);
        r1.setDisplayChartValues(true);
        r1.setChartValuesTextSize(value_Size);
        r1.setGradientEnabled(true);
        r1.setGradientStart(-100, Color.rgb(157,206,255));
        r1.setGradientStop(100, Color.rgb(157,206,255));

        SimpleSeriesRenderer r2 = renderer.getSeriesRendererAt(1);
        r2.setDisplayChartValues(true);
        r2.setChartValuesTextSize(value_Size);
        r2.setGradientEnabled(true);
        r2.setGradientStart(-100, Color.rgb(255,193,158));
        r2.setGradientStop(100, Color.rgb(255,193,158));
        
        
        
        mChartView = ChartFactory.getBarChartView(Year_list.this, buildBarDataset(titles, values),renderer, BarChart.Type.DEFAULT);        
        chart_area.addView(mChartView);  
    }
	
	/**
     * Builds a bar multiple series dataset using the provided values.
     * 
     * @param titles
     *            the series titles
     * @param values
     *            the values
     * @return the XY multiple bar dataset
     */
    protected XYMultipleSeriesDataset buildBarDataset(String[] titles,
            List<double[]> values) {
        // Pairs titles[i] with values.get(i), so values needs at least as many arrays as titles;
        // each array's order becomes the bar order.
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            CategorySeries series = new CategorySeries(titles[i]);
            double[] v = values.get(i);
            int seriesLength = v.length;
            for (int k = 0; k < seriesLength; k++) {
                series.add(v[k]);
            }
            dataset.addSeries(series.toXYSeries());
        }
        return dataset;
    }

    /**
     * Builds a bar multiple series renderer to use the provided colors.
     * 
     * @param colors
     *            the series renderers colors
     * @return the bar multiple series renderer
     */
    protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
        // Adds one series renderer per color in order; getChart later fetches indexes 0 and 1, so
        // it must pass at least two colors.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(text_Size);
        renderer.setChartTitleTextSize(text_Size);
        renderer.setLabelsTextSize(text_Size);
        renderer.setLegendTextSize(text_Size); 
        
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(colors[i]);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * Sets a few of the series renderer settings.
     * 
     * @param renderer
     *            the renderer to set the properties to
     * @param title
     *            the chart title
     * @param xTitle
     *            the title for the X axis
     * @param yTitle
     *            the title for the Y axis
     * @param xMin
     *            the minimum value on the X axis
     * @param xMax
     *            the maximum value on the X axis
     * @param yMin
     *            the minimum value on the Y axis
     * @param yMax
     *            the maximum value on the Y axis
     * @param axesColor
     *            the axes color
     * @param labelsColor
     *            the labels color
     */
    protected void setChartSettings(XYMultipleSeriesRenderer renderer,
            String title, String xTitle, String yTitle, double xMin,
            double xMax, double yMin, double yMax, int axesColor,
            int labelsColor) {
        // The Y axis is always set from 0 to max_amount, so getChart must compute max_amount
        // before calling this.
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(max_amount);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }
	
	/**
	 * For each month, sums income for the group's members and the group's spending, formats both
	 * and their difference, and adds a row to data. The yearly totals are summed from the raw
	 * doubles, then formatted once, so rounding in the display strings does not accumulate.
	 */
	private void listmon(int year) {
        //Listview 만들기
        String yyyy = Integer.toString(year);
        
        //그룹명
        String gr_name = textMeeting.getText().toString();
        
        //데이터베이스 설정
        SQLiteDatabase db = openOrCreateDatabase("membership.db",SQLiteDatabase.OPEN_READWRITE, null); 

        String Q_GET_INCOME,Q_GET_SPEND,year_mon, income_sum, spend_sum, s_diff;
		double d_income_sum, d_spend_sum, d_diff;
		double all_income=0;
		double all_spend=0;
		double all_diff=0;
		String sall_income,sall_spend,sall_diff;
        Cursor mCursor1,mCursor2;
		//recycleview 리스트
        data.clear();
		
        for(int mm=1;mm<13;mm++){
       	    
        	if (mm < 10 ) {
       	    //String과 int형 붙이기
        	year_mon = yyyy + ".0" + Integer.toString(mm);
        	}
        	else {
       	    //String과 int형 붙이기
        	year_mon = yyyy + "." + Integer.toString(mm);                    	
        	}
       	    
            Q_GET_INCOME = "select sum(bb.amount) as income_sum from person_info aa,income_info bb where aa._id=bb.person_id and aa.gr_name=? and bb.ddate like ?";                    
            Q_GET_SPEND = "select sum(amount) as spend_sum from spend_info where gr_name=? and ddate like ?";
            
            mCursor1 = db.rawQuery(Q_GET_INCOME,new String[] {gr_name, year_mon+"%"});
            mCursor2 = db.rawQuery(Q_GET_SPEND,new String[] {gr_name, year_mon+"%"});
            
            // 수입금액
            mCursor1.moveToFirst();
            d_income_sum = mCursor1.getDouble(0);
            income_sum = df.format(d_income_sum);
            mCursor1.close();
            
            // 지출금액
            mCursor2.moveToFirst();
            d_spend_sum = mCursor2.getDouble(0);
            spend_sum = df.format(d_spend_sum);
            mCursor2.close();
            
            // 차액
            d_diff=d_income_sum-d_spend_sum;
            s_diff = df.format(d_diff);

            YearDTO md = new YearDTO(year_mon, income_sum, spend_sum, s_diff);
            data.add(md);
            
            // 수입금액 합계
            all_income=all_income+d_income_sum;
            // 지출금액 합계
            all_spend=all_spend+d_spend_sum;
            // 차액 합계
            all_diff=all_diff+d_diff;
        }
        db.close();

        sall_income = df.format(all_income);
        sall_spend =  df.format(all_spend);
        sall_diff = df.format(all_diff);
        textIncome.setText(sall_income);
        textSpend.setText(sall_spend);
        textDiff.setText(sall_diff);
        
        // Each call builds a new adapter over the refilled data and replaces the one on the list.
        adapter = new YearDTOAdapter(this, R.layout.year_list, data);
        listView2=(ListView) findViewById(R.id.listView);
        listView2.setAdapter(adapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> adapterView, View view, int position, long idx) {
            	YearDTO yymm = data.get(position);

                // This is the year-month string, e.g. the year followed by ".07"; Year_list2 uses
                // it as a prefix to match that month's dates.
                String ddate =yymm.getDate();

                
                Intent intent = new Intent(Year_list.this, Year_list2.class);
                String gr_name = textMeeting.getText().toString();
                
                intent.putExtra("ddate", ddate);
                intent.putExtra("gr_name", gr_name);
                startActivity(intent);

            }

        });
    }

}
