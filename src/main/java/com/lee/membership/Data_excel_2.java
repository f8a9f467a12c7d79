/*
 * Activity that, when created, exports the app's SQLite data to a spreadsheet. It reads three sets
 * of rows from membership.db into lists: income joined with members, spending, and members. It
 * then closes the database and hands the lists to one Data_excel_1 instance in the order income,
 * spend, member, so all three sheets land in the same workbook file. A success toast follows the
 * three writes, and the activity is not finished afterwards.
 */
package com.lee.membership;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Data_excel_2 extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SQLiteDatabase db = openOrCreateDatabase("membership.db", MODE_PRIVATE, null);

	// income
		String Q_GET_LIST1 = "SELECT aa._id as _id,bb.person_name as person_name,aa.ddate as ddate,aa.item_name as item_name," +
				"aa.amount as amount,bb.gr_name as gr_name,bb.ttype as ttype,aa.note1 as note1 FROM " +
				"income_info aa, person_info bb where aa.person_id=bb._id  order by aa.ddate asc";

		Cursor IncomeCursor = db.rawQuery(Q_GET_LIST1, null);
		List<IncomeVo> incomeList = new ArrayList<>();
		
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and the sheet gets only its header.
		IncomeCursor.moveToFirst();
		while (!IncomeCursor.isAfterLast()) {
		 
			// Columns are looked up by name, so renaming a query alias or table column breaks
			// these reads.
			String person_name = IncomeCursor.getString(IncomeCursor.getColumnIndex("person_name"));
			String ddate = IncomeCursor.getString(IncomeCursor.getColumnIndex("ddate"));
			String item_name = IncomeCursor.getString(IncomeCursor.getColumnIndex("item_name"));
			int amount = IncomeCursor.getInt(IncomeCursor.getColumnIndex("amount"));

			String gr_name = IncomeCursor.getString(IncomeCursor.getColumnIndex("gr_name"));
			String ttype = IncomeCursor.getString(IncomeCursor.getColumnIndex("ttype"));
			String note1 = IncomeCursor.getString(IncomeCursor.getColumnIndex("note1"));

			IncomeVo income = new IncomeVo(person_name, ddate, item_name, amount, gr_name, ttype, note1);
			incomeList.add(income);
			IncomeCursor.moveToNext();
		}
		IncomeCursor.close();
		
	// spend
		String Q_GET_LIST2 = "SELECT * from spend_info order by ddate asc";

		Cursor SpendCursor = db.rawQuery(Q_GET_LIST2, null);
		List<SpendVo> spendList = new ArrayList<>();

		SpendCursor.moveToFirst();
		while (!SpendCursor.isAfterLast()) {

			String ddate = SpendCursor.getString(SpendCursor.getColumnIndex("ddate"));
			String event_name = SpendCursor.getString(SpendCursor.getColumnIndex("event_name"));
			int amount = SpendCursor.getInt(SpendCursor.getColumnIndex("amount"));

			String gr_name = SpendCursor.getString(SpendCursor.getColumnIndex("gr_name"));
			String note1 = SpendCursor.getString(SpendCursor.getColumnIndex("note1"));

			SpendVo spend = new SpendVo(ddate, event_name, amount, gr_name, note1);
			spendList.add(spend);
			SpendCursor.moveToNext();

		}
		SpendCursor.close();

	// member
		String Q_GET_LIST3 = "SELECT * from person_info";

		Cursor PersonCursor = db.rawQuery(Q_GET_LIST3, null);
		List<MemVo> memList = new ArrayList<>();

		PersonCursor.moveToFirst();
		while (!PersonCursor.isAfterLast()) {

			String person_name = PersonCursor.getString(PersonCursor.getColumnIndex("person_name"));
			String addr = PersonCursor.getString(PersonCursor.getColumnIndex("addr"));
			String tele = PersonCursor.getString(PersonCursor.getColumnIndex("tele"));

			String gr_name = PersonCursor.getString(PersonCursor.getColumnIndex("gr_name"));
			String ttype = PersonCursor.getString(PersonCursor.getColumnIndex("ttype"));
			String note1 = PersonCursor.getString(PersonCursor.getColumnIndex("note1"));

			MemVo mem = new MemVo(person_name, addr, tele, gr_name, ttype, note1);
			memList.add(mem);
			PersonCursor.moveToNext();

		}
		PersonCursor.close();
		// The lists carry all the data the writers need, so the database can be closed before any
		// file is written.
		db.close();

	// set sheet
		Data_excel_1 excel = new Data_excel_1();

	// write EXCEL
    
		try {
			excel.xlsWriter1(incomeList);// 수입 시트 만들기
			excel.xlsWriter2(spendList);// 지출 시트 만들기
			excel.xlsWriter3(memList);// 회원 시트 만들기
			Toast.makeText(this, R.string.excel_save, Toast.LENGTH_LONG).show();
		}catch(Exception e){
		}

	}
}
