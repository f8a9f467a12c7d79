/*
 * Shows one group's people in two lists, members (ttype '회원') through getData1 and non-members
 * ('비회원') through getData2, each with the count and sum of their income_info rows, plus income,
 * spending and difference totals from calcusum; the group comes from the "gr_name" extra. All
 * three loads run in onCreate and again in onResume, so changes made in screens started from here
 * appear on return. The member list shares m_cursor and the check array with SendSms: SiteAdapter
 * resets check to one slot per cursor row, checkbox taps update it, and SendSms turns checked rows
 * into a phone list for the SMS screen. Two toggles reload the member list with another sort or
 * with every row checked.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class Person_list extends Activity {
	
	SiteAdapter site_adapter = null;
	SiteAdapter site_adapter2 = null;
	/**
	 * Cursor behind the member list, closed before each reload; SendSms and the item click read
	 * rows from it by position.
	 */
	Cursor m_cursor;
	/**
	 * Cursor behind the non-member list, closed before each reload.
	 */
	Cursor m_cursor2;
	
	Button sendSMS = null;
	Button btnCreate = null;
	Button btnCreate2 = null;
	Button btnCal = null;
	Button btnView = null;
	
	SQLiteDatabase db = null;
	String gr_name;
	
	EditText receiver;
	
	ToggleButton tb_sms;
	ToggleButton tb_num;
	
	TextView textInAll, textOutAll, textDifAll;
	/**
	 * Grouping pattern used for every amount, e.g. 1234567.0 shows as "1,234,567".
	 */
	DecimalFormat df;
	
	/**
	 * Timestamp and flag for the press-twice-to-exit handling in onBackPressed.
	 */
	long m_startTime, m_endTime;
	boolean m_isPressedBackButton = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_list_main);
		
		//Admob
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);
		
		// The caller must pass the group name; every query and every started screen is scoped to
		// it.
		gr_name=getIntent().getExtras().getString("gr_name");
		
		db = openOrCreateDatabase("membership.db", SQLiteDatabase.OPEN_READWRITE, null);
		
		df=new DecimalFormat("#,##0");
		textInAll = (TextView) findViewById(R.id.inAll);
		textOutAll = (TextView) findViewById(R.id.outAll);
		textDifAll = (TextView) findViewById(R.id.difAll);
		
		sendSMS = (Button) findViewById(R.id.sendSMS);
		sendSMS.setOnClickListener(SendSms);
		
		// These run again from onResume, which follows onCreate, so the first start loads twice.
		getData1(gr_name,0,1);
		getData2(gr_name);
		calcusum(gr_name);
		
		//동문추가
		btnCreate = (Button) findViewById(R.id.btnCreate);
		// Each of the four buttons starts another screen for the same group, passing gr_name on.
		btnCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Person_list.this,Person_create.class);
				intent.putExtra("gr_name", gr_name);
				startActivity(intent);          
			}
		});
		
		btnCreate2 = (Button) findViewById(R.id.btnCreate2);
		btnCreate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				Intent intent = new Intent(Person_list.this,Person_create2.class);
				intent.putExtra("gr_name", gr_name);
				startActivity(intent);          
			}
		});
		
		//수입등록
		btnCal = (Button) findViewById(R.id.btnCal);
		btnCal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Person_list.this,Income_cal.class);
				intent.putExtra("gr_name", gr_name);
				startActivity(intent);          
			}
		});
		
		//목록보기
		btnView = (Button) findViewById(R.id.btnView);
		btnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Person_list.this,Income_all_list.class);
				intent.putExtra("gr_name", gr_name);
				startActivity(intent);          
			}
		});
		
		
		//번호순정렬토글
		tb_num=(ToggleButton)findViewById(R.id.toggleNum);
		tb_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked sorts by name (sel 2), unchecked goes back to number order; either way
				// every checkbox resets to unchecked since value is 0.
				if(tb_num.isChecked()) {
					getData1(gr_name,0,2);
				}else {
					getData1(gr_name,0,1);
				}
			}
		});
     
		//체크토글
		tb_sms=(ToggleButton)findViewById(R.id.toggleSms);
		tb_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked reloads in number order with every row pre-checked; unchecked clears all
				// checks. Both also replace any name ordering chosen with tb_num.
				if(tb_sms.isChecked()) {
					getData1(gr_name,1,1);
				}else {
					getData1(gr_name,0,1);
				}
			}
		});
	}
	
	//SQLite DB와 연동하여 회원 List 정보 가져오기
	public void getData1(String gr_name, int value, int sel)
	{
		String Q_GET_LIST;
		// sel 1 orders by note2 read as an integer, so 2 sorts before 10; any other sel orders by
		// name. value is the starting state of every checkbox.
		if(sel==1) {
			// The LEFT OUTER JOIN keeps people with no income rows, whose cnt and amount come back
			// NULL; aliasing aa._id as _id gives CursorAdapter the _id column it requires.
			Q_GET_LIST = "SELECT aa._id as _id,aa.person_name as person_name,aa.tele as tele,bb.cnt as cnt, bb.amount as amount,aa.note2 as note2 "
					+" from " +
					"person_info aa  LEFT OUTER JOIN (select person_id as person_id,count(amount) as cnt,sum(amount) as amount from income_info group by person_id) bb on aa._id=bb.person_id" +
					" where aa.gr_name=? and aa.ttype='회원' order by CAST(note2 as integer)";
		}else {
			Q_GET_LIST = "SELECT aa._id as _id,aa.person_name as person_name,aa.tele as tele,bb.cnt as cnt, bb.amount as amount,aa.note2 as note2 "
					+" from " +
					"person_info aa  LEFT OUTER JOIN (select person_id as person_id,count(amount) as cnt,sum(amount) as amount from income_info group by person_id) bb on aa._id=bb.person_id" +
					" where aa.gr_name=? and aa.ttype='회원' order by person_name asc";
		}
	 
		ListView m_List = (ListView)findViewById(R.id.person_list1);
  	 
		if (m_cursor != null) m_cursor.close();
		m_cursor = db.rawQuery(Q_GET_LIST, new String[] { String.valueOf(gr_name) });
		
		// With no members the list is cleared and check is left as it was; SendSms still loops
		// zero times because it is bounded by this cursor's count.
		if (m_cursor.getCount() > 0){
			site_adapter = new SiteAdapter(this, m_cursor,value);
			site_adapter.notifyDataSetChanged();
			m_List.setAdapter(site_adapter);
			m_List.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			
			m_List.setOnItemClickListener(new ListView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					// List positions match cursor rows, so moving the shared cursor gives the
					// tapped person's _id, passed as a string in the "id" extra.
					m_cursor.moveToPosition(position);
					String iid = m_cursor.getString(m_cursor
							.getColumnIndex("_id"));
					// 상세보기
					Intent intent = new Intent(Person_list.this,Person_view.class);
					// 전달할 데이타들이 있으면 번들에
					intent.putExtra("id", iid);
					startActivity(intent);
				}
			});
		}else{
			m_List.setAdapter(null);
		}
	}
	 
	//체크한 회원에게 문자 보내기
	int[] check;
	/**
	 * Starts with a five-character ",000" marker and appends "," plus the phone of each checked
	 * row. If nothing was added a toast shows; otherwise substring(5) strips ",000,", so checked
	 * phones A and B give ",000,A,B" and then "A,B", passed as "id" to Sms_send_2.
	 */
	View.OnClickListener SendSms= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String target_tele=",000";
			for (int i = 0; i < m_cursor.getCount(); i ++) {
				if ( check[i] == 1) {
					m_cursor.moveToPosition(i);
					String tele=m_cursor.getString(m_cursor.getColumnIndex("tele"));
					target_tele = target_tele + "," + tele;
				}
			}
			if (target_tele.equals(",000")) {
				Toast.makeText(Person_list.this, R.string.check_no, Toast.LENGTH_SHORT).show();
			}else {
				target_tele = target_tele.substring(5);
				Intent intent = new Intent(Person_list.this,Sms_send_2.class);
				intent.putExtra("id", target_tele);
				startActivity(intent);				
			}
		}
	};
		  	
	class SiteAdapter extends CursorAdapter implements View.OnClickListener {
		/**
		 * Sizes check to the cursor's row count and sets every slot to check_yn, 0 or 1.
		 */
		public SiteAdapter(Context context, Cursor c,int check_yn) {
			super(context, c);
			
			//모든행 체크 상태 초기화
			check = new int[c.getCount()];	
			for(int i=0;i<c.getCount();i++){
				check[i]=check_yn;
			} 
		}
	
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			Log.d("notepad", " bindView");

			String person_name = cursor.getString(cursor.getColumnIndex("person_name"));
			TextView person_name_Text = (TextView) view.findViewById(R.id.person_name);
			person_name_Text.setText(person_name);
			
			// cnt is NULL for people without income rows and then shows as "0회".
			String cnt = cursor.getString(cursor.getColumnIndex("cnt"));
			String s_cnt;
			if(cnt!=null){
				s_cnt=cnt+"회";
			}else{
				s_cnt="0회";
			} 
			TextView cnt_Text = (TextView) view.findViewById(R.id.cnt);
			cnt_Text.setText(s_cnt);
			
			// A NULL amount reads as 0.0 here, so people without income show "0".
			double d_amount = cursor.getDouble(cursor.getColumnIndex("amount"));
			String s_amount=df.format(d_amount);
			TextView amount_Text = (TextView) view.findViewById(R.id.amount);
			amount_Text.setText(s_amount);
			
			CheckBox check_box = (CheckBox) view.findViewById(R.id.checkstate);
			// Row views are recycled, so the checked state lives in check and is restored on each
			// bind; the position stored as the tag tells onClick which slot to write.
			int position = cursor.getPosition();
			String m_String = String.valueOf(position);
			check_box.setTag(m_String);
			check_box.setChecked(check[cursor.getPosition()] != 0);
			check_box.setOnClickListener(this);
		}
	
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			Log.d("notepad", " newView");	
		 
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.person_list, parent, false);

			return view;
		}
	
		@Override
		public void onClick(View v) {
			// The listener is set on the checkbox itself, so v is the box and this lookup returns
			// it; its state is copied into check at the tagged position.
			CheckBox ch = (CheckBox) v.findViewById(R.id.checkstate);
			if(ch.isChecked() == true) {
				check[Integer.parseInt((String) v.getTag())] = 1;
			} else {
				check[Integer.parseInt((String) v.getTag())] = 0;
			}
		}
	}
	  
	@Override
	protected void onResume() {
		super.onResume();
		
		getData1(gr_name,0,1);
		getData2(gr_name);
		calcusum(gr_name);	 
	}
	
	//SQLite DB와 연동하여 화면에 합계를 출력하기
	private void calcusum(String gr_name) {
		String in_all_Query;
		// Both sums stay 0 if a query returns no row, so the difference is still shown.
		double d_insum = 0;
		double d_outsum = 0;
		double d_difsum;
	  
		//총합계-수입
		in_all_Query = "select sum(bb.amount) as insum from person_info aa,income_info bb WHERE aa._id=bb.person_id and aa.gr_name=?";
		Cursor in_c = db.rawQuery(in_all_Query, new String[] { String.valueOf(gr_name) });
		if (in_c.moveToNext()) 
		{
			String inallsum;
			int insum_idx = in_c.getColumnIndex("insum");
			d_insum = in_c.getDouble(insum_idx);
			inallsum = df.format(d_insum);
			textInAll.setText(inallsum);
		}
		in_c.close(); 
			
		//총합계-비용
		String out_all_Query = "select sum(amount) as outsum from spend_info WHERE gr_name=?";
		Cursor out_c = db.rawQuery(out_all_Query, new String[] { String.valueOf(gr_name) });
		if (out_c.moveToNext()) 
		{
			String outallsum;
			int outsum_idx = out_c.getColumnIndex("outsum");
			d_outsum = out_c.getDouble(outsum_idx);
			outallsum = df.format(d_outsum);
			textOutAll.setText(outallsum);
		}	
		out_c.close();
		  
		//총합계-차액
		d_difsum = d_insum - d_outsum;
		String difallsum = df.format(d_difsum);
		textDifAll.setText(difallsum);
	}
	
	//SQLite DB와 연동하여 비회원 List 정보 가져오기
	public void getData2(String gr_name)
	{  
		// Same per-person join as getData1, limited to non-members and always ordered by note2 as
		// a number.
		String Q_GET_LIST2 = "SELECT aa._id as _id,aa.person_name as person_name,bb.cnt as cnt, bb.amount as amount,aa.note2 as note2 "
						+ " from person_info aa  LEFT OUTER JOIN (select person_id as person_id,count(amount) as cnt,sum(amount) as amount from income_info group by person_id) bb on aa._id=bb.person_id "
						+ "where aa.gr_name=? and aa.ttype='비회원' order by CAST(note2 as integer)";
		
		if (m_cursor2 != null) m_cursor2.close();
		m_cursor2 = db.rawQuery(Q_GET_LIST2, new String[] { String.valueOf(gr_name) });
		m_cursor2.moveToFirst();
		// In the SELECT these are columns 1, 2 and 3, after _id at 0; the binder below tests those
		// indexes.
		String[] from = { "person_name","cnt","amount" };
	 
		ListView listView2 = (ListView) findViewById(R.id.person_list2);
		SimpleCursorAdapter adapter2 = new SimpleCursorAdapter(listView2.getContext(), R.layout.person_list2 , m_cursor2, from,
							new int[] { R.id.person_name,R.id.cnt,R.id.amount});

		adapter2.setViewBinder(new SimpleCursorAdapter.ViewBinder() {	
			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {				
				// Returning true means the binder set the view itself; false leaves the adapter's
				// default binding.
				if (columnIndex == 1) {
					TextView person_name = (TextView) view;
					String s_person_name = String.valueOf(cursor.getString(1));
					person_name.setText(s_person_name);
					return true;
				}if (columnIndex == 2) {
					TextView cnt = (TextView) view;
					String s_cnt = String.valueOf(cursor.getString(2));
					if (s_cnt != "null") {
						cnt.setText(s_cnt + "회");
					} else {
						cnt.setText("0회");
					}
					return true;
				}if (columnIndex == 3) {
					TextView amount = (TextView) view;
					String s_amount = String.valueOf(cursor.getString(3));
					if (s_amount != "null") {
						double d_amount = Double.parseDouble(s_amount);
						amount.setText(df.format(d_amount));	
					} else {
						amount.setText("0");
					}
					return true;
				}
				return false;
			}
		});
		listView2.setAdapter(adapter2);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// 상세보기
				Intent intent = new Intent(Person_list.this,Person_view.class);
				// 전달할 데이타들이 있으면 번들에
				intent.putExtra("id", Long.toString(id));
				startActivity(intent);
			}
		});    
	}
	  
	//백버튼 눌러 종료
	@Override
	public void onBackPressed() {
		// A first press, or one more than 2000 ms after the last first press, only shows a toast
		// and restarts the timer; a second press within 2000 ms sends the task back, finishes and
		// ends the process. E.g. presses at 0 and 1500 ms exit, but a press at 2500 ms shows the
		// toast again.
		m_endTime = System.currentTimeMillis();
		if (m_endTime-m_startTime > 2000) {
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
}
