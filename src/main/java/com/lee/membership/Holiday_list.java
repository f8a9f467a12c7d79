/*
 * Shows all holiday2_info rows ordered by ddate, opens the create screen from a button and the
 * edit screen from a row tap, and deletes rows whose checkboxes are ticked. getDbData reruns the
 * query, closing the previous cursor, and installs a new SiteAdapter, whose constructor sizes the
 * shared check array to the new row count. check is indexed by cursor position: each row checkbox
 * writes 1 or 0 at its position, and the delete dialog walks the same positions to find the _id
 * values to remove. onResume refreshes the list, so rows added or changed elsewhere appear on
 * return.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

public class Holiday_list extends Activity{
	
	SiteAdapter site_adapter = null; 
	Button btnCreate = null;
	Button btnDel= null;
	SQLiteDatabase db = null;
	Cursor m_cursor;
	/**
	 * One flag per cursor position, 1 meaning ticked for deletion; rebuilt whenever a new
	 * SiteAdapter is created.
	 */
	int[] check;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_main);       
        
        db = openOrCreateDatabase("membership.db", Context.MODE_PRIVATE, null);

        btnCreate = (Button)findViewById(R.id.btnCreate);
        btnDel = (Button)findViewById(R.id.btnDel);
	
        btnCreate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Holiday_list.this, Holiday_create.class);
				startActivity(intent);			
			}

		});
        
        btnDel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Holiday_list.this);
				   builder.setMessage("삭제 하시겠습니까?");
				   builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				     dialog.cancel();
				    }
				   });
				    // The negative button carries out the deletion; the positive one only
				    // dismisses the dialog.
				    builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) { 
				     // Each ticked position is mapped back to its row through m_cursor, so
				     // m_cursor and check must still describe the same query result.
				     for (int i=0; i<m_cursor.getCount(); i++) {
				      if (check[i]==1) {
				       m_cursor.moveToPosition(i);
				       int del_item = m_cursor.getInt(m_cursor.getColumnIndex("_id"));
				       String query = "DELETE FROM holiday2_info WHERE _id= '"+del_item+"'";
				       db.execSQL(query);
				      }
				     }
				     // Requeries after deleting, which also resets every checkbox flag.
				     getDbData();
				    }
				   });
				   builder.show();
			}
		});      
        getDbData();
  
    }   
	
    private void getDbData(){
		  String Q_GET_LIST = "SELECT * FROM holiday2_info order by ddate asc";
		  ListView m_List = (ListView)findViewById(R.id.listView); 
		   
		  if (m_cursor != null) m_cursor.close();
		  m_cursor = db.rawQuery( Q_GET_LIST, null );
		    
		  // With no rows the list adapter is cleared; the delete loop then runs zero times because
		  // m_cursor is empty.
		  if( m_cursor.getCount() > 0 ) { 
		   site_adapter = new SiteAdapter(this, m_cursor); 
		   m_List.setAdapter(site_adapter); 
		   m_List.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		   m_List.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					Intent intent = new Intent(Holiday_list.this, Holiday_edit.class);
					// id is the row's _id as reported by CursorAdapter, passed as a string because
					// the edit screen parses it with Integer.parseInt.
					intent.putExtra("idd", Long.toString(id));
					startActivity(intent);
					
					
				}			
			}); 		   
		  }else m_List.setAdapter(null); 		  
	 
	}
    
    protected void onResume() {
    	super.onResume();
    	getDbData();
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	db.close();
    }
    
    class SiteAdapter extends CursorAdapter implements View.OnClickListener{ 
      	
    	public SiteAdapter(Context context, Cursor c) { 
    		super(context, c);   
    		check = new int[c.getCount()];
     		for(int i=0;i<c.getCount();i++)
     			check[i]=0;
    		}
 
    	public void bindView(View view, Context context, Cursor cursor) { 
    		Log.d("notepad"," bindView");
    		    		 			    		  		
			String cate = cursor.getString(cursor.getColumnIndex("cate"));						
			TextView cate_Text = (TextView)view.findViewById(R.id.cate);
			cate_Text.setText(cate);
			
			String ddate = cursor.getString(cursor.getColumnIndex("ddate"));				
			TextView ddate_Text = (TextView)view.findViewById(R.id.ddate);
			ddate_Text.setText(ddate);	
			
			String title = cursor.getString(cursor.getColumnIndex("title"));				
			TextView title_Text = (TextView)view.findViewById(R.id.title);
			title_Text.setText(title);		
			
			//해당년도 적용 체크=============================================
			String note = cursor.getString(cursor.getColumnIndex("note"));						
			TextView note_Text = (TextView)view.findViewById(R.id.note);
			String s_note = "";
			// A stored year N is shown as "*N년도 적용"; NULL shows nothing.
			if(note != null ) {
				s_note = "*"+note+"년도 적용";
			}
			
			note_Text.setText(s_note);
			
			
			
			// Category "양력" is drawn blue and every other value red.
			if(cate.equals("양력")){ 
				cate_Text.setTextColor(Color.rgb(67, 116, 217));
				}else{
					cate_Text.setTextColor(Color.rgb(204, 61, 61));
				}
			
		
			CheckBox check_box = (CheckBox)view.findViewById(R.id.checkstate);

			int position = cursor.getPosition();		
			String m_String = String.valueOf(position);			
			// The position is kept on the checkbox as a string tag so onClick can find the check
			// slot even for a recycled view.
			check_box.setTag(m_String);
			
			// Restores the tick from check, because a recycled row view may still show the state
			// of another position.
			check_box.setChecked(check[cursor.getPosition()]!=0);
			check_box.setOnClickListener(this);
    	}
 
    	public View newView(Context context, Cursor cursor, ViewGroup parent) { 
    		Log.d("notepad"," newView");
    		View view = LayoutInflater.from(context).inflate(R.layout.holiday_list, parent, false); 
    		return view;  
    	}
    	
		@Override
		public void onClick(View v) {
			// v is the checkbox itself, since the listener is set on it, and findViewById returns
			// the view when its own id matches.
			CheckBox ch = (CheckBox)v.findViewById(R.id.checkstate);
			if(ch.isChecked())
			{
			 check[Integer.parseInt((String)v.getTag())]=1;
			} 
			else
			{
			 check[Integer.parseInt((String)v.getTag())]=0;
			}
			
		}	
    }
    	
    	
 }
