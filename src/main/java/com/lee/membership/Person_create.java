/*
 * Builds a form for adding one row with ttype '회원' to the person_info table of membership.db,
 * under the group name passed in the launching intent. onCreate puts today's date in the date
 * field and a number one past the group's highest stored number in the number field, then wires
 * the buttons. The contact button lists phone contacts in a dialog and copies the chosen name and
 * reformatted number into the form. The date button opens a month grid, and the picked day
 * overwrites the date text. Saving reads the fields as they stand, inserts one row and closes the
 * activity.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Person_create extends Activity {

	Button btnSave = null;
	Button btnCancel = null;
	Button btnSelectPerson = null;
	Button btnSelectRelation = null;
	Button btnChoiceDate = null;
	EditText editNum = null;
	EditText editPerson_name = null;
	EditText editAddr = null;
	EditText editTele = null;
	TextView textGr = null;
	TextView textDate = null;
	EditText editNote = null;
	
	/**
	 * Group name from the launching intent; it scopes the number query and is written into each
	 * saved row.
	 */
	String gr_name = null;
	/**
	 * yyear and mmon hold the month fillDate1 last drew, and the grid click listener reads them
	 * when it formats the picked date.
	 */
	int yyear;
	int mmon;
	
	private static final String TABLE = "person_info";
	SQLiteDatabase db = null;
	/**
	 * One past the highest note2 found for this group and ttype, or 1 when there is none; it only
	 * seeds editNum.
	 */
	int next_num = 0;
	
	/**
	 * Picker entries, each a contact name, one space and a formatted number; cleared each time the
	 * picker opens.
	 */
	ArrayList<String> data2;
	
	ArrayAdapter<String> adapter11; // for DialogSelectDate()
	Dialog dlg1;
	GridView gird1;
	ArrayList<String> mItems1;
	/**
	 * Month shown by the date dialog, with mon from 1 to 12, stepped by its previous and next
	 * buttons and reset to the current month on each opening.
	 */
	int year, mon;
	TextView today1;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_edit);
		
		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnSelectPerson = (Button) findViewById(R.id.btnSelectPerson);		
		btnChoiceDate = (Button) findViewById(R.id.choiceDateBtn);
		
		editNum = (EditText)findViewById(R.id.editNum);
		editPerson_name = (EditText)findViewById(R.id.editPerson_name);
		editAddr = (EditText)findViewById(R.id.editAddr);
		editTele = (EditText)findViewById(R.id.editTele);
		textGr = (TextView) findViewById(R.id.textGr);
		textDate = (TextView)findViewById(R.id.textDate);
		editNote = (EditText)findViewById(R.id.editNote);
		
		// 현재 날짜
		Date from = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String ddate = sdf.format(from);
		textDate.setText(ddate);
		
		data2 = new ArrayList<String>();
		
		gr_name = getIntent().getStringExtra("gr_name");
		textGr.setText(gr_name);
		
		db = openOrCreateDatabase("membership.db", MODE_PRIVATE, null);
		
		// CAST makes max() compare numerically, so stored texts '9' and '10' give 10 rather than
		// '9'; with no matching row the aggregate still returns one row whose value is null.
		String Q_SELECT_NUM = "select max(CAST(note2 as integer)) as max_num from " + TABLE
				+ " where gr_name=? and ttype='회원'";
		Cursor c = db.rawQuery(Q_SELECT_NUM, new String[]{ String.valueOf(gr_name) });
		if(c.moveToNext()){
			int max_num_idx = c.getColumnIndex("max_num");
			String s_num = c.getString(max_num_idx);
			// Example: stored numbers 1, 2 and 7 give 8, while a group with no such rows yields
			// null here and so 1.
			if(s_num != null && !s_num.equals("")){
				next_num = Integer.parseInt(s_num)+1;
			} else {
				next_num = 1;
			}
			String ss_num = Integer.toString(next_num);
			// Only the field text is saved, so a number the user edits wins over next_num.
			editNum.setText(ss_num);
		}
		c.close();
		
		btnSelectPerson.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
				DialogSelectPerson();
			}
		});
		
		
		btnChoiceDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DialogSelectDate();
			}
		});
		
		btnSave.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {			
				String person_name = editPerson_name.getText().toString();
				String addr = editAddr.getText().toString();
				String tele = editTele.getText().toString();
				String reg_date = textDate.getText().toString();
				String note1 = editNote.getText().toString();
				String ttype = "회원";
				String num = editNum.getText().toString();
				
				ContentValues values = new ContentValues();
				values.put("person_name", person_name);				
				values.put("tele", tele);
				values.put("gr_name", gr_name);
				values.put("addr",addr);
				values.put("reg_date",reg_date);
				values.put("ttype",ttype);
				values.put("note1", note1);
				// The number goes into note2 as text, the column the max query in onCreate reads
				// back.
				values.put("note2",num);

				// insert returns -1 on failure; that case is only logged, and the activity
				// finishes either way.
				long rowid = db.insert(TABLE, null, values);
				if(rowid==-1){
					Log.e(getLocalClassName(),"db insert - error occurred");
				}
				finish();
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});
	}
	
	private void DialogSelectPerson() {
		data2.clear();
		
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		
		String[] projection = {
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
		};
		
		String[] selectionArgs = null;
		String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
		
		// Rows come sorted by display name; projection index 1 is the number and index 2 the
		// display name, as read below.
		Cursor contactCursor = managedQuery(uri, projection, null, selectionArgs, sortOrder);
		if(contactCursor.moveToFirst()){
			do {
				// Dashes and spaces are stripped, then the digits are regrouped by length. For
				// example, 01012345678 becomes 010-1234-5678.
				String phonenumber2 = contactCursor.getString(1).replaceAll("[- ]", "");
				String phonenumber = phonenumber2;
				if(phonenumber2.length() == 11){
					phonenumber = phonenumber2.substring(0, 3) + "-" + phonenumber2.substring(3,7) 
							+ "-" + phonenumber2.substring(7);
				} else if (phonenumber2.length() == 10){
					// Ten digits starting with 02 split 2-4-4 (0212345678 gives 02-1234-5678);
					// other ten-digit numbers split 3-3-4 (0311234567 gives 031-123-4567).
					if(phonenumber2.startsWith("02")){
						phonenumber = phonenumber2.substring(0, 2) + "-" + phonenumber2.substring(2,6) 
								+ "-" + phonenumber2.substring(6);
					} else {
						phonenumber = phonenumber2.substring(0, 3) + "-" + phonenumber2.substring(3,6) 
								+ "-" + phonenumber2.substring(6);
					}
				} else if (phonenumber2.length() == 9) {
					// Nine digits split 2-3-4, so 021234567 gives 02-123-4567.
					phonenumber = phonenumber2.substring(0, 2) + "-" + phonenumber2.substring(2,5) 
							+ "-" + phonenumber2.substring(5);
				} else if (phonenumber2.length() > 4) {
					// Any other length over four splits after the fourth digit, so 15881234
					// becomes 1588-1234. Shorter numbers, such as 114, stay as they are.
					phonenumber = phonenumber2.substring(0, 4) + "-" + phonenumber2.substring(4);
				}
				
				// Name first, then one space, then the number; the click handler below depends on
				// this layout to split them apart.
				String phone_person = contactCursor.getString(2) + " " + phonenumber; 
				
				data2.add(phone_person);
			} while(contactCursor.moveToNext());
		}
		
		// Final so the click listener can index it with the tapped position, which matches the
		// order of data2.
		final String[] items = data2.toArray(new String[data2.size()]);
		
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setCancelable(true);
		ab.setTitle("선택");
		
		ab.setItems(items,
			 new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					String str = items[whichButton];
					// the formatted number never contains a space, so the last one separates name and number
					int split = str.lastIndexOf(" ");
					String person_name = str.substring(0, split);
					String phone_num = str.substring(split + 1);

					editPerson_name.setText(person_name);
					editTele.setText(phone_num);
					
					dialog.cancel();
				}	
			});
		
		ab.show();
	}
	
	public void DialogSelectDate(){
		// The dialog, item list and adapter are rebuilt on every opening, so the grid always
		// starts at the current month rather than the last one viewed.
		dlg1 = new Dialog(this);
		dlg1.setContentView(R.layout.diary_cal_main2);
		dlg1.setTitle("날짜 선택");
		dlg1.show();

		today1 = (TextView) dlg1.findViewById(R.id.today);

		mItems1 = new ArrayList<String>();
		adapter11 = new ArrayAdapter<String>(this,
				R.layout.simple_list_item_1, mItems1);

		gird1 = (GridView) dlg1.findViewById(R.id.grid1);
		gird1.setAdapter(adapter11);

		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added to get the 1 to 12 that fillDate1
		// expects.
		mon = cal.get(Calendar.MONTH) + 1;
		
		fillDate1(year, mon);
		
		final Button btnPre = (Button) dlg1.findViewById(R.id.pre);
		btnPre.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Stepping back from January wraps to December of the year before; the next button
				// below mirrors this at December.
				mon--;
				if (mon <= 0) {
					year--;
					mon = 12;
				}
				fillDate1(year, mon);
			}			
		});
		
		final Button btnNext = (Button) dlg1.findViewById(R.id.next);
		btnNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mon++;
				if (mon > 12) {
					mon = 1;
					year++;
				}
				fillDate1(year, mon);
			}			
		});
	}
	
	/**
	 * Rebuilds the grid items for one month: blank strings pad the first week, then day numbers
	 * run from 1 to the month's length, and the adapter is told to redraw.
	 */
	public void fillDate1(int year, int mon) {
		mItems1.clear();

		today1.setText(year + "년 " + mon + "월");

		// This Date constructor takes years since 1900 and a zero-based month, so this is day 1 of
		// the given month.
		Date current = new Date(year - 1900, mon - 1, 1);

		// getDay gives the weekday, 0 for Sunday to 6 for Saturday, and that many blank cells
		// precede day 1; a month starting on a Wednesday gets three.
		int day = current.getDay();

		for (int i = 0; i < day; i++) {
			mItems1.add("");
		}

		// Day 32 rolls over into the next month, and the day it lands on gives the length: a
		// 31-day month lands on the 1st, so last is 31, and a 28-day February lands on the 4th, so
		// last is 28.
		current.setDate(32);
		int last = 32 - current.getDate();

		for (int i = 1; i <= last; i++) {
			mItems1.add("" + i);
		}
		adapter11.notifyDataSetChanged();
		
		// The click listener runs later and reads these fields, so they must match the month now
		// drawn.
		yyear = year;
		mmon = mon;
		
		gird1.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String sdd = mItems1.get(position);
				// Padding cells hold empty strings and only show a toast; a day cell sets the date
				// and closes the dialog.
				if (!sdd.equals("")) {
					int sday = Integer.parseInt(sdd);
					// Month and day are zero-padded to the yyyy.MM.dd layout used in onCreate:
					// month 3 and day 5 give year.03.05, and the four branches cover each mix of
					// one and two digits.
					if(mmon<10 && sday<10){
						textDate.setText(Integer.toString(yyear) + ".0" + Integer.toString(mmon) 
								+ ".0" + Integer.toString(sday));
					} else if(mmon <10 && sday>=10){
						textDate.setText(Integer.toString(yyear) + ".0" + Integer.toString(mmon) 
								+ "." + Integer.toString(sday));
					} else if(mmon >=10 && sday<10){
						textDate.setText(Integer.toString(yyear) + "." + Integer.toString(mmon) 
								+ ".0" + Integer.toString(sday));
					} else if(mmon >=10 && sday >=10){
						textDate.setText(Integer.toString(yyear) + "." + Integer.toString(mmon) 
								+ "." + Integer.toString(sday));
					}
					dlg1.dismiss();
				} else {
					Toast.makeText(Person_create.this, R.string.day_no, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
