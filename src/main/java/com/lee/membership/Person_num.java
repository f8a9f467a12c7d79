/*
 * Lets the user edit the order number (note2) of each member row in person_info for one chosen
 * group, then save those numbers. getGr fills the group spinner from item_info, and picking a
 * group calls getData, which reloads that group's rows into a shared item list shown by the inner
 * ListAdapter. Each visible row's EditTexts push edits back into the list items through
 * TextWatchers. The save button walks the same list and writes each item's number to its row by
 * _id, then closes the screen.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

public class Person_num extends Activity {
	// 선택된 구분 이름
	String gr_name = null;

	// 리스트 관련 변수
	private ListView listView;
	private ListAdapter adapter;

	// 저장 버튼
	private Button btnSave;

	// 데이터를 담을 변수
	public ArrayList<ListItem> listViewItemList = new ArrayList<ListItem>();
	/**
	 * Same list object as listViewItemList, so the adapter reads what addItem appends; getData
	 * clears the list instead of replacing it to keep this alias valid.
	 */
	private ArrayList<ListItem> filteredItemList = listViewItemList;

	SQLiteDatabase db = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_num_main);
		data1 = new ArrayList<String>();
		adapter1 = new ArrayAdapter<String>(this, R.layout.item_spinner,
				data1);
		combo1 = (Spinner) findViewById(R.id.searchGr);

		btnSave = (Button) findViewById(R.id.btnSave);
		// getGr runs right after this, so the handle must be open first.
		db = openOrCreateDatabase("membership.db", Context.MODE_PRIVATE, null);
		getGr();
		// Spinner에서 아이템이 선택되었을 때 발생하는 이벤트 처리
		combo1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// 아이템이 선택되었을 때 호출되는 메소드 - 선택된 아이템의 위치가 pos
			@Override
			public void onItemSelected(AdapterView<?> av, View v, int pos,
					long id) {
				gr_name = (String) combo1.getSelectedItem();
				getData(gr_name);

			}

			// 아이템이 선택되지 않았을 때 호출되는 메소드
			@Override
			public void onNothingSelected(AdapterView<?> av) {
			}
		});
		// 저장 시 각 회원의 순번만 저장함
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no group to select, no list was built and there is nothing to save.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// Only note2 is written back, so name edits kept in the items are not saved; for
				// example an item with no "3" and num 12 sets note2 to '3' on row 12.
				for (int i = 0; i < listViewItemList.size(); i++) {
					String no = listViewItemList.get(i).getNo();
					int num = listViewItemList.get(i).getNum();

					String query = "UPDATE person_info SET note2 = ?"
							+ "  WHERE _id = " + num;
					db.execSQL(query, new Object[] { no });
				}
				Toast.makeText(Person_num.this, "저장되었습니다.", Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		});

	}

	// 구분이 선택되었을 때 해당 항목에 속하는 목록을 불러오기
	public void getData(String gr_name) {
		// 검색 갱신할 때마다 리스트가 중첩되기 때문에 리스트 비우고 값 채우기
		listViewItemList.clear();

		listView = (ListView) findViewById(R.id.listview);
		adapter = new ListAdapter(this, listViewItemList);
		// Rows with ttype '회원' in the chosen group, sorted by note2 as an integer so "10" follows
		// "9" instead of "1".
		String Q_GET_LIST = "SELECT * FROM person_info where gr_name=?"
				+ " and ttype='회원' order by CAST(note2 as integer)";
		Cursor c = db.rawQuery(Q_GET_LIST, new String[] { gr_name });
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String person_name = c.getString(c.getColumnIndex("person_name"));
			String no = c.getString(c.getColumnIndex("note2"));
			// A missing order number shows as "0" and is saved as "0" unless edited.
			if (no == null || no.equals("")) {
				no = "0";
			}
			// The row key is kept in num so the save step can target this exact row.
			int num = Integer.parseInt(c.getString(c.getColumnIndex("_id")));
			adapter.addItem(person_name, no, num);
			c.moveToNext();
		}
		c.close();
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
	}

	// 회원 구분 데이터 set Adapter를 위한 것
	ArrayList<String> data1;
	ArrayAdapter<String> adapter1;
	Spinner combo1;

	private void getGr() {
		// Groups are item_info rows tagged note1 'gr', listed in num order by item_name.
		String Q_GET_MT = "SELECT * FROM item_info where note1='gr' order by num";
		Cursor mCursor = db.rawQuery(Q_GET_MT, null);
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			data1.add(mCursor.getString(mCursor.getColumnIndex("item_name")));
			mCursor.moveToNext();
		}
		mCursor.close();
		adapter1.notifyDataSetChanged();
		combo1.setAdapter(adapter1);
	}

	// 리스트 아답터
	public class ListAdapter extends BaseAdapter {

		/**
		 * Both arguments are ignored; the adapter always reads the activity's own lists.
		 */
		public ListAdapter(Person_num person_num, ArrayList<ListItem> listViewItemList2) {
		}

		@Override
		public int getCount() {

			return filteredItemList.size();
		}

		@Override
		public Object getItem(int position) {

			return filteredItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Context context = parent.getContext();
			final ViewHolder holder;

			// "person_num_list" Layout을 inflate하여 convertView 참조 획득
			if (convertView == null) {

				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View view = inflater.inflate(R.layout.person_num_list,
						parent, false);

				holder.editText1 = (EditText) view
						.findViewById(R.id.editText1);
				holder.editText2 = (EditText) view
						.findViewById(R.id.editText2);
				view.setTag(holder);
				convertView = view;

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The watchers read holder.ref when text changes, not this call's position, so a
			// recycled row writes into the item it currently shows.
			holder.ref = position;

			// 데이터 Set (filteredItemList의 position번째에 있는 값 가져옴)
			final ListItem listViewItem = filteredItemList.get(position);
			holder.editText1.setText(listViewItem.getName());
			holder.editText2.setText(listViewItem.getNo());
			// 이름 변경 시 리스트 값에 반영
			holder.editText1.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					filteredItemList.get(holder.ref).setName(
							s.toString());

				}
			});

			// No도 텍스트 변경 시 적용되도록 이벤트 리스너 적용
			holder.editText2.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Stored as raw text and saved unchanged, so an emptied field saves as empty
					// text.
					filteredItemList.get(holder.ref).setNo(
							s.toString());

				}
			});

			return convertView;
		}

		// 아이템별 값들 추가
		public void addItem(String name, String no, int num) {
			ListItem item = new ListItem();
			item.setName(name);
			item.setNo(no);
			item.setNum(num);
			// Appends to listViewItemList, which getCount and getView see through
			// filteredItemList.
			listViewItemList.add(item);
		}

	}

}
