/*
 * Adds one spending entry for a group on a given day. The day and group arrive as "ddate" and
 * "gr_name" extras and are shown in two text views. On save they are read back from those views, a
 * spend_info row is inserted, and the screen closes. The option button lists every event name
 * already in spend_info, and a picked name is copied into the event field.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Spend_create extends Activity{
	Button btnAim = null;
	Button btnSave = null;
	Button btnCancel = null;
	TextView textDate = null;
	TextView textGr = null;
	EditText editEvent = null;
	EditText editAmount = null;
	EditText editNote1 = null;
	
	
	SQLiteDatabase db = null;
	private static final String TABLE = "spend_info"; 
	private Cursor mCursor3;
	ArrayList<String> data3;

	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.spend_create);
	 
	 
	 
		btnAim = (Button)findViewById(R.id.btnAim);
		btnSave = (Button)findViewById(R.id.btnSave);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		textDate = (TextView) findViewById(R.id.textDate);
		textGr = (TextView) findViewById(R.id.textGr);
		editEvent = (EditText)findViewById(R.id.editEvent);
		editAmount = (EditText)findViewById(R.id.editAmount);
		editNote1 = (EditText)findViewById(R.id.editNote1);
		 
		data3 = new ArrayList<String>();
		
				Intent intent = getIntent();
				String ddate = intent.getStringExtra("ddate"); //Cal
				String gr_name = intent.getStringExtra("gr_name"); //Cal
				textDate.setText(ddate);
				textGr.setText(gr_name);

		 
			//DATABASE
			db = openOrCreateDatabase("membership.db", Context.MODE_PRIVATE, null);

			// "Option1"버튼 클릭 : Dialoge로 pick하게.
				btnAim.setOnClickListener(new OnClickListener()
				{
					public void onClick(View arg0) {
						DialogSelectOption3();
					}
				});

				
			// "Save"버튼 클릭
				btnSave.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						
						// Date and group come from the text views, which hold the values from the
						// launching intent.
						String ddate = textDate.getText().toString();
						String gr_name = textGr.getText().toString();
						String event_name = editEvent.getText().toString();
						String amount = editAmount.getText().toString();
							// An empty amount is stored as 0; non-numeric text or a value outside
							// int range is not saved, and the screen stays open to mend it.
							if(amount== null || amount.equals("")){
								amount = "0";
							}	
						int i_amount;
						try {
							i_amount = Integer.parseInt(amount); //won
						} catch (NumberFormatException e) {
							Toast.makeText(Spend_create.this, "금액을 숫자로 입력해 주세요", Toast.LENGTH_SHORT).show();
							return;
						}
						// The ',' flag groups thousands and the ' ' flag puts a space before
						// positive numbers, e.g. 15000 gives " 15,000" in a locale with comma
						// grouping. The amount column gets the entered text, not this formatted
						// value.
						String s_amount = String.format("%, d", i_amount); //원화
						String note1 = editNote1.getText().toString();


						// DB에 데이터 넣기
						ContentValues values = new ContentValues();
						values.put("ddate", ddate);
						values.put("event_name", event_name);
						values.put("amount", amount);
						values.put("s_amount", s_amount);
						values.put("gr_name", gr_name);
						values.put("note1", note1);
						

						// A failed insert is only logged. finish() does not stop this handler, so
						// the screen still closes and the saved toast still shows.
						if (db.insert(TABLE, null, values) == -1)
							Log.e(getLocalClassName(), "db insert - error occurred");
						finish();

			
						
						Toast.makeText(Spend_create.this, R.string.data_save, Toast.LENGTH_SHORT).show();

					}
				});

				// "Cancel"버튼 클릭
				btnCancel.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		 
	 }

	 
	
		/**
		 * Lists event names from all of spend_info, across every group. Grouping makes each name
		 * appear once, and the count column is not read.
		 */
		private void DialogSelectOption3() {

			// 레이블 검색
			data3.clear();
			String Q_GET_LIST3 = "SELECT event_name as event_name,count(*) as cnt from spend_info group by event_name";  
			mCursor3 = db.rawQuery(Q_GET_LIST3, null);

			mCursor3.moveToFirst();

			while (!mCursor3.isAfterLast()) {
				data3.add(mCursor3.getString(mCursor3.getColumnIndex("event_name"))); // data에 저장
				mCursor3.moveToNext();

			}

			mCursor3.close();

			final String[] items = data3.toArray(new String[data3.size()]);

			AlertDialog.Builder ab = new AlertDialog.Builder(this);

			ab.setCancelable(true);
			ab.setTitle("선택");

			// whichButton is the index into items, so the chosen name goes into the event field,
			// where it can still be edited.
			ab.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					editEvent.setText(items[whichButton]);
					// dialog취소
					dialog.cancel();
				}
			});

			ab.show();

		}

		
}
