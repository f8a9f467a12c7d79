/*
 * Edits the hard_amount column of the item_info row whose item_name equals the gr_name extra and
 * whose note1 is 'gr', in a window sized to 70% by 30% of the screen. onCreate opens db and finds
 * editAmount before calling loadUserData, because that method uses both. Save writes the field's
 * text back to the same row and closes, and Cancel only closes.
 */
package com.lee.membership;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

// 모임별 총예산 설정

public class SetAmount extends Activity {


	Button btnSave = null;
	Button btnCancel = null;

	EditText editAmount = null;

	SQLiteDatabase db = null;

	String gr_name = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_amount);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		getWindow().setLayout((int) (width * 0.7), (int) (height * 0.3));

		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		editAmount = (EditText) findViewById(R.id.editAmount);

		db = openOrCreateDatabase("membership.db", MODE_PRIVATE, null);


		loadUserData();


		btnSave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				
				String amount = editAmount.getText().toString();

				String query = "UPDATE item_info SET hard_amount = ? WHERE item_name = ? and note1='gr'";
				// The amount is stored as the text typed, so an empty field stores an empty
				// string; if no row matches, nothing changes.
				db.execSQL(query, new Object[] { amount, String.valueOf(gr_name) });
				SetAmount.this.finish();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				SetAmount.this.finish();
			}
		});


	}


	private void loadUserData() {
		
		// The intent must carry extras, because getExtras returns null when it has none.
		gr_name=getIntent().getExtras().getString("gr_name");

		String query = "SELECT * FROM item_info where item_name = ? and note1='gr'";

		Cursor c = db.rawQuery(query, new String[] { String.valueOf(gr_name) });

		String amount = "";

		// Only the first matching row is read; with no match, the field starts empty.
		if (c.moveToNext()) {

			int amount_idx = c.getColumnIndex("hard_amount");
			
			amount = c.getString(amount_idx);
		}
		c.close();

		editAmount.setText(amount);

	}


}
