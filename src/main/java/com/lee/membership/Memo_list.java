/*
 * Lists memos with their linked-photo counts and opens a memo's detail screen on tap. onCreate
 * opens membership.db and creates memo_info and memo_photo_info when sqlite_master lacks them. It
 * then builds the list and deletes photo links whose image is gone from MediaStore. onResume
 * rebuilds the list each time the screen comes back, so rows changed while other screens were on
 * top show up. Because onResume also follows onCreate, the list is rebuilt once more after
 * cleanData has run. The database handle stays open for the activity's life.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class Memo_list extends Activity {
    MemoListAdapter adapter;
    MemoListDTO memoList_dto;
    Button btnCreate = null;  
    SQLiteDatabase db= null;  
	/**
	 * Backing list for the adapter. Every getDbData call clears and refills it, and a tapped row
	 * is read from it by position.
	 */
	ArrayList<MemoListDTO> data = new ArrayList<MemoListDTO>();
	private static final String Q_CREATE_TABLE = 
	    	"CREATE TABLE memo_info (" +
	    	"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
	    	"item TEXT," +
	    	"contents TEXT," +
	    	"note TEXT);";
	private static final String Q_CREATE_PHOTO = 
	    	"CREATE TABLE memo_photo_info (" +
	    	"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
	    	"photo_id TEXT," +
	    	"memo_id INTEGER," +
	    	"note TEXT," +
	    	"note2 TEXT);";

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_list_main);  
     
        db = openOrCreateDatabase("membership.db",MODE_PRIVATE, null);
        checkTableIsCreated(db);  
        checkTableIsCreated_p(db);
        getDbData();
	    cleanData();

        btnCreate = (Button)findViewById(R.id.btnCreate);

		btnCreate.setOnClickListener(new Button.OnClickListener() {
 			public void onClick(View v) {
 				Intent intent = new Intent(Memo_list.this, Memo_create.class);
 	 			startActivity(intent);
 			}
		}); 
    }
     
    @Override
    protected void onResume() {
        super.onResume();
      	getDbData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
     
    private void getDbData() {
		// The subquery counts photo rows per memo_id. The LEFT OUTER JOIN keeps memos that have no
		// photos, and for those cnt comes back NULL.
		String Q_GET_LIST = "select aa._id as _id,aa.item as item,aa.contents as contents,bb.cnt as cnt from memo_info aa " 
		+" LEFT OUTER JOIN (select memo_id as memo_id,count(*) as cnt from memo_photo_info group by memo_id) bb on aa._id=bb.memo_id";
		Cursor mCursor = db.rawQuery(Q_GET_LIST, null);
        int idd;
	    String item, contents, cnt;
	    mCursor.moveToFirst();
		data.clear();
		while (!mCursor.isAfterLast()) { 
		    idd = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("_id")));
		    item = mCursor.getString(mCursor.getColumnIndex("item"));
		    contents = mCursor.getString(mCursor.getColumnIndex("contents"));
		    cnt = mCursor.getString(mCursor.getColumnIndex("cnt"));

		    MemoListDTO md;
		    // A memo with 3 linked photos gets the label "(3)". A NULL count (no photos) gets an
		    // empty label rather than "(0)".
		    if (cnt != null) {
			    md = new MemoListDTO(idd, item, "(" + cnt + ")", contents);
		    } else {
			    md = new MemoListDTO(idd, item, "", contents);
		    }
		    data.add(md);
		    mCursor.moveToNext();  
		}
		mCursor.close();
	 
		// Each call installs a new adapter and a new item listener. The listener reads data at tap
		// time, so it always sees the latest rows.
		adapter = new MemoListAdapter(this, R.layout.memo_list, data);
	
		ListView listView = (ListView)findViewById(R.id.listView);
		listView.setAdapter(adapter);	
	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MemoListDTO memo = data.get(position);
			String idd = Integer.toString(memo.getId());
			Intent intent = new Intent(Memo_list.this, Memo_view.class);
		 	// The id is passed as a string under "id", and Memo_view parses it back with
		 	// Integer.parseInt.
		 	intent.putExtra("id", idd);
		 	startActivity(intent);
		    }
		});
    }
     
    private void checkTableIsCreated(SQLiteDatabase db) {
    	String tableName = "memo_info";
    	// count(*) on sqlite_master yields exactly one row. When no object named memo_info exists,
    	// cnt ends as 0 and the CREATE runs.
    	Cursor c = db.query("sqlite_master", new String [] {"count(*)"}, "name=?", new String [] {tableName}, null, null, null);
	    int cnt = 0;
	    c.moveToFirst();
	    while (!c.isAfterLast()) {  
		    cnt = c.getInt(0);
		    c.moveToNext();  
	    }  
	    c.close();
	    if (cnt == 0) db.execSQL(Q_CREATE_TABLE);
    }
      
    private void checkTableIsCreated_p(SQLiteDatabase db) {
    	String tableName = "memo_photo_info";
    	Cursor c = db.query("sqlite_master", new String [] {"count(*)"}, "name=?", new String [] {tableName}, null, null, null);
	    int cnt = 0;
	    c.moveToFirst();
	    while (!c.isAfterLast()) {  
		    cnt = c.getInt(0);  
		    c.moveToNext();  
	    }  
	    c.close();
	    if (cnt == 0) db.execSQL(Q_CREATE_PHOTO);
    }
    
	/**
	 * For each stored photo_id, looks the image up by _ID among MediaStore's external images. When
	 * nothing comes back, every link row with that photo_id is deleted, across all memos.
	 */
	private void cleanData() {
		String query;
        ContentResolver cr = getContentResolver(); 
    	query = "select photo_id FROM memo_photo_info";
		
    	Cursor m_cursor = db.rawQuery(query, null);
	    while (m_cursor.moveToNext()) { 
	    	String photo_id = m_cursor.getString(m_cursor.getColumnIndex("photo_id"));
			String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, };
			String selection = MediaStore.Images.Media._ID + " = ?";
			String[] selectionArgs = { photo_id };
			Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                projection, selection, selectionArgs, null);
			if (imageCursor.getCount() < 1) {
				String query2 = "DELETE FROM memo_photo_info where photo_id=?";
				db.execSQL(query2, new Object[] { photo_id });
			}
			imageCursor.close();
		}	
	    m_cursor.close();
	}
}
