/*
 * Lists the penalties of one group and opens the screens that create, total and edit them.
 * onCreate opens membership.db, creates penalty_info if it is absent, and fills the group spinner
 * from item_info rows tagged 'gr'. Choosing a group reloads the list through getDbData, which
 * joins penalty_info to person_info and hands the cursor to SiteAdapter. Tapping a row opens
 * Penalty_edit with that row's key as "idd", and onResume queries again so changes show on return.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class Penalty_list extends Activity {
	/**
	 * Group shown in the list; it is null until the spinner reports a selection, and both buttons
	 * pass it on as the "gr_name" extra.
	 */
	String gr_name = null;
	SiteAdapter site_adapter = null;
	Button btnCreate = null;
	Button btnSum = null;
	SQLiteDatabase db = null;
	/**
	 * Cursor behind the list; the row-click listener shares it, and each reload closes it before
	 * replacing it.
	 */
	Cursor m_cursor;
	Spinner combo9;
	ArrayList<String> data9;
	ArrayAdapter<String> adapter9;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.penalty_list_main);
	    data9 = new ArrayList<String>();
        adapter9 = new ArrayAdapter<String>(this, R.layout.item_spinner, data9);
        combo9 = (Spinner) findViewById(R.id.searchGr);
        // 신규
		btnCreate = (Button)findViewById(R.id.btnCreate);
		btnCreate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Penalty_list.this,
	    				Penalty_create.class);
				intent.putExtra("gr_name", gr_name);
	    		startActivity(intent);
			}
		});
        // 집계
		btnSum = (Button)findViewById(R.id.btnSum);
		btnSum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Penalty_list.this,
	    				 Penalty_by_person.class);
				intent.putExtra("gr_name", gr_name);
	    		startActivity(intent);
			}
		});
		
		db = openOrCreateDatabase("membership.db",
				MODE_PRIVATE, null);
		// The table check comes before any query on penalty_info, so the first run on an empty
		// database finds the table.
		checkTableIsCreated_penalty(db);
		getGr();
		// A spinner reports its first selection once it is laid out, so the first group loads
		// without a tap.
		combo9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> av, View v, int pos,
					long id) {
				gr_name = (String) combo9.getSelectedItem();
				getDbData(gr_name);
			}

			public void onNothingSelected(AdapterView<?> av) {

			}
		});
		// gr_name is still null here, and String.valueOf turns it into the text "null", so this
		// matches only a group with that name.
		getDbData(gr_name);
	}
	

	/**
	 * Aliasing bb._id as _id gives CursorAdapter the _id column it needs. Ordering by person_id
	 * keeps each person's penalties next to each other.
	 */
	private void getDbData(String gr_name) {
		String Q_GET_LIST = "SELECT bb._id as _id,aa.person_name as person_name,bb.amount as amount,bb.ddate as ddate,bb.note as note FROM person_info aa,penalty_info bb where aa._id=bb.person_id and aa.gr_name=? order by bb.person_id";
		if (m_cursor != null) m_cursor.close();
		m_cursor = db.rawQuery(Q_GET_LIST, new String[] { String.valueOf(gr_name) });
		ListView m_List = (ListView) findViewById(R.id.listView);
		// With no rows the adapter is removed, so the rows of a previous group do not stay on
		// screen.
		if ( m_cursor.getCount() > 0 ) {
			
			site_adapter = new SiteAdapter(this, m_cursor);
			m_List.setAdapter(site_adapter);
			m_List.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			m_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The shared cursor is moved to the tapped position to read that row's key.
					// The key is sent as a string, and Penalty_edit parses it back to an int.
					m_cursor.moveToPosition(position);
					String idd=m_cursor.getString(m_cursor.getColumnIndex("_id"));
					Intent intent = new Intent(Penalty_list.this,
							Penalty_edit.class);
					intent.putExtra("idd", idd);
					startActivity(intent);
					
				}
			});			
		}
		else 
			m_List.setAdapter(null);
	}

	/**
	 * Appends to data9 without clearing it; it is called only from onCreate, so the spinner is
	 * filled once.
	 */
	private void getGr() {
		String Q_GET_MT = "SELECT * FROM item_info where note1='gr' order by num";
		Cursor mCursor = db.rawQuery(Q_GET_MT, null);

		// On an empty result moveToFirst leaves the cursor past the end, so the loop is skipped
		// and the spinner stays empty.
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			data9.add(mCursor.getString(mCursor.getColumnIndex("item_name")));
			mCursor.moveToNext();
		}
		mCursor.close();
		adapter9.notifyDataSetChanged();
		combo9.setAdapter(adapter9);
	}
	private static final String Q_CREATE_PENALTY = "CREATE TABLE penalty_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "person_id integer,"
			+ "amount integer,"
			+ "ddate TEXT,"
			+ "note TEXT,"
			+ "note1 TEXT,"
			+ "note2 integer"
			+ ");";
	
	/**
	 * sqlite_master has one row per schema object, so the count is 0 when penalty_info is absent.
	 * The loop just keeps the value of the single count row.
	 */
	private void checkTableIsCreated_penalty(SQLiteDatabase db) {
		//테이블 생성 유무 체크하기 
		String tableName = "penalty_info";
		Cursor c2 = db.query("sqlite_master", new String[] { "count(*)" },
				"name=?", new String[] { tableName }, null, null, null);
		int cnt = 0;
		c2.moveToFirst();
		while (!c2.isAfterLast()) {
			cnt = c2.getInt(0);
			c2.moveToNext();
		}
		c2.close();
		
		//테이블이 없는경우 테이블 만들기 
		if (cnt == 0) {
		//테이블 생성 
			db.execSQL(Q_CREATE_PENALTY);
		}
	}
	/**
	 * Also runs right after onCreate. On return from the screens opened here, it reloads the
	 * current group's rows.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getDbData(gr_name);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
	
	class SiteAdapter extends CursorAdapter {
		/**
		 * Makes check the size of the row count, with every entry 0. check is a field of the outer
		 * class, so each new adapter replaces it.
		 */
		public SiteAdapter(Context context, Cursor c) {
			super(context, c);
			check = new int[ c.getCount() ];
			for ( int i = 0; i < c.getCount(); ++i )
				check[i] = 0;
		}	
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			Log.d("notepad", " bindView");
			String person_name = cursor.getString(cursor.getColumnIndex("person_name"));
			TextView person_name_Text = (TextView) view.findViewById(R.id.person_name);
			person_name_Text.setText(person_name);
			int i_amount = cursor.getInt(cursor.getColumnIndex("amount"));
			// The comma flag groups thousands and the space flag adds a leading space for positive
			// values, so 12345 shows as " 12,345" where the locale groups with commas.
			String amount = String.format("%, d",i_amount);
			TextView amount_Text = (TextView) view.findViewById(R.id.amount);
			amount_Text.setText(amount);
						
			String ddate = cursor.getString(cursor.getColumnIndex("ddate"));
			TextView ddate_Text = (TextView) view.findViewById(R.id.ddate);
			ddate_Text.setText(ddate);	
								
			String note = cursor.getString(cursor.getColumnIndex("note"));
			TextView note_Text = (TextView) view.findViewById(R.id.note);
			note_Text.setText(note);		
			
		}
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			Log.d("notepad", " newView");
			LayoutInflater inflater = LayoutInflater.from(context);
			// attachToRoot is false because the list adds the row view itself.
			View view = inflater.inflate(R.layout.penalty_list, parent, false);
			return view;
		}
	}
	int[] check;
}
