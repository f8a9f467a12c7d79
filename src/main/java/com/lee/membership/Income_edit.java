/*
 * Edits or deletes one recorded income, chosen by the row id that the starting Intent carries as
 * the string extra "id". onCreate opens membership.db and fills the screen from income_info joined
 * with person_info. It then fills the item spinner from item_info. Save writes the date, item,
 * amount, formatted amount and note back to the same row, and delete asks for confirmation first.
 * A calendar dialog, redrawn a month at a time by fillDate1, sets the date text; the connection
 * stays open until onDestroy.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Income_edit extends Activity {
	private int _id = 0;
    Button btnSave = null;
    Button btnCancel = null;
    Button btnDel = null;
    Button choiceDateBtn = null;
    TextView textDate = null;
    TextView textPerson_name = null;
    TextView textGr_name = null;
   	Spinner combo1;
   	ArrayList<String> data1;
    ArrayAdapter<String> adapter1;
    EditText editAmount = null;
    EditText editNote1 = null;
    
    GridView gird1;
	TextView today1;
	ArrayList<String> mItems1;
    ArrayAdapter<String> adapter11;
	Dialog dlg1;
	/**
	 * year/mon are the month shown in the date dialog and are moved by its arrow buttons;
	 * yyear/mmon copy them on each fillDate1, and the grid's click listener builds the date from
	 * that copy.
	 */
	int year, mon,yyear,mmon;
	/**
	 * The item written by btnSave. Only the spinner listener sets it; loadUserData's local
	 * variable of the same name hides it.
	 */
	String item_name = null;
	String gr_name = null;
	SQLiteDatabase db = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_edit);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnDel = (Button) findViewById(R.id.btnDel);
        choiceDateBtn = (Button) findViewById(R.id.choiceDateBtn);
        textDate = (TextView) findViewById(R.id.viewDate);
        textPerson_name = (TextView) findViewById(R.id.viewPerson_name);
        textGr_name = (TextView) findViewById(R.id.viewGr_name);
        editNote1 = (EditText) findViewById(R.id.editNote1);
        editAmount = (EditText) findViewById(R.id.editAmount);

        data1 = new ArrayList<String>();
        adapter1 = new ArrayAdapter<String>(this,R.layout.item_spinner,data1);   

    	combo1 = (Spinner)findViewById(R.id.searchItem);
        
        db = openOrCreateDatabase("membership.db", SQLiteDatabase.OPEN_READWRITE, null);
        // loadUserData must run before getItem, because it puts the record's current item first in
        // data1 so that it is the spinner's position 0.
        loadUserData();

        getItem();
        
        combo1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {

        		// The saved item is whatever this listener last recorded; position 0 holds the
        		// record's current item.
        		item_name = (String) combo1.getSelectedItem();
        	}

			@Override
			public void onNothingSelected(AdapterView<?> av) {
				
			}
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	String ddate =  textDate.getText().toString();
            	String amount =  editAmount.getText().toString();
                // An empty amount is saved as 0. Text that is not an integer, or is outside the
                // int range, is not saved, and the screen stays open to mend it.
                if(amount==null||amount.equals(""))  
                	amount="0";
           	 	int i_amount;
           	 	try {
           	 		i_amount = Integer.parseInt(amount);
           	 	} catch (NumberFormatException e) {
           	 		Toast.makeText(Income_edit.this, "금액을 숫자로 입력해 주세요", Toast.LENGTH_SHORT).show();
           	 		return;
           	 	}

            	// The space flag gives positive values a leading blank, and the comma flag groups
            	// digits with the default locale's separator: 1234567 becomes " 1,234,567" and
            	// -5000 becomes "-5,000". The list screen shows this text, while amount keeps the
            	// text as it was typed.
            	String s_amount = String.format("%, d", i_amount);
            	String note1 =  editNote1.getText().toString();

                // _id is an int parsed in loadUserData, so only a number is joined into the
                // statement; the edited values go in as bind arguments.
                String query = "UPDATE income_info SET ddate = ?, item_name = ?,amount = ?, s_amount = ?, note1 = ? WHERE _id = " + _id;
		    	db.execSQL(query, new Object[]{ddate, item_name, amount, s_amount, note1});
				finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				finish();
            }
        });
        choiceDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	DialogSelectDate();
         
            }
        });
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Income_edit.this);
                builder.setMessage("삭제 하시겠습니까?");
                // The positive button, labeled 취소, only closes the dialog; the delete runs from
                // the negative button, labeled 확인.
                builder.setPositiveButton("취소",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("확인",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String query = "DELETE FROM income_info WHERE _id= " + _id;
		            db.execSQL(query);
		            finish();
                    
                }
                   
                });
                builder.show();
              
            }
        });

    }
    private void loadUserData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The id arrives as text, e.g. "42" from Income_list_day, which passes Long.toString of
        // the tapped row's _id. A missing or non-numeric value throws here and ends onCreate.
        String id = extras.getString("id");
        _id = Integer.parseInt(id);

String Q_GET_LIST = "SELECT aa._id as _id,bb.person_name as person_name,bb.gr_name as gr_name,aa.ddate as ddate,aa.item_name as item_name,aa.amount as amount,aa.note1 as note1 FROM income_info aa, person_info bb where aa.person_id=bb._id and aa._id = " + _id;
 		Cursor c = db.rawQuery(Q_GET_LIST, null);
 		String person_name="";
 		String gr_name="";
 		String ddate="";
 		String item_name="";
 		String amount="";
 		String note1="";
 		
 		// At most one row matches the key. If none does, every field stays an empty string and an
 		// empty entry heads the spinner.
 		if (c.moveToNext()) {
 			int person_name_idx  = c.getColumnIndex("person_name");
 			person_name = c.getString(person_name_idx);
 			int gr_name_idx  = c.getColumnIndex("gr_name");
 			gr_name = c.getString(gr_name_idx);
 			int ddate_idx  = c.getColumnIndex("ddate");
 			ddate = c.getString(ddate_idx);
 			int item_name_idx  = c.getColumnIndex("item_name");
 			item_name = c.getString(item_name_idx);
 			int amount_idx  = c.getColumnIndex("amount");
 			amount = c.getString(amount_idx);
 			int note1_idx  = c.getColumnIndex("note1");
 			note1 = c.getString(note1_idx);
        }
        c.close();

        textPerson_name.setText(person_name);
        textGr_name.setText(gr_name);
        textDate.setText(ddate);
        // The current item goes in ahead of getItem's list, so it may also appear again further
        // down.
        data1.add(item_name);
        editAmount.setText(amount);
        editNote1.setText(note1);
        
    }
private void getItem() {

    	// Only items whose note1 is 'in' are offered, in num order; Item_name_create stores 'in'
    	// on every item it adds.
    	String Q_GET_ITEM = "SELECT * FROM item_info where note1='in' order by num";
    	Cursor mCursor = db.rawQuery(Q_GET_ITEM, null);
 		mCursor.moveToFirst();
 		while(!mCursor.isAfterLast())
 		{
 			    String item = mCursor.getString(mCursor.getColumnIndex("item_name")); 
 			    data1.add(item);
 	            mCursor.moveToNext();
 		}
 		mCursor.close();

        adapter1.notifyDataSetChanged();
        combo1.setAdapter(adapter1);
	
}

public void DialogSelectDate() {

    // Each press builds a new dialog, list and adapter, replacing dlg1, mItems1 and adapter11.
    // These must be set before fillDate1 uses them.
    dlg1  = new Dialog(this);
    dlg1.setContentView(R.layout.diary_cal_main2);
    dlg1.setTitle("날짜 선택");
    dlg1.show();

    today1 = (TextView) dlg1.findViewById(R.id.today);

    mItems1 = new ArrayList<String>();
    adapter11 = new ArrayAdapter<String>(this, R.layout.simple_list_item_1, mItems1);

    gird1 = (GridView) dlg1.findViewById(R.id.grid1);
    gird1.setAdapter(adapter11);

    // The dialog opens on the current month, not on the month of the date already shown;
    // Calendar.MONTH counts from 0, hence the +1.
    Calendar cal = Calendar.getInstance();
    year = cal.get(Calendar.YEAR);
    mon = cal.get(Calendar.MONTH) + 1;

    fillDate1(year, mon);

    Button btnPre = (Button) dlg1.findViewById(R.id.pre);
    btnPre.setOnClickListener(new View.OnClickListener() {

    @Override
    public void onClick(View v) {
    mon--;
    // Stepping back from January makes mon 0, which wraps it to 12 of the year before; the next
    // button wraps 13 to 1 of the year after in the same way.
    if (mon <= 0) {
    year--;
    mon = 12;
    }

    fillDate1(year, mon);
    }

    });

    Button btnNext = (Button) dlg1.findViewById(R.id.next);
    btnNext.setOnClickListener(new View.OnClickListener() {

    @Override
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

public void fillDate1(int year, int mon) {

    mItems1.clear();

    today1.setText(year + "년 " + mon + "월");

    // The deprecated Date constructor takes years since 1900 and a 0-based month. getDay returns 0
    // for Sunday through 6 for Saturday, and that value is the number of blank cells added before
    // day 1.
    Date current = new Date(year - 1900, mon - 1, 1);
    int day = current.getDay();
  
    // blank cells before the first weekday of the month
    for (int i = 0; i < day; i++) mItems1.add("");

    // day 32 rolls over into the next month, giving the month length
    current.setDate(32);
    // Example: in a 28-day February, day 32 becomes March 4, so last = 32 - 4 = 28; in a 31-day
    // month it becomes the 1st of the next month, giving 31.
    int last = 32 - current.getDate();
    for (int i = 1; i <= last; i++) mItems1.add(i + "");
   
    adapter11.notifyDataSetChanged();

    yyear = year;
    mmon = mon;


    // The listener is set again on each fill and reads yyear, mmon and mItems1 when clicked, so it
    // follows the month on show.
    gird1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    	@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		    	// Blank leading cells hold "", so they fall to the else branch and show a toast
		    	// instead of setting a date.
		    	String sdd = mItems1.get(position);
		    	if(!sdd.equals("")){
		    		int sday = Integer.parseInt(sdd);
		    		// The four branches zero-pad month and day to two digits, e.g. year Y, month
		    		// 3, day 7 gives "Y.03.07". The fixed width keeps text order the same as date
		    		// order, which the BETWEEN on ddate in Income_list_day depends on.
		    		if(mmon<10&&sday<10){
		    			textDate.setText(Integer.toString(yyear)+".0"+Integer.toString(mmon)+".0"+Integer.toString(sday));
			    		

	            }else if(mmon<10&&sday>=10){
	    			textDate.setText(Integer.toString(yyear)+".0"+Integer.toString(mmon)+"."+Integer.toString(sday));
		    		
	            }else if(mmon>=10&&sday<10){
	    			textDate.setText(Integer.toString(yyear)+"."+Integer.toString(mmon)+".0"+Integer.toString(sday));
		    		
	            }else if(mmon>=10&&sday>=10){
	    			textDate.setText(Integer.toString(yyear)+"."+Integer.toString(mmon)+"."+Integer.toString(sday));
		    		
	            }
		    		dlg1.dismiss();
		    	}else
		    		Toast.makeText(Income_edit.this, R.string.day_no, Toast.LENGTH_SHORT).show();

            }

    });

}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

}
