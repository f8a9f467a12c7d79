/*
 * Lists every income entry of the group named by the "gr_name" intent extra, joining income_info
 * rows to the person_info rows of that group and showing them through a cursor adapter. The radio
 * group picks one of three orders and stores it in sel. getDbData runs the matching query and
 * builds a new adapter. onResume calls it again with the saved order, so the list reloads each
 * time the screen comes back. Tapping a row opens Income_edit with that row's _id as a string
 * extra.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Income_all_list extends Activity {
	RadioButton radioButton;
	private RadioGroup rg;
	TextView textGr = null;
	/**
	 * Current sort key: ddate_a, ddate_d or person_name. It starts as ascending date and keeps the
	 * last choice between onResume calls.
	 */
	String sel="ddate_a";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_all_list_main);
		// Requests a banner and loads it into the adView from the layout before any list data is
		// queried.
		AdView ad = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);
		textGr = (TextView)findViewById(R.id.gr_name);
	    rg = (RadioGroup)findViewById(R.id.radioGroup1);
	    // Each change of the checked button reloads the list in the new order at once; an id
	    // matching none of the three leaves sel and the list as they were.
	    rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
	        @Override
	        public void onCheckedChanged(RadioGroup group, int checkedId) {
	            if(checkedId == R.id.radio1) {
	            	sel = "ddate_a";
	            	getDbData(sel);
	            } else if(checkedId == R.id.radio2) {
	            	sel="ddate_d";
	            	getDbData(sel);
	            } else if(checkedId == R.id.radio3) {
	            	sel="person_name";
	            	getDbData(sel);
	            }
	        }
	    });
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// onCreate runs no query, so this call also fills the list on first start, and later it
		// reloads the data as it is when the screen returns.
		getDbData(sel);
	}
		
	private void getDbData(String sel){
		SQLiteDatabase db;
		db = openOrCreateDatabase("membership.db", MODE_PRIVATE, null);
		
		Cursor mCursor;
		String gr_name = getIntent().getStringExtra("gr_name");
		textGr.setText(gr_name);
		String Q_GET_LIST;
		// Any key other than the two date keys falls into the last branch, so person_name sorts by
		// name and then by newest date first.
		if(sel.equals("ddate_a")) {
		     // The _id alias is required because the cursor adapter needs a column named _id,
		     // whose value becomes the id passed to the click listener; note1 is aliased to note
		     // to match the from array.
		     Q_GET_LIST = "SELECT aa._id as _id,aa.ddate as ddate,bb.ttype as ttype,bb.person_name as person_name," +
		     		"aa.item_name as item_name,aa.s_amount as s_amount,aa.note1 as note " +
		     		"FROM income_info aa, person_info bb " +
		     		"where aa.person_id=bb._id and bb.gr_name=? order by ddate asc";
		} else if(sel.equals("ddate_d")) {
			Q_GET_LIST = "SELECT aa._id as _id,aa.ddate as ddate,bb.ttype as ttype,bb.person_name as person_name," +
		     		"aa.item_name as item_name,aa.s_amount as s_amount,aa.note1 as note " +
		     		"FROM income_info aa, person_info bb " +
		     		"where aa.person_id=bb._id and bb.gr_name=? order by ddate desc";
		} else {
			Q_GET_LIST = "SELECT aa._id as _id,aa.ddate as ddate,bb.ttype as ttype,bb.person_name as person_name," +
		     		"aa.item_name as item_name,aa.s_amount as s_amount,aa.note1 as note " +
		     		"FROM income_info aa, person_info bb " +
		     		"where aa.person_id=bb._id and bb.gr_name=? order by person_name asc,ddate desc";
		}
		
		// 그룹명은 바인딩 인자로 전달 (null이면 "null" 문자열로 비교)
		mCursor = db.rawQuery(Q_GET_LIST, new String[]{String.valueOf(gr_name)});		
		
		mCursor.moveToFirst();
		
		// 출력을 위한 컬럼 설정 
        String[] from = {"ttype","ddate","person_name","item_name", "s_amount","note"};

        // 리스트를 위한 어댑터 객체 생성 
		ListView listView = (ListView)findViewById(R.id.income_list);
		
		// Pairs the from columns with the view ids by position, so both arrays must keep the same
		// order and the same length, six each.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(listView.getContext(),
				R.layout.income_list_day, mCursor, 
					from, new int[]{R.id.ttype,R.id.ddate, R.id.person_name,R.id.item_name, R.id.s_amount, R.id.note});
		
        listView.setAdapter(adapter);
		
		// Draws a 1-pixel grey line between rows.
		listView.setDivider(new ColorDrawable(Color.rgb(149, 145, 145)));
		listView.setDividerHeight(1); 		
		
        // 리스트 항목을 선택했을 때 이벤트 처리 
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      @Override
	      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	         
	        //id는 키 값 
	              	
	    	Intent intent = new Intent(Income_all_list.this,Income_edit.class);
	        // Here id is the income_info _id read from the cursor, passed on as a string extra.
	        intent.putExtra("id",Long.toString(id));
	        startActivity(intent);		// Activity 실행
			
	      }
	     });	
		
	}
	
}
