/*
 * Shows one member's details and a month-by-month list of that member's income records for the
 * date range passed in the launching Intent. onCreate opens membership.db, fills the header from
 * person_info and note_info through loadUserData, then builds the list through listin. onResume
 * runs listin again, so changes made in other screens show on return. The member key _id comes
 * from the "id" extra and is used by every query and passed to the edit, income, memo and
 * attendance screens. The database handle stays open from onCreate until onDestroy closes it.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Person_view2 extends Activity {
	
	/**
	 * Member key parsed from the "id" extra in loadUserData; it stays 0 only until that runs.
	 */
	private int _id = 0;
	ListView listView2 = null;
	Button btnDel = null;
	Button btnEdit = null;
	Button btnReg = null;
	Button btnMemo = null;
	Button btnAttend = null;
	
	TextView textNum = null;
	TextView textType = null;
	TextView textPerson_name = null;
	TextView textTele = null;
	TextView textGr = null;
	TextView textCnt = null;
	
	TextView textSdate = null;
	TextView textEdate = null;
	
	/**
	 * Rows behind the income list, rebuilt by each listin call and read by position in the item
	 * click listener.
	 */
	ArrayList<PersonDTO2> data = new ArrayList<PersonDTO2>();
	
	SQLiteDatabase db = null;

	PersonDTOAdapter adapter;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_view2);
        
        btnDel = (Button)findViewById(R.id.btnDel);
        btnEdit = (Button)findViewById(R.id.btnEdit);
        btnReg = (Button)findViewById(R.id.btnReg);
        btnMemo = (Button)findViewById(R.id.btnMemo);
        btnAttend = (Button)findViewById(R.id.btnAttend);
        
        textNum = (TextView)findViewById(R.id.textNum);
        textType = (TextView)findViewById(R.id.textType);
        textPerson_name = (TextView)findViewById(R.id.textPerson_name);
        textTele = (TextView)findViewById(R.id.textTele);
        textGr = (TextView)findViewById(R.id.textGr);
        textCnt = (TextView)findViewById(R.id.textCnt);
        
        textSdate = (TextView)findViewById(R.id.textSdate);
        textEdate = (TextView)findViewById(R.id.textEdate);
        
        db = openOrCreateDatabase("membership.db", Context.MODE_PRIVATE, null);
        // Makes sure note_info exists before loadUserData counts memos from it, so the count query
        // does not fail on a fresh database.
        db.execSQL("CREATE TABLE IF NOT EXISTS note_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,mem_id INTEGER,note1 TEXT,note2 TEXT);");
        
        loadUserData();
        	
        listin();
        
        btnDel.setOnClickListener(new OnClickListener(){
      		public void onClick(View view){
      			
      			AlertDialog.Builder builder = new AlertDialog.Builder(Person_view2.this);
      			builder.setMessage("회원 관련 모든 정보가 삭제됩니다.삭제 하시겠습니까?");
      			builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
      			public void onClick(DialogInterface dialog, int which) {
      				dialog.cancel();
      				}
      			});
      		
      			// Only this negative-button handler deletes: it removes the person_info row and
      			// that member's income_info and attend_info rows, then closes the screen because
      			// the member no longer exists.
      			builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
      				public void onClick(DialogInterface dialog, int which) {
        			
      					String Q_DEL = "DELETE FROM person_info WHERE _id= " + _id ;
      					String Q_DEL2 = "DELETE FROM income_info WHERE person_id= " + _id ;
      					String Q_DEL3 = "DELETE FROM attend_info WHERE person_id= " + _id ;
					
      					db.execSQL(Q_DEL);
      					db.execSQL(Q_DEL2);
      					db.execSQL(Q_DEL3);
					
      					finish();
      				}
      				});
      			builder.show();
			}
      	});
        
        btnEdit.setOnClickListener(new OnClickListener(){
      		public void onClick(View view){
      			
      			Intent intent = new Intent(Person_view2.this,Person_edit.class);
      			// _id is sent as a decimal string, the same form this screen reads from its own
      			// "id" extra.
      			intent.putExtra("id", Long.toString(_id));
      			startActivity(intent);
      			// Each button handler finishes this screen, so the opened screen replaces it
      			// instead of returning to it.
      			finish();
			}
      	});

        btnReg.setOnClickListener(new OnClickListener(){
      		public void onClick(View view){
      			
      			Intent intent = new Intent(Person_view2.this,Income_create.class);
  				intent.putExtra("id", Long.toString(_id));
      			startActivity(intent);
      			finish();
			}
      	});
        
        btnMemo.setOnClickListener(new OnClickListener(){
      		public void onClick(View view){
      			
      			// The name is taken from the header filled by loadUserData, so it is empty when no
      			// person_info row matched.
      			String person_name = textPerson_name.getText().toString();
      			
      			Intent intent = new Intent(Person_view2.this,Note_list.class);
      			intent.putExtra("mem_id", Long.toString(_id));
      			intent.putExtra("person_name", person_name);
      			startActivity(intent);
      			finish();
			}
      	});
        
        btnAttend.setOnClickListener(new OnClickListener(){
      		public void onClick(View view){
      			
      			Intent intent = new Intent(Person_view2.this,Attend_cnt_by_mem3.class);
      			
      			String person_name = textPerson_name.getText().toString();
      			String mt_name = textGr.getText().toString();
      			
      			intent.putExtra("mem_id", Long.toString(_id));
      			intent.putExtra("person_name", person_name);
      			intent.putExtra("mt_name", mt_name);     			
      			
      			startActivity(intent);
      			finish();
			}
      	});
	}
	
	private void loadUserData() {
		
		// The "id" extra must be present and hold a decimal integer string; otherwise getExtras or
		// parseInt throws.
		String id = getIntent().getExtras().getString("id");
		_id = Integer.parseInt(id);
		
		String query = "SELECT * FROM person_info WHERE _id = " + _id;
		String Q_GET_MEMO_CNT = "SELECT count(*) as cnt FROM note_info WHERE mem_id = " + _id;
		
		Cursor c = db.rawQuery(query, null);
		
		String num ="";
		String ttype = "";
		String person_name = "";
		String tele = "";
		String gr_name = "";
		String cnt = "0";
		
		// Only the first matching row is read; with no row, every header field stays an empty
		// string.
		if (c.moveToNext()) {
			int person_name_idx = c.getColumnIndex("person_name");
			person_name = c.getString(person_name_idx);
			
			int tele_idx = c.getColumnIndex("tele");
			tele = c.getString(tele_idx);
			
			int gr_name_idx = c.getColumnIndex("gr_name");
			gr_name = c.getString(gr_name_idx);
			
			int ttype_idx = c.getColumnIndex("ttype");
			ttype = c.getString(ttype_idx);
			
			// The number shown in textNum comes from the note2 column of person_info.
			int  num_idx = c.getColumnIndex("note2");
			num = c.getString(num_idx);	
		}
		c.close();
		
		textNum.setText(num);
		
		textType.setText(ttype);
		
		textPerson_name.setText(person_name);
		
		textTele.setText(tele);
		
		textGr.setText(gr_name);
		
		// count(*) always returns one row, so cnt is replaced even when the member has no notes,
		// giving "0".
		Cursor c2 = db.rawQuery(Q_GET_MEMO_CNT, null);
		
		if (c2.moveToNext()) {
			int cnt_idx = c2.getColumnIndex("cnt");
			cnt = c2.getString(cnt_idx);
		}
		c2.close();
		
		textCnt.setText(cnt);
	}
	
	private void listin() {
		
		Intent intent = getIntent();
		// Both extras are expected as "yyyy.MM.dd"; substring(0, 7) keeps "yyyy.MM", and a missing
		// or shorter string throws.
		String sdate = intent.getStringExtra("sdate");
		String edate = intent.getStringExtra("edate");
		
		String s_mon = sdate.substring(0, 7) + "월";
		String e_mon = edate.substring(0, 7) + "월";
		
		textSdate.setText(s_mon);
		textEdate.setText(e_mon);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		
		Date start_date;
		int mon_cnt = 0;
		try {
			// Appending " 00:00" lets each date be checked against the pattern; the parsed values
			// only decide whether mon_cnt gets computed.
			start_date = sdf.parse(sdate + " 00:00");
			Date end_date = sdf.parse(edate + " 00:00");
			
			// The month count takes in both end months. For example, 2024.01.28 to 2024.02.03
			// gives 2, and 2024.01.01 to 2024.12.31 gives 12. If either date fails to parse, mon_cnt
			// stays 0 and no rows are built.
			mon_cnt = (Integer.parseInt(edate.substring(0, 4)) - Integer.parseInt(sdate.substring(0, 4))) * 12
					+ Integer.parseInt(edate.substring(5, 7)) - Integer.parseInt(sdate.substring(5, 7)) + 1;
		
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// listin runs from onCreate and again from onResume right after it, so clearing keeps the
		// rows from doubling.
		data.clear();
		
		int yyyy = Integer.parseInt(sdate.substring(0, 4));
		// Starts one month early because the loop increments before use, so the first pass lands
		// on the start month.
		int mon = Integer.parseInt(sdate.substring(5, 7)) - 1;	
		
		for (int i = 0; i < mon_cnt; i ++) {
			
			mon = mon + 1;
			// Rollover example: start month 11 with mon_cnt 3 gives yyyy.11, yyyy.12, then
			// (yyyy+1).01.
			if (mon > 12) {
				 mon = 1;
				 yyyy = yyyy + 1; 
			}
			String year_mon;
			// Zero-padding makes year_mon match the "yyyy.MM" prefix of ddate in the LIKE below,
			// e.g. month 3 gives ".03".
			if (mon < 10) {
				year_mon = Integer.toString(yyyy) + ".0" + Integer.toString(mon);
			} else {
				year_mon = Integer.toString(yyyy) + "." + Integer.toString(mon);
			}
		
			// ddate is matched by prefix, so every income row whose ddate starts with this year
			// and month is returned, ordered by ddate.
			String Q_GET_EXE = "SELECT * from income_info where person_id=" + _id + " and ddate like '" + year_mon +"%' order by ddate asc" ;
		
			Cursor mCursor = db.rawQuery(Q_GET_EXE, null); 
	
			// moveToNext tells whether the month has any rows; moveToFirst then puts the cursor
			// back on row one for the loop.
			if (mCursor.moveToNext()) {
			
				mCursor.moveToFirst();

				while(!mCursor.isAfterLast()) {
	
					String idd = mCursor.getString(mCursor.getColumnIndex("_id")); 
					String ddate = mCursor.getString(mCursor.getColumnIndex("ddate")); 
					String item_name = mCursor.getString(mCursor.getColumnIndex("item_name"));
					String amount = mCursor.getString(mCursor.getColumnIndex("s_amount"));
					String note = mCursor.getString(mCursor.getColumnIndex("note1"));
		
					// The amount is shown with the currency suffix appended to the stored s_amount
					// text.
					PersonDTO2 md = new PersonDTO2(idd, ddate, item_name, amount + "원", note);
				
					data.add(md);
					mCursor.moveToNext();
				}
				mCursor.close();
			} else {
				mCursor.close();
				// placeholder row for a month without income
				PersonDTO2 md = new PersonDTO2("X", year_mon, "    ", "X", "");
				data.add(md);
			}	
		}
		adapter = new PersonDTOAdapter (Person_view2.this, 
                R.layout.person_income2, 
                data);
		
		listView2 = (ListView) findViewById(R.id.in_list);         
                listView2.setAdapter(adapter);
		
		listView2.setOnItemClickListener(new OnItemClickListener(){   
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
            	
            	// position indexes data directly because the adapter was built over this same
            	// list.
            	PersonDTO2 md = data.get(position);
            	
            	String idd = md.getIdd();
            	
            	// Placeholder rows carry "X" as their id, so tapping them opens nothing.
            	if (!idd.equals("X")) {
            		Intent intent = new Intent(Person_view2.this,Income_edit.class);
            		intent.putExtra("id", idd);
            		startActivity(intent);
            	}
	           }
        });
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		// Rebuilds the list whenever the screen returns to the foreground, picking up rows changed
		// in Income_create or Income_edit.
		listin();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing here ends the handle used by every query and listener above.
		db.close();
	}
	
}
