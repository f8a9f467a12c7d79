/*
 * Shows the diary notes stored for one date, received under "dday", in a window sized to 80% of
 * the screen width and 50% of its height. One database handle is opened in onCreate, shared by
 * cleanData and getDbData, and closed in onDestroy. cleanData first removes photo rows whose image
 * is no longer in MediaStore. getDbData then fills the list from diary_info with each note's photo
 * count, and runs again in onResume so notes added through Diary_create appear on return. Tapping
 * a note opens Diary_view with its id, and the create button opens Diary_create for the same date.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Diary_cal_list extends Activity {

    TextView textDate = null;
    ListView listView = null;
    Button btnCreate = null;
    Button btnClose = null;
    CalListAdapter adapter;

    ArrayList<CalListDTO> data = new ArrayList<>();
    SQLiteDatabase db = null;
    String ddate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_list_main);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        getWindow().setLayout((int) (width * 0.8), (int) (height * 0.5));

        textDate = (TextView) findViewById(R.id.textDate);

        //전 화면에서 전달한 날짜정보
        String ddate = getIntent().getStringExtra("dday");

        // This label is the date source from here on: getDbData and the create button both read it
        // back from textDate.
        textDate.setText(ddate);

        db = openOrCreateDatabase("membership.db", MODE_PRIVATE, null);

        //디비 정리하기
        cleanData();

        getDbData();

        btnCreate = (Button) findViewById(R.id.btnCreate);
        btnClose = (Button) findViewById(R.id.btnClose);

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String ddate = textDate.getText().toString();

                Intent intent = new Intent(Diary_cal_list.this, Diary_create.class);
                // Diary_create reads the date under the key "ddate", not "dday".
                intent.putExtra("ddate", ddate);
                startActivity(intent);

            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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

    /**
     * Reloads data for the date in textDate and installs a new adapter and item listener on each
     * call.
     */
    private void getDbData() {

        String ddate = textDate.getText().toString();

        // Counts photo rows per diary row; notes without photos get a null cnt from the LEFT OUTER
        // JOIN.
        String Q_GET_LIST = "select aa._id as _id,aa.note as note,bb.cnt as cnt from diary_info aa  LEFT OUTER JOIN (select diary_id as diary_id,count(diary_id) as cnt from photo_info group by diary_id) bb on aa._id=bb.diary_id where aa.ddate=?";
        Cursor mCursor = db.rawQuery(Q_GET_LIST, new String[]{ddate});
        mCursor.moveToFirst();

        String note=null;
        String s_note=null;
        String cnt=null;
        int idd;

        CalListDTO md;


        // Cleared before refilling so the call from onResume does not duplicate rows.
        data.clear();

        while (mCursor.isAfterLast() == false) {

            idd = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("_id")));
            s_note = mCursor.getString(mCursor.getColumnIndex("note"));
            // Notes longer than 15 characters are cut to their first 14 plus "...", e.g. a
            // 20-character note shows 14 characters and the ellipsis.
            if (s_note.length() > 15) {
                note = s_note.substring(0, 14) + "...";
            }else{
                note = s_note;
            }
            cnt = mCursor.getString(mCursor.getColumnIndex("cnt"));


            // Notes with photos get the photo icon and a "(n)" count; others get the no-photo icon
            // and an empty count.
            if(cnt!=null){
             md = new CalListDTO(R.drawable.pphoto_image, idd, note, "(" + cnt + ")");
            }else{
             md = new CalListDTO(R.drawable.pphoto_no_image, idd, note, "");
            }

            data.add(md);
            mCursor.moveToNext();
        }
        mCursor.close();

        adapter = new CalListAdapter(this, R.layout.diary_list, data);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CalListDTO diary = data.get(position);
                // Passed to Diary_view as a string under the key "id".
                String idd = Integer.toString(diary.getId());

                Intent intent = new Intent(Diary_cal_list.this, Diary_view.class);
                intent.putExtra("id", idd);
                startActivity(intent);
            }
        });

    }

    /**
     * For each stored photo_id, queries MediaStore external images by _ID and deletes the
     * photo_info rows when no image matches, so the counts read afterwards leave out images gone
     * from the device.
     */
    private void cleanData() {

        //파일시스템에서 삭제됨음 db에서 제거
        ContentResolver cr = getContentResolver();

        String query="select photo_id FROM photo_info";
        String photo_id=null;
        Cursor m_cursor = db.rawQuery(query,null);

        while(m_cursor.moveToNext()) {

            photo_id = m_cursor.getString(m_cursor.getColumnIndex("photo_id"));

            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            String selection = MediaStore.Images.Media._ID + " = ?";
            String[] selectionArgs = { photo_id };

            Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

           if(imageCursor.getCount() < 1){

               // Removes every row carrying that photo_id, not only the one being visited.
               String query2 = "DELETE FROM photo_info where photo_id=?";

               db.execSQL(query2, new Object[]{photo_id});

           }

            imageCursor.close();

        }
        m_cursor.close();

    }

}
