/*
 * Shows one diary_info row's date and note, then fills a photo grid in the background and offers
 * three actions. DoFindImageList runs findThumbList off the main thread. That method walks this
 * entry's photo_info rows, asks MediaStore for each photo's file path and decodes a thumbnail.
 * onPostExecute swaps the result into mArrData and attaches ImageAdapter, whose cells toggle each
 * GalleryItem's check mark. The unlink button reads those marks, the delete button uses _id, and
 * both write through the database opened in onCreate before closing the screen.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows one diary_info entry (the "id" extra, a decimal string) with its linked photos in a grid.
 * Photos can be added, checked ones unlinked, and the entry deleted with its photo rows.
 */
public class Diary_view extends Activity {
    /**
     * The diary_info _id parsed from the "id" extra; every query and delete on this screen is
     * keyed by it.
     */
    private int _id = 0;
    TextView textDate = null;
    TextView textNote = null;
    Button btnCreate = null;
    Button btnDel = null;
    Button btnDel2 = null;
    GridView mGvImageList;
    /**
     * Starts empty so the adapter has nothing to show; onPostExecute replaces the whole list with
     * the background result.
     */
    ArrayList<GalleryItem> mArrData = new ArrayList<GalleryItem>();
    ImageAdapter mListAdapter;
    /**
     * Opened once in onCreate and shared by the initial query, the background task and all three
     * button handlers.
     */
    SQLiteDatabase db = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_view);

        textDate = (TextView) findViewById(R.id.textDate);
        textNote = (TextView) findViewById(R.id.textNote);
        btnCreate = (Button) findViewById(R.id.btnCreate);
        btnDel = (Button) findViewById(R.id.btnDel);
        btnDel2 = (Button) findViewById(R.id.btnDel2);
        mGvImageList = (GridView) findViewById(R.id.gvImageList);

        db = openOrCreateDatabase("membership.db", MODE_PRIVATE, null);

        // The extra must be a String holding a decimal number, because Integer.parseInt throws on
        // anything else, such as "12a" or an empty string.
        _id = Integer.parseInt(getIntent().getExtras().getString("id"));
        Cursor c = db.rawQuery("SELECT * FROM diary_info WHERE _id=?", new String[]{Integer.toString(_id)});
        // If no diary_info row has this _id, both text views keep whatever the layout gives them,
        // and the grid still loads.
        if (c.moveToNext()) {
            textDate.setText(c.getString(c.getColumnIndex("ddate")));
            textNote.setText(c.getString(c.getColumnIndex("note")));
        }
        c.close();

        btnCreate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Diary_view.this, Photo_create0.class);
                // Passed as text because the picker chain reads "diary_id" back with getString.
                intent.putExtra("diary_id", Integer.toString(_id));
                startActivity(intent);
                // Leaving the picker returns to Diary_cal_list, whose onResume reloads the counts.
                finish();
            }
        });

        btnDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Diary_view.this);
                builder.setMessage("삭제 하시겠습니까?");
                // As in the other screens, "취소" is the positive button and "확인" the negative.
                builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The entry row goes first and then its photo links, both matched on the
                        // same _id. Only database rows are removed; the images in MediaStore are
                        // untouched.
                        db.execSQL("DELETE FROM diary_info WHERE _id=?", new Object[]{_id});
                        db.execSQL("DELETE FROM photo_info WHERE diary_id=?", new Object[]{_id});
                        finish();
                    }
                });
                builder.show();
            }
        });

        btnDel2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Walks every loaded item and unlinks only the checked ones. item.getId() is the
                // MediaStore _id, which is matched against photo_id.
                for (GalleryItem item : mArrData) {
                    if (item.getCheckedState()) {
                        db.execSQL("DELETE FROM photo_info WHERE diary_id=? and photo_id=?", new Object[]{_id, item.getId()});
                    }
                }
                finish();
            }
        });

        // Until this task finishes, mGvImageList has no adapter and shows nothing.
        new DoFindImageList().execute();
    }

    private class DoFindImageList extends AsyncTask<String, Integer, ArrayList<GalleryItem>> {
        @Override
        protected ArrayList<GalleryItem> doInBackground(String... params) {
            return findThumbList();
        }

        @Override
        protected void onPostExecute(ArrayList<GalleryItem> result) {
            // Runs on the main thread, so replacing mArrData and setting the adapter here does not
            // race with getView.
            mArrData = result;
            mListAdapter = new ImageAdapter();
            mGvImageList.setAdapter(mListAdapter);
        }
    }

    /**
     * One GalleryItem per photo_info row of this entry whose image MediaStore still has.
     */
    private ArrayList<GalleryItem> findThumbList() {
        ArrayList<GalleryItem> list = new ArrayList<GalleryItem>();
        ContentResolver cr = getContentResolver();
        // One row per linked photo; the photo_id column holds MediaStore image ids as text.
        Cursor m_cursor = db.rawQuery("select photo_id from photo_info WHERE diary_id=?", new String[]{Integer.toString(_id)});
        while (m_cursor.moveToNext()) {
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            // Looks up each photo by _id. If the image has been removed from MediaStore, the inner
            // loop finds no row and no GalleryItem is added, so the grid can be shorter than the
            // photo_info count.
            Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media._ID + " = ?", new String[]{m_cursor.getString(0)}, null);
            while (imageCursor.moveToNext()) {
                GalleryItem thumbInfo = new GalleryItem();
                String path = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                thumbInfo.setId(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media._ID)));
                thumbInfo.setData(path);
                thumbInfo.setPath(path);
                BitmapFactory.Options option = new BitmapFactory.Options();
                // Same thumbnail sizes as Photo_create: 1/16 per side over 100KB, else 1/4.
                option.inSampleSize = new File(path).length() > 100000 ? 16 : 4;
                // For a 250KB file of 4000 by 3000 pixels, the sample size is 16, which gives a
                // bitmap of about 250 by 187. decodeFile returns null for a file it cannot read.
                thumbInfo.setBitmap(BitmapFactory.decodeFile(path, option));
                list.add(thumbInfo);
            }
            imageCursor.close();
        }
        m_cursor.close();
        return list;
    }

    private class ImageAdapter extends BaseAdapter {
        /**
         * Built from the activity's context, so one inflater serves every grid cell.
         */
        private LayoutInflater mLiInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public int getCount() {
            return mArrData.size();
        }

        public Object getItem(int position) {
            return mArrData.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLiInflater.inflate(R.layout.gallery_cell, parent, false);
            }
            // Final so the click listener below changes the same GalleryItem that this cell shows.
            final GalleryItem item = mArrData.get(position);
            ((CheckBox) convertView.findViewById(R.id.chkImage)).setChecked(item.getCheckedState());
            ((ImageView) convertView.findViewById(R.id.ivImage)).setImageBitmap(item.getBitmap());
            // Checking an image also opens it whole in Pic_view; unchecking only clears the mark.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The flip is stored on the item, not the CheckBox, so btnDel2 and later
                    // rebinds see it.
                    item.setCheckedState(!item.getCheckedState());
                    if (item.getCheckedState()) {
                        Intent intent = new Intent(Diary_view.this, Pic_view.class);
                        intent.putExtra("ppath", item.getPath());
                        startActivity(intent);
                    }
                    // Rebinds every cell so the CheckBox matches the new checkedState.
                    mListAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
