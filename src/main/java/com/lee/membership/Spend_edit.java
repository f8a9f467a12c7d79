/*
 * Edits one row of the spend_info table in membership.db, picked by the "id" string extra.
 * onCreate binds the views and opens the database held in db for the activity's life. It then
 * calls loadUserData to fill the form and the attendance count before any button can fire, because
 * every handler relies on the _id and spend_date set there. Save writes the form back with a bound
 * UPDATE, and delete removes the row together with the attend_info rows whose event_id matches.
 * The register and view buttons open attendance screens with the same id, and the date field
 * changes only through a month-grid dialog built by DialogSelectDate and refilled by fillDate1.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Spend_edit extends Activity {
	/**
	 * Row key parsed from the "id" extra in loadUserData; it stays 0 until then, and every query
	 * and intent in this screen is built from it.
	 */
	private  int       _id = 0;

	Button btnSave = null;
	Button btnCancel = null;
	Button btnDel = null;
	Button btnReg  = null;
	Button btnView = null;
	Button btnChoiceDate = null;
	TextView  textDate = null;
	TextView  textGr = null;
	EditText editEvent = null;
	EditText editAmount = null;
	TextView  textAttend = null;
	EditText  editNote1   = null;
	/**
	 * Date read from the row when the screen opens and passed to the attendance-create screen; it
	 * is not updated by a date picked later in the dialog.
	 */
	String    spend_date;


	SQLiteDatabase db = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spend_edit);

		btnSave     = (Button) findViewById(R.id.btnSave);
		btnCancel   = (Button) findViewById(R.id.btnCancel);
		btnDel      = (Button) findViewById(R.id.btnDel);
		btnReg      = (Button) findViewById(R.id.btnReg);
		btnView     = (Button) findViewById(R.id.btnView);
		btnChoiceDate = (Button) findViewById(R.id.choiceDateBtn);
		textDate    = ( TextView) findViewById(R.id.textDate);
		textGr    = ( TextView) findViewById(R.id.textGr);
		editEvent   = (EditText) findViewById(R.id.editEvent);
		editAmount   = (EditText) findViewById(R.id.editAmount);
		textAttend  = ( TextView) findViewById(R.id.textAttend);
		editNote1   = (EditText) findViewById(R.id.editNote1);


		// One connection shared by loadUserData and the save and delete handlers; closed in
		// onDestroy.
		db = openOrCreateDatabase("membership.db", SQLiteDatabase.OPEN_READWRITE, null);

		// Must run before any listener fires, since the handlers read _id and spend_date that it
		// sets.
		loadUserData ();
		
		
		// 수정 버튼을 눌렀을때
		btnSave.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				String event_name = editEvent.getText().toString();
				String ddate = textDate.getText().toString();
				String amount = editAmount.getText().toString();
				// A blank amount is stored as "0" so parseInt gets a number. Other text that is no
				// int is not saved, and the screen stays open to mend it.
				if ( amount == null || amount.equals("") ) amount = "0";
				int i_amount;
				try {
					i_amount = Integer.parseInt(amount);
				} catch (NumberFormatException e) {
					Toast.makeText(Spend_edit.this, "금액을 숫자로 입력해 주세요", Toast.LENGTH_SHORT).show();
					return;
				}
				// The ',' flag groups digits by the default locale and the ' ' flag pads
				// non-negative values with a space, so in an English locale 1234567 becomes "
				// 1,234,567" and 0 becomes " 0"; this copy feeds the list screens.
				String s_amount = String.format("%, d", i_amount);
				String note1 = editNote1.getText().toString();
				
				// The values are bound as parameters, and _id is an int, so only a number is
				// concatenated; the amount column gets the typed text, or "0", while s_amount gets
				// the formatted copy.
				String query = "UPDATE spend_info SET ddate = ?"
						+ ", event_name  = ?"
						+ ", amount = ?"
						+ ", s_amount = ?"
						+ ", note1 = ?"
						+ " WHERE _id = " + _id;
				db.execSQL( query, new Object[] {ddate, event_name, amount, s_amount, note1} );
				
				// Both list screens reload in onResume, so the change shows when they come back to
				// the front.
				Spend_edit.this.finish();
			}
		});

		btnCancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Spend_edit.this.finish();
				
			}
		});

		btnReg.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				String gr_name = textGr.getText().toString();
				
				// Sent as a decimal string, the same form this screen expects in its own "id"
				// extra.
				String idd = Integer.toString(_id);
				Intent intent = new Intent(Spend_edit.this, Attend_create.class);
				intent.putExtra("id", idd);
				intent.putExtra("gr_name", gr_name);
				intent.putExtra("spend_date", spend_date);
				startActivity(intent);
				
			}
		});

		btnView.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				String idd = Integer.toString(_id);
				Intent intent = new Intent(Spend_edit.this, Attend_view.class);
				intent.putExtra("id", idd);
				startActivity(intent);
				
			}
		});
		
		btnChoiceDate.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				DialogSelectDate();

			}
		});
		
		btnDel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Spend_edit.this);
				builder.setMessage("삭제 하시겠습니까?");
				// The positive slot carries the cancel label and only dismisses; the negative slot
				// below carries the confirm label and performs the delete.
				builder.setPositiveButton("취소",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				builder.setNegativeButton("확인",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								// 지출 내역과 해당 참석 정보를 함께 삭제
								{
									String query = "DELETE FROM spend_info WHERE _id= " + _id;
									// Attendance rows point to this spend row through event_id, so
									// they are removed with it and none are left referring to a
									// missing event.
									String query2 = "DELETE FROM attend_info WHERE event_id= " + _id;
									db.execSQL(query);
									db.execSQL(query2);
									Spend_edit.this.finish();
								}

							}
						});
				builder.show();

			}
		});
	}
	
	private void loadUserData () {
		// The caller must supply "id" as a decimal string, as both list screens do with
		// Long.toString; a missing extra or non-numeric text throws here.
		String id= getIntent().getExtras().getString("id");
		_id = Integer.parseInt(id);
		String query = "SELECT * FROM spend_info WHERE _id = " + _id;
		String query2 = "SELECT count(*) as attend_cnt FROM attend_info WHERE event_id = " + _id;

		Cursor c = db.rawQuery(query, null);
		
		String  ddate = "";
		String  event_name = "";
		String  amount = "";
		String  gr_name = "";
		String  attend_cnt = "0";
		String  note1 = "";

		// 읽어온 데이터 표시하기
		if ( c.moveToNext() ) {
			int ddate_idx = c.getColumnIndex("ddate");
			ddate    = c.getString(ddate_idx);
			int event_name_idx = c.getColumnIndex("event_name");
			event_name  = c.getString(event_name_idx);
			int amount_idx = c.getColumnIndex("amount");
			amount  = c.getString(amount_idx);
			int gr_name_idx = c.getColumnIndex("gr_name");
			gr_name  = c.getString(gr_name_idx);
			int note1_idx  = c.getColumnIndex("note1");
			note1  = c.getString(note1_idx);
		}
		
		c.close();

		textDate.setText(ddate);
		spend_date = ddate;
		editEvent.setText(event_name);
		editAmount.setText(amount);
		textGr.setText(gr_name);
		editNote1.setText(note1);
		
		// count(*) yields exactly one row, so attend_cnt shows "0" when no attendance rows exist.
		Cursor c2 = db.rawQuery(query2, null);
		if ( c2.moveToNext() ) {
			int attend_cnt_idx = c2.getColumnIndex("attend_cnt");
			attend_cnt = c2.getString(attend_cnt_idx);
		}
		c2.close();
		textAttend.setText(attend_cnt);
	}
	
    /**
     * Dialog state shared by DialogSelectDate, fillDate1 and their listeners.
     */
    Dialog dlg1;
	TextView today1;
	GridView gird1;
    ArrayList<String> mItems1;
    ArrayAdapter<String> adapter11;
    /**
     * Month on display, with mon running 1 to 12; the previous and next buttons change these, and
     * fillDate1 redraws from them.
     */
    int year;
    int mon;
	/**
	 * Copies taken in fillDate1 and read by the grid click listener to build the chosen date.
	 */
	int yyear;
	int mmon;

	public void DialogSelectDate() {
    	
        // Each call builds a fresh dialog that opens on the current month.
        dlg1 = new Dialog(Spend_edit.this);
        dlg1.setContentView(R.layout.diary_cal_main2);
        dlg1.setTitle("날짜 선택");
        dlg1.show();

        today1 = (TextView) dlg1.findViewById(R.id.today);
        mItems1 = new ArrayList<String>();
        // 그리드 뷰에 대한 어댑터 생성
        adapter11 = new ArrayAdapter<String>(Spend_edit.this,
                        R.layout.simple_list_item_1, mItems1);

        gird1 = (GridView) dlg1.findViewById(R.id.grid1);

        gird1.setAdapter(adapter11);

        Calendar cal = Calendar.getInstance();

        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 range that fillDate1 and the
        // title expect.
        mon = cal.get(Calendar.MONTH) + 1;

        fillDate1(year, mon);

        Button btnPre = (Button) dlg1.findViewById(R.id.pre);

        btnPre.setOnClickListener(new Button.OnClickListener() {

                @Override
                public void onClick(View v) {
                        // Stepping back from month 1 wraps to month 12 of the previous year.
                        mon--;
                        if (mon <= 0) {
                                year--;
                                mon = 12;
                        }
                        fillDate1(year, mon);
                }
        });

        Button btnNext = (Button) dlg1.findViewById(R.id.next);

        btnNext.setOnClickListener(new Button.OnClickListener() {

                @Override
                public void onClick(View v) {
                        // Stepping past month 12 wraps to month 1 of the next year.
                        mon++;
                        if (mon > 12) {
                                mon = 1;
                                year++;
                        }
                        fillDate1(year, mon);
                }
        });


    }

	public void fillDate1(int year, int mon) {
    	mItems1.clear();
        // The parameters shadow the year and mon fields, so this method uses only what it is
        // passed.
        today1.setText(year + "년 " + mon + "월");
        // The old Date constructor takes the year minus 1900 and a 0-based month, giving the first
        // day of the shown month.
        Date current = new Date(year - 1900, mon - 1, 1);
 
        // getDay returns the weekday with 0 for Sunday, and that many blank cells come before day
        // 1; a month starting on Wednesday (3) gets three blanks.
        int day = current.getDay();

        for (int i = 0; i < day; i++) {
                mItems1.add("");
        }

        // 32일로 설정하면 다음 달로 넘어가므로 이를 이용해 이번 달의 마지막 날을 구한다
        current.setDate(32);

        // A 30-day month rolls day 32 over to day 2, so last = 32 - 2 = 30; a 31-day month gives
        // 32 - 1 = 31, and a 28-day February gives 32 - 4 = 28.
        int last = 32 - current.getDate();

        for (int i = 1; i <= last; i++) {
                mItems1.add(i + "");
        }
        adapter11.notifyDataSetChanged();
        
        yyear = year;
        mmon = mon;

        // The listener is set again on each fill and reads mItems1 when tapped, so it always sees
        // the grid now shown.
        gird1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
 
					String sdd = mItems1.get(position) ;
					// Blank padding cells are refused with a toast and the dialog stays open.
					if ( sdd.equals("")==false ){
						int sday = Integer.parseInt(sdd);
						// The four branches zero-pad month and day to two digits, so month 3 and
						// day 7 give ".03.07" after the year; a fixed width keeps text order equal
						// to date order, which the BETWEEN query in Spend_list_day depends on.
						if ( mmon < 10 && sday < 10 ) {
							textDate.setText(Integer.toString(yyear) + ".0"+Integer.toString(mmon)+".0"+Integer.toString(sday));
						}
						else if ( mmon < 10 && sday >= 10 ) {
							textDate.setText(Integer.toString(yyear) + ".0"+Integer.toString(mmon)+"."+Integer.toString(sday));
						}
						else if ( mmon >= 10 && sday < 10 ) {
							textDate.setText(Integer.toString(yyear)+"."+Integer.toString(mmon)+".0"+Integer.toString(sday));
						}
						else if ( mmon >= 10 && sday >= 10 ) {
							textDate.setText(Integer.toString(yyear)+"."+Integer.toString(mmon)+"."+Integer.toString(sday));
						}
						dlg1.dismiss();
					}
					else
						 Toast.makeText(Spend_edit.this, R.string.day_no,
			             Toast.LENGTH_SHORT).show();
			}
		});
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onCreate.
		db.close();
	}
    
	
}
