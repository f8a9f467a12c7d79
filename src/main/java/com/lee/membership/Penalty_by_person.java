/*
 * Lists each member of one group with the total of their penalties, in a window sized to 70% of
 * the screen. getDbData runs the query for the "gr_name" extra, rebuilds the shared string list
 * and rebinds the adapter. onResume calls it again so the totals update whenever the screen comes
 * back.
 */
package com.lee.membership;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

//회원별 벌금 현황을 보여주는 페이지
public class Penalty_by_person extends Activity {

	ArrayList<String> data ;
	ArrayAdapter<String> adapter;
	ListView listView=null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		DisplayMetrics dm = new DisplayMetrics();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.penalty_by_person_main);

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int width = dm.widthPixels;
		int height = dm.heightPixels;
	
		// For example, a 1080 by 1920 screen gives a 756 by 1344 window.
		getWindow().setLayout((int)(width*.7), (int)(height*.7));
		
		listView = (ListView) findViewById (R.id.penalty_list);
		data = new ArrayList<String>();

		adapter = new ArrayAdapter<String>(this, R.layout.penalty_by_person, data);
		
		getDbData();
	}
	
	private void getDbData() {
		
		String gr_name = getIntent().getStringExtra("gr_name");
		
		// The inner query sums amount per person_id. The join then keeps only people whose _id has
		// at least one penalty row and whose gr_name matches, so members with no penalties are not
		// listed.
		final String Q_GET_LIST ="select aa._id as _id,aa.person_name as person_name,bb.amount as amount " +
				"from person_info aa,(SELECT person_id as person_id,sum(amount) as amount " +
				"FROM penalty_info group by person_id) bb where aa._id=bb.person_id " +
				"and aa.gr_name=?";
		SQLiteDatabase db = openOrCreateDatabase("membership.db",MODE_PRIVATE, null);

		// String.valueOf turns a missing extra into the text "null", which is then matched as a
		// group name.
		Cursor  mCursor = db.rawQuery(Q_GET_LIST, new String[] { String.valueOf(gr_name) });
		
		// Cleared first so repeated loads from onCreate and onResume do not append duplicates.
		data.clear();

		while(mCursor.moveToNext()) {
			// getInt also reads a total that comes back as a decimal, such as 1500.0 when an
			// empty amount was saved as text.
			int amount = mCursor.getInt(mCursor.getColumnIndex("amount"));
			// "%, d" groups thousands and puts a space before positive numbers, so 1500 shows as "
			// 1,500" in a locale that groups with commas.
			data.add("● " + mCursor.getString(mCursor.getColumnIndex("person_name"))
					 + " :" + String.format("%, d", amount) + "원");
		}		
		
		mCursor.close();
		db.close();
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		getDbData();
	}

}
