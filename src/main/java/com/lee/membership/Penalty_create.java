/*
 * Records a penalty for one member of a group. The group name arrives as the "gr_name" extra. The
 * user picks a member from a dialog listing that group's members and may change the date through a
 * month-grid dialog. Save inserts the amount, date and note into penalty_info. One database handle
 * opened in onCreate is shared by the member dialog and the save. The date dialog keeps the shown
 * year and month in fields that its previous and next buttons change before each fillDate1 call,
 * and tapping a day writes it to textDate in the same yyyy.MM.dd form as the default.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Penalty_create extends Activity {
	
	private static final String TABLE = "penalty_info";
	
	TextView   textGr     = null;
	TextView   textName   = null;
	EditText   editAmount = null;
	TextView   textDate   = null;
	EditText   editNote   = null;
	Button     btnSave    = null;
	Button     btnCancel  = null;
	Button     btnChoicePerson = null;
	Button     btnChoiceDate = null;

	/**
	 * Opened once in onCreate and reused by the save handler and the member dialog.
	 */
	SQLiteDatabase db = null;
	
	/**
	 * Stays 0 until a member is picked; saving asks for a member until then.
	 */
	int         person_id;
	
	// Attributes for Calendar 
	Dialog      dlg1;
	
	ArrayList<String>   mItems1;
	ArrayAdapter<String> adapter11;
	
	GridView  gird1;
	/**
	 * Copies of the year and month last drawn by fillDate1, read when a day is tapped.
	 */
	int       yyear;
	int       mmon;
	/**
	 * The month (1 to 12) and year currently shown in the date dialog; the previous and next
	 * buttons change them.
	 */
	int       mon;
	int       year;
	TextView  today1;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.penalty_create);
		
		btnSave    = (Button) findViewById(R.id.btnSave);
		btnCancel  = (Button) findViewById(R.id.btnCancel);
		
		textGr = (TextView) findViewById(R.id.textGr);
		textName = (TextView) findViewById(R.id.textName);
		editAmount   = (EditText) findViewById(R.id.editAmount);
		textDate = (TextView) findViewById(R.id.textDate);
		editNote      = (EditText) findViewById(R.id.editNote);
		
		 btnChoicePerson = (Button) findViewById(R.id.btnChoicePerson);
		 btnChoiceDate = (Button) findViewById(R.id.choiceDateBtn);
		
		// Open database : 화면 전체에서 계속 설정하기
		db = openOrCreateDatabase("membership.db",MODE_PRIVATE, null);

		String gr_name = getIntent().getStringExtra("gr_name");
		textGr.setText(gr_name);
		
        // 날짜를 textDate에 뿌려주기
        Date from = new Date();
        SimpleDateFormat  sdf = new SimpleDateFormat("yyyy.MM.dd");
        String ddate = sdf.format(from);
        // The default is today's date, so saving without opening the date dialog stores today.
        textDate.setText(ddate);
        
		// 회원 선택 클릭이벤트
		btnChoicePerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DialogSelectOption();
            }
        });
		
		// 저장 버튼 클릭 이벤트
		btnSave.setOnClickListener(new View.OnClickListener() {
			 
			public void onClick(View v) {
				
				if (person_id == 0) {
					Toast.makeText(Penalty_create.this, "회원을 선택해 주세요", Toast.LENGTH_SHORT).show();
					return;
				}
				// The amount is stored as the typed text, so an empty field saves an empty string,
				// not a number.
				String amount = editAmount.getText().toString();
				String  ddate = textDate.getText().toString();
				String  note = editNote.getText().toString();
				
				ContentValues values = new ContentValues();
								
				values.put("person_id", person_id);
				values.put("amount", amount);
				values.put("ddate", ddate);
				values.put("note", note);
				
				// A failed insert is only logged, and the screen still closes.
				if (db.insert(TABLE, null, values)  == -1) {
					Log.e(getLocalClassName(),"db insert - error occurred");
				}
				
				finish();
			}

		});
		
		// Click event on Cancel button 
		btnCancel.setOnClickListener(new View.OnClickListener() {
			 
			public void onClick(View v) {
				finish();
			}
		});
	
		btnChoiceDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogSelectDate();
			}
		});

	}
	

	// Choice person item main
	private void DialogSelectOption() {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	
	LayoutInflater inflater=getLayoutInflater();
	View view = inflater.inflate(R.layout.dialog_main, null);

	builder.setView(view);
	
	ListView listview = (ListView) view.findViewById(R.id.dialog_listview);
	// The dialog is created before the list is wired up so the item listener can dismiss it.
	final AlertDialog dialog = builder.create();
	
	// 그룹별로 멤버리스트 띄우기
	String gr_name = textGr.getText().toString();
	
	// Lists only rows whose ttype is '회원' and whose group matches the one shown in textGr, ordered
	// by name.
	final String Q_GET_LIST2 = "SELECT * from person_info where gr_name=? and " +
			"ttype='회원' order by person_name";
	
	final Cursor mCursor2 = db.rawQuery(Q_GET_LIST2, new String[] { gr_name });
	mCursor2.moveToFirst();
	
	String[] from = new String[] {"ttype","person_name" };
	SimpleCursorAdapter simpleAdapter = new SimpleCursorAdapter(
			listview.getContext(), R.layout.dialog_list, mCursor2, from, new int[] { R.id.ttype, R.id.person_name});
	listview.setAdapter(simpleAdapter);
	

	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// 클릭한 항목의 행으로 이동
			mCursor2.moveToPosition(position);
			String person_name = mCursor2.getString(mCursor2.getColumnIndex("person_name"));
			// The row's _id becomes person_id, which lets the save check pass.
			person_id = mCursor2.getInt(mCursor2.getColumnIndex("_id"));
			textName.setText(person_name);

			dialog.dismiss();
		}
	});
	 
	// The list's cursor is done with once the dialog closes.
	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		public void onDismiss(DialogInterface d) {
			// Closing here covers both a pick and a cancel, since both end in a dismiss.
			mCursor2.close();
		}
	});
	dialog.setCancelable(true);
	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	dialog.show();
	
	}
	

	// Choice date main
	public void DialogSelectDate() {
        // Each call builds a new dialog and list, replacing the fields set by any earlier call.
        dlg1 = new Dialog(Penalty_create.this);
        dlg1.setContentView(R.layout.diary_cal_main2);
        dlg1.setTitle("날짜 선택");
        dlg1.show();

        today1 = (TextView) dlg1.findViewById(R.id.today);
        mItems1 = new ArrayList<String>();
        adapter11 = new ArrayAdapter<String>(this, R.layout.simple_list_item_1, mItems1);

        gird1 = (GridView) dlg1.findViewById(R.id.grid1);
        gird1.setAdapter(adapter11);
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 month that fillDate1
        // expects.
        mon = cal.get(Calendar.MONTH) + 1;
        fillDate1(year, mon);
		
		 //   이전달 버튼 클릭 이벤트
        Button btnPre = (Button) dlg1.findViewById(R.id.pre);
        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mon = mon-1;
                // Stepping back from month 1 gives 0, which wraps to month 12 of the previous
                // year.
                if (mon <= 0) {
                    year--;
                    mon = 12;
                }
                fillDate1(year,mon);
            }
        });

		//   다음달 버튼 클릭 이벤트
        Button btnNext = (Button) dlg1.findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mon = mon+1;
                // Stepping past 12 wraps to month 1 of the next year.
                if (mon > 12) {
                    mon = 1;
                    year++;
                }
                fillDate1(year,mon);
            }
        });
    }
	
	 
	/**
	 * The parameters shadow the year and mon fields. The values a later tap needs are saved in
	 * yyear and mmon.
	 */
	public  void fillDate1(int year, int mon) {
        mItems1.clear();
        today1.setText(year + "년 " + mon + "월");
        // This Date constructor takes years since 1900 and a 0-based month, so it gives the first
        // day of the given month.
        Date current = new Date(year - 1900, mon - 1, 1);
        // getDay returns 0 for Sunday through 6 for Saturday. That many blank cells are added so
        // that day 1 falls in its weekday column.
        int day = current.getDay(); //주 - 요일

        for (int i = 0; i < day; i++) {
            mItems1.add("");
        }

        //1일부터 시작하고 31일은 없을 경우 체크
        current.setDate(32);
        // Day 32 rolls over into the next month, so 32 minus the new day of month is this month's
        // length. A 30-day month lands on the 2nd and gives 30, a 31-day month lands on the 1st
        // and gives 31, and a 28-day February lands on the 4th and gives 28.
        int last = 32 - current.getDate();
        for (int i=1;i<=last;i+=1) {
            mItems1.add(i+"");
        }
        adapter11.notifyDataSetChanged();

        yyear  = year;
        mmon   = mon;

        // The listener reads yyear and mmon, which match the grid now shown because each redraw
        // sets them.
        gird1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String sdd = mItems1.get(position);
                if (!sdd.equals("")) {
                	int sday = Integer.parseInt(sdd);
                	
                	// The four branches zero-pad any month or day below 10, so month 3 and day 5
                	// become ".03" and ".05", matching the yyyy.MM.dd default.
                	if (mmon < 10 && sday < 10) {
                		textDate.setText(Integer.toString(yyear) + ".0"  + Integer.toString(mmon) + ".0"  + Integer.toString(sday));
                	}
                    else if (mmon < 10 && sday >= 10) {
                		textDate.setText(Integer.toString(yyear) + ".0"  + Integer.toString(mmon) + "." + Integer.toString(sday));
                	}
                	else if (mmon >= 10 && sday < 10) {
                		textDate.setText(Integer.toString(yyear) + "." + Integer.toString(mmon) + ".0" + Integer.toString(sday));
                	}
                	else if (mmon >= 10 && sday >= 10) {
                		textDate.setText(Integer.toString(yyear) + "." + Integer.toString(mmon) + "." + Integer.toString(sday));
                	}
                    dlg1.dismiss();
                } else {
                    // Leading blank cells hold "", so tapping one shows this message and keeps the
                    // dialog open.
                    Toast.makeText(Penalty_create.this, R.string.day_no, Toast.LENGTH_SHORT).show();
                }
            }
        });

	}

}
