/*
 * Builds the main tabbed screen for one member group chosen from a spinner. onCreate opens
 * membership.db and fills the spinner with item_info rows whose note1 is 'gr'. Each selection then
 * rebuilds all four tabs, passing the group name to the first three tab activities, and refreshes
 * the member and non-member counts in textCnt1 and textCnt2. Tab backgrounds switch between an on
 * and an off drawable both when tabs are built and through onTabChanged. The db field stays open
 * for the life of the activity and is shared by getGr and getCount.
 */
package com.lee.membership;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

public class Main extends TabActivity implements TabHost.OnTabChangeListener {
    /**
     * Tab labels double as tab tags, and setupTab picks each tab's content by comparing the tag
     * against them.
     */
    static final String TAB1 = "회원/수입" ;
    static final String TAB2 = "행사/지출" ;
    static final String TAB3 = "현황통계" ;
    static final String TAB4 = "환경설정" ;

    Spinner combo1;
    /**
     * Backing list of group names; adapter1 reads this same list, so getGr refills it in place
     * rather than replacing it.
     */
    ArrayList<String> data1;
    ArrayAdapter<String> adapter1;    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 화면 타이틀바 없애기
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        
        // Main.xml에 있는 컴포넌트 인식
        textCnt1 = (TextView) this.findViewById(R.id.textCnt1);
        textCnt2 = (TextView) this.findViewById(R.id.textCnt2);

        // Create the TabHost that will contain the Tabs
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();

        // 그룹종목을 콤보박스에 넣을 수 있도록 변환
        combo1 = (Spinner) findViewById(R.id.searchGr);
        // data1 and adapter1 must exist before getGr runs, because it fills this list and attaches
        // the adapter to combo1.
        data1 = new ArrayList<String>();
        adapter1 = new ArrayAdapter<String>(this, R.layout.item_spinner, data1);
        
        // 데이터베이스 생성(열기)
        db = openOrCreateDatabase("membership.db" , MODE_PRIVATE , null);
        // 그룹 가져오기
        getGr();

        combo1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
                // The group name is the spinner's current item, which getGr took from the
                // item_name column.
                String gr_name = (String)combo1.getSelectedItem();

                // 선택된 그룹으로 탭을 다시 구성
                tabHost.clearAllTabs();
                // Tabs are cleared first so that each selection rebuilds four tabs instead of
                // appending to the old ones.
                updateTab(gr_name);

                // 회원/비회원 수 표시
                getCount(gr_name);
            }
            @Override
            public void onNothingSelected(AdapterView<?> av) { }
       });
        
    } // end of onCreate

    private void updateTab(String gr_name) { 
        
        // The call order fixes tab indices 0 to 3; tab 0 is then selected.
        setupTab(new TextView(this), TAB1, gr_name);
        setupTab(new TextView(this), TAB2, gr_name);
        setupTab(new TextView(this), TAB3, gr_name);
        setupTab(new TextView(this), TAB4, gr_name);
        
        tabHost.setCurrentTab(0);
    }
    
    private void setupTab(View view, String tag, String gr_name) {
        View tabview = createTabView(tabHost.getContext(), tag);
        
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tabview); 
        // The first three tabs receive the group through the gr_name extra with CLEAR_TOP, while
        // the settings tab gets neither.
        if(tag.equals(TAB1)) {
            intent = new Intent(this, Person_list.class);
            intent.putExtra("gr_name", gr_name);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            tabSpec.setContent(intent);
        } else if(tag.equals(TAB2)) {
            intent = new Intent(this, Spend_cal.class);
            intent.putExtra("gr_name", gr_name);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            tabSpec.setContent(intent);
        } else if(tag.equals(TAB3)) {
            intent = new Intent(this, In_Out_list.class);
            intent.putExtra("gr_name", gr_name);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            tabSpec.setContent(intent);
        } else if(tag.equals(TAB4)) {
            tabSpec.setContent(new Intent(this, Menu1.class));
        }
        
        tabHost.addTab(tabSpec);
        
        // tabHost is re-read from the TabActivity and the listener is set again on each of the
        // four calls, so both hold once the last tab is added.
        tabHost = getTabHost();
        tabHost.setOnTabChangedListener(this);
     
        // Each added tab is reset to the off background and tab 0 is marked on, so after updateTab
        // the first tab shows as selected.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_bg_off); // tab, 미선택시
        }
        
        tabHost.getTabWidget().setCurrentTab(0);
       
        tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_bg_on);
        
    }
    
    @Override  
    public void onTabChanged(String tabId) {  
        // All tabs are set to off first, so only the newly current tab keeps the on background.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {  
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_bg_off); 
        }
        
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_bg_on);  
    } 
    
    private static View createTabView(final Context context, final String text) {
        
        // Inflates the main_tab layout and puts the tag text in its label; this view becomes the
        // tab indicator.
        View view = LayoutInflater.from(context).inflate(R.layout.main_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.tabs_text);
        tv.setText(text);
        return view;
    }

    private void getGr() {
        // Groups are item_info rows flagged with note1='gr', listed in num order.
        String Q_GET_MT = "SELECT * FROM item_info where note1='gr' order by num";
        Cursor mCursor = db.rawQuery(Q_GET_MT, null);
         
        data1.clear();
        // With moveToFirst followed by the isAfterLast check, an empty result leaves data1 empty
        // and the loop never runs.
        mCursor.moveToFirst();
        while (mCursor.isAfterLast() == false) {
            data1.add(mCursor.getString(mCursor.getColumnIndex("item_name")));
            mCursor.moveToNext();
        }
        mCursor.close();
        
        adapter1.notifyDataSetChanged();
        // With at least one group, the spinner's initial selection of the first entry triggers
        // onItemSelected, which builds the tabs and the counts.
        combo1.setAdapter(adapter1);

     }
    
    /**
     * Opened in onCreate before getGr and left open; both getGr and getCount query it.
     */
    SQLiteDatabase db = null;
    /**
     * Reused by setupTab for each tab's content intent.
     */
    Intent intent = null;
    TextView textCnt1 = null;
    TextView textCnt2 = null;
    private TabHost tabHost;
    
    private void getCount(String gr_name) {
        // Counts the group's rows by ttype; for example, a group with three '회원' rows and two
        // '비회원' rows shows 3 in textCnt1 and 2 in textCnt2.
        String Q_GET_CNT1 = "SELECT count(*) as cnt1 FROM person_info where gr_name=? and ttype='회원'";
        String Q_GET_CNT2 = "SELECT count(*) as cnt2 FROM person_info where gr_name=? and ttype='비회원'";
        
        // gr_name is bound as a query argument rather than concatenated into the SQL.
        Cursor mCursor1 = db.rawQuery(Q_GET_CNT1, new String[] { gr_name });
        Cursor mCursor2 = db.rawQuery(Q_GET_CNT2, new String[] { gr_name });
        
        // count(*) returns one row even when nothing matches, so an unknown group shows 0.
        if (mCursor1.moveToNext()) {
            int cnt1 = mCursor1.getInt(mCursor1.getColumnIndex("cnt1"));
            textCnt1.setText(Integer.toString(cnt1));
        }
        mCursor1.close();
        
        if (mCursor2.moveToNext()) {
            int cnt2 = mCursor2.getInt(mCursor2.getColumnIndex("cnt2"));
            textCnt2.setText(Integer.toString(cnt2));
        }
        mCursor2.close();
     }
    
}
