/*
 * Shows the income items of item_info in num order, each with a check box, and lets the user add
 * an item, open one for editing or delete the checked ones. getDbData re-runs the query into
 * m_cursor, closing the previous cursor, and builds a new SiteAdapter. It runs in onCreate, in
 * onResume and after a delete. The int array check is shared state: the adapter's constructor
 * sizes it to the row count, bindView and onClick read and write it by row position, and the
 * delete loop reads it against the same cursor.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class Item_name_list extends Activity {
    SiteAdapter site_adapter = null;
    Button btnCreate = null;
    Button btnDel = null;
    /**
     * The rows on show. Positions in this cursor index check[] and match the list positions passed
     * to the click listeners.
     */
    Cursor m_cursor;
    /**
     * 1 for a checked row, 0 otherwise, with one slot per cursor row. A new array is made with
     * every new SiteAdapter, so checks do not survive a reload.
     */
    int[] check;
    SQLiteDatabase db = null; 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_main2);
       
        btnCreate = (Button) findViewById(R.id.btnCreate);
        btnDel = (Button) findViewById(R.id.btnDel);

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
		        Intent myIntent = new Intent(Item_name_list.this, Item_name_create.class);
				startActivity(myIntent);
            }
        });
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Item_name_list.this);
                builder.setMessage("삭제 하시겠습니까?");
                builder.setPositiveButton("취소",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("확인",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // delete every checked row
                    for(int i = 0; i < m_cursor.getCount(); i++)
                    {
                    	if(check[i] == 1){
                            // Positions run over the cursor the checks were made on, and rows are
                            // deleted by _id. The list is then read again, so the cursor and
                            // check[] are rebuilt together.
                            m_cursor.moveToPosition(i);
                            int del_item = m_cursor.getInt(m_cursor.getColumnIndex( "_id" ));
                            String query = "DELETE FROM item_info  WHERE _id= " + del_item;
	                        db.execSQL(query);
                        	}
                     }
                    getDbData();
                    
                }
                   
                });
                builder.show();
              
            }
        });
        	  	
        // Opened before the first getDbData, which needs it, and kept for the life of the
        // activity.
        db = openOrCreateDatabase("membership.db", MODE_PRIVATE, null);
        getDbData();
    }
   private void getDbData() {
       
       
       String Q_GET_LIST = "SELECT * FROM item_info where note1='in' order by num";
       
        // The previous cursor is closed here, and a new adapter holding the new cursor replaces
        // the old one just below.
        if (m_cursor != null) m_cursor.close();
        m_cursor = db.rawQuery(Q_GET_LIST, null);
        
		ListView m_List = (ListView) findViewById(R.id.listView);

		// With no rows, no SiteAdapter is built and check keeps its old array. The delete loop
		// still does nothing, because it runs only up to the cursor's count of 0.
		if (m_cursor.getCount() > 0) {
			site_adapter = new SiteAdapter(this, m_cursor);
			m_List.setAdapter(site_adapter);
			m_List.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			m_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The list position equals the cursor position, so the tapped row's _id is
					// read from m_cursor and passed on as text.
					m_cursor.moveToPosition(position);
					String iid = m_cursor.getString(m_cursor.getColumnIndex( "_id" ));
			        Intent myIntent = new Intent(Item_name_list.this, Item_name_edit.class);
			        myIntent.putExtra("id", iid);
					startActivity(myIntent);			
				}
	        });
		} else {
			m_List.setAdapter(null);
		};
		
    }
   @Override
	protected void onResume() {
		super.onResume();
		getDbData();
	}

   
    
    
	class SiteAdapter extends CursorAdapter implements View.OnClickListener{
	    
		public SiteAdapter(Context context, Cursor c) {
			super(context,c);
			
			// A new Java int array is already filled with 0; the loop writes the same value again.
			check = new int[c.getCount()];
			for(int i = 0; i < c.getCount(); i++)
			{
				check[i] = 0;
			}
		}
		
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			Log.d("notepad", " bindView");
			String item_name = cursor.getString(cursor.getColumnIndex("item_name"));
 
			TextView item_name_Text = (TextView) view.findViewById(R.id.item_name);
			item_name_Text.setText(item_name);
			
			CheckBox check_box = (CheckBox)view.findViewById(R.id.checkstate);
			// Row views are recycled, so the box's state is set from check[] on every bind instead
			// of being kept in the view.
			int position = cursor.getPosition();
			 // the row position travels in the tag so onClick can update check[]
			 String m_String = String.valueOf(position);
			 check_box.setTag(m_String);
			 check_box.setChecked(check[cursor.getPosition()] != 0);
			 check_box.setOnClickListener(this);
			 
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			Log.d("notepad", " newView");
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.item_list, parent, false);
		   
			return view;
		}
		@Override
		public void onClick(View v) {
			// v is the clicked CheckBox itself, and its tag holds the row position written by
			// bindView; a tag of "3" updates check[3].
			CheckBox ch = (CheckBox) v.findViewById(R.id.checkstate);
			if(ch.isChecked()){
				check[Integer.parseInt((String) v.getTag())] = 1;
			}else{
				check[Integer.parseInt((String) v.getTag())] = 0;
			}
			
		}	

		
		
	}

}
