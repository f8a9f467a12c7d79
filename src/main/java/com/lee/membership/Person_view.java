/*
 * Shows one person_info row chosen by the "id" extra, with its memo count and its income_info
 * payments, and offers actions on that person. loadUserData reads the row into text views and sets
 * the toggle from ttype, creating note_info first if missing so the memo count query can run.
 * listin binds income rows to a list and reruns on resume. The toggle and delete actions change
 * the database by _id and close the screen, while the edit, payment, memo and attendance buttons
 * open other screens with _id as a string extra and also close this one.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

public class Person_view extends Activity {
	ToggleButton tb;

	// 메모(note_info) 테이블 생성 쿼리
	private static final String Q_CREATE_NOTE = "CREATE TABLE note_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "mem_id INTEGER," + "note1 TEXT," + "note2 TEXT);";

	/**
	 * The person's row key, parsed in loadUserData; every update, delete and extra sent to other
	 * screens uses it.
	 */
	private int _id = 0;

	ListView listView2 = null;

	Button btnDel = null;
	Button btnEdit = null;
	Button btnReg = null;
	Button btnMemo = null;
	Button btnAttend = null;

	TextView textNum = null; // 순번
	TextView textType = null;
	TextView textPerson_name = null;
	TextView textTele = null;
	TextView textGr = null; // 구분
	TextView textCnt = null; // 메모개수
	TextView textDate = null; // 등록일자
	SQLiteDatabase db = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_view);

		btnDel = (Button) findViewById(R.id.btnDel);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnReg = (Button) findViewById(R.id.btnReg);
		btnMemo = (Button) findViewById(R.id.btnMemo);
		btnAttend = (Button) findViewById(R.id.btnAttend);

		textNum = (TextView) findViewById(R.id.textNum); // 순번
		textType = (TextView) findViewById(R.id.textType);
		textPerson_name = (TextView) findViewById(R.id.textPerson_name);
		textTele = (TextView) findViewById(R.id.textTele);
		textGr = (TextView) findViewById(R.id.textGr); // 구분
		textCnt = (TextView) findViewById(R.id.textCnt); // 메모개수
		textDate = (TextView) findViewById(R.id.textDate); // 등록일자

		db = openOrCreateDatabase("membership.db", Context.MODE_PRIVATE, null);
		loadUserData();
		listin();

		tb = (ToggleButton) findViewById(R.id.toggleButton1);
		tb.setOnClickListener(new View.OnClickListener() {
			// A ToggleButton flips before onClick runs, so checked means the new type is '비회원' and
			// unchecked means '회원'; reg_date is left as is.
			public void onClick(View v) {
				// 회원 - 비회원 변경, 기존 등록일자 유지함
				if (tb.isChecked()) {// 회원 ->> 비회원
					String up1 = "UPDATE person_info SET ttype = '비회원'"
							+ " WHERE _id = " + _id;
					db.execSQL(up1);
					finish();
				} else {// 비회원 ->> 회원
					String up2 = "UPDATE person_info SET ttype = '회원'"
							+ " WHERE _id = " + _id;
					db.execSQL(up2);
					finish();
				}
			}
		});

		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Person_view.this);
				builder.setMessage("회원 관련 모든 정보가 삭제됩니다."
						+ "삭제 하시겠습니까?");

				// This positive button, labelled '취소', only dismisses; the deletion is on the
				// negative button labelled '확인'.
				builder.setPositiveButton("취소",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				builder.setNegativeButton("확인",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								String query = "DELETE FROM person_info WHERE _id= "
										+ _id;
								String query2 = "DELETE FROM income_info WHERE person_id= "
										+ _id;
								String query3 = "DELETE FROM attend_info WHERE person_id= "
										+ _id;

								// Clears the person row and all income and attendance rows whose
								// person_id matches.
								db.execSQL(query);
								db.execSQL(query2);
								db.execSQL(query3);
								finish();
							}
						});
				builder.show();

			}
		});

		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Person_view.this, Person_edit.class);
				intent.putExtra("id", Long.toString(_id));
				startActivity(intent);
				// Closing here means reopening this screen rebuilds it with fresh data.
				finish();
			}
		});

		btnReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Person_view.this,
						Income_create.class);
				intent.putExtra("id", Long.toString(_id));
				startActivity(intent);
				finish();

			}
		});
		btnMemo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String person_name = textPerson_name.getText().toString();
				Intent intent = new Intent(Person_view.this, Note_list.class);
				intent.putExtra("mem_id", Long.toString(_id));
				intent.putExtra("person_name", person_name);
				startActivity(intent);
				finish();
			}
		});

		btnAttend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Person_view.this,
						Attend_cnt_by_mem3.class);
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
		/* 메모 테이블 생성 */
		checkTableIsCreated_note(db);

		// 회원 - 비회원 변경 토글 버튼
		ToggleButton tb2 = (ToggleButton) findViewById(R.id.toggleButton1);

		// Needs an "id" extra holding an integer string; parseInt throws on anything else.
		String id = this.getIntent().getExtras().getString("id");
		_id = Integer.parseInt(id);
		String query = "SELECT * FROM person_info WHERE _id = " + _id;
		String Q_GET_MEMO_CNT = "SELECT count(*) as cnt FROM note_info WHERE mem_id = "
				+ _id;

		Cursor c = db.rawQuery(query, null);

		// 회원DB에 값이 없는 경우를 위한 기본값
		String num = "";
		String person_name = "";
		String tele = "";
		String gr_name = "";
		String ttype = "";
		String cnt = "";
		String reg_date = "";

		// Only the first matching row is read.
		if (c.moveToNext()) {
			int person_name_idx = c.getColumnIndex("person_name");
			person_name = c.getString(person_name_idx);

			int tele_idx = c.getColumnIndex("tele");
			tele = c.getString(tele_idx);

			int gr_name_idx = c.getColumnIndex("gr_name");
			gr_name = c.getString(gr_name_idx);

			int ttype_idx = c.getColumnIndex("ttype");
			ttype = c.getString(ttype_idx);

			int reg_date_idx = c.getColumnIndex("reg_date");
			reg_date = c.getString(reg_date_idx);

			// 순번
			int num_idx = c.getColumnIndex("note2");
			// note2 is the order number that Person_num edits and sorts by.
			num = c.getString(num_idx);
		}
		c.close();
		textNum.setText(num);
		textType.setText(ttype); // 회원구분 - 회원&비회원
		textPerson_name.setText(person_name);
		textTele.setText(tele);
		textGr.setText(gr_name); // 소속
		textDate.setText(reg_date);

		if (ttype.equals("비회원")) {// ttype - 회원구분 - 회원&비회원
			tb2.setChecked(true);// 회원 - 비회원 변경 버튼 on
		} else {
			tb2.setChecked(false);// 회원 - 비회원 변경 버튼 off
		}

		// 메모 개수
		Cursor c2 = db.rawQuery(Q_GET_MEMO_CNT, null);
		// count(*) always yields one row, so cnt becomes the count as text, such as "0" for a
		// person with no memos.
		if (c2.moveToNext()) {

			int cnt_idx = c2.getColumnIndex("cnt");
			cnt = c2.getString(cnt_idx);
		}
		c2.close();
		textCnt.setText(cnt);
	}

	private void listin() {
		// 회원의 결제 내역 목록
		String Q_GET_LIST2 = "SELECT * from income_info where person_id=" + _id
				+ " order by ddate desc";
		Cursor mCursor2 = db.rawQuery(Q_GET_LIST2, null);
		mCursor2.moveToFirst();
		// Columns map by position to the view ids below, e.g. note1 to R.id.note.
		String[] from = { "ddate", "item_name", "s_amount", "note1"};
		listView2 = (ListView) findViewById(R.id.in_list);

		// SimpleCursorAdapter needs an _id column in the cursor; that value becomes the id passed
		// to onItemClick.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(
				listView2.getContext(), R.layout.person_income, mCursor2, from,
				new int[] { R.id.ddate, R.id.item_name, R.id.s_amount,
						R.id.note });
		listView2.setAdapter(adapter);

		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Person_view.this, Income_edit.class);
				// This screen stays open, and onResume reloads the list when the edit screen
				// returns.
				intent.putExtra("id", Long.toString(id));
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		listin();
	}

	/* 메모 테이블 - 자동생성 START */
	private void checkTableIsCreated_note(SQLiteDatabase db) {
		// check table in sqlite_master
		Cursor c = db.query("sqlite_master", new String[] { "count(*)" },
				"name=?", new String[] { "note_info" }, null, null, null);
		int cnt = 0;
		c.moveToFirst();
		while (!c.isAfterLast()) {
			cnt = c.getInt(0);
			c.moveToNext();
		}
		c.close();
		// 테이블이 없는 경우에만 생성
		if (cnt == 0) {
			db.execSQL(Q_CREATE_NOTE);
		}

	}
	/* 메모 테이블 - 자동생성 END */
}
