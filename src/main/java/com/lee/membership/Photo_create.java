/*
 * Offers a grid of media-store images added in a window around the middle of a chosen month,
 * leaving out any image already linked in the target table, and saves the ticked ones as links to
 * one diary or memo. onCreate picks the key column and table from the extras, opens membership.db
 * and starts DoFindImageList. Its background step, findThumbList, fills mThumbImageInfoList with
 * decoded thumbnails. updateUI then hands that list to ImageAdapter, which makes it mArrData.
 * Tapping a cell flips that item's checked flag and, when it becomes checked, opens Pic_view with
 * its path. Save inserts one row per ticked image, then closes the screen.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists media-store images added around a given month and not yet in photo_info. The checked ones
 * are saved against the "diary_id" extra (or, from Photo_memo_create0, in memo_photo_info against
 * "memo_id").
 */
public class Photo_create extends Activity {
	
	/**
	 * Default table, used unless a "memo_id" extra switches the target to memo_photo_info.
	 */
	private static final String TABLE = "photo_info";
	
	// Photo_memo_create0 opens this picker with "memo_id": the ticked images then go to memo_photo_info.
	String fk = "diary_id";
	String table = TABLE;
	
	/**
	 * Filled on the background thread by findThumbList and shown only after onPostExecute calls
	 * updateUI.
	 */
	ArrayList<GalleryItem> mThumbImageInfoList;
    GridView mGvImageList;
    ProgressDialog mLoadingDialog;
    private ArrayList<GalleryItem> mArrData = new ArrayList<GalleryItem>();
    ImageAdapter mListAdapter;
    
    Button btnSave = null;
    Button btnCancel = null;
        
    SQLiteDatabase db = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_create);
        // Must run before loading or saving, since findThumbList and the save handler both read fk
        // and table.
        if (getIntent().hasExtra("memo_id")) { fk = "memo_id"; table = "memo_photo_info"; }
        
        btnSave = (Button)findViewById(R.id.btnSave);
        btnCancel = (Button)findViewById(R.id.btnCancel);
        
        db = openOrCreateDatabase("membership.db", Context.MODE_PRIVATE, null);
        
        btnCancel.setOnClickListener(new OnClickListener(){
      		public void onClick(View view){
      			finish();
			}
      	});
        
        btnSave.setOnClickListener(new OnClickListener(){
      		public void onClick(View view){
      			
      			 // "diary_id" (or "memo_id") must be a decimal integer string.
      			 String id = getIntent().getExtras().getString(fk);
      			 int fk_id = Integer.parseInt(id);
      			 
      			// mArrData is replaced in the ImageAdapter constructor; saving before loading has
      			// finished finds it empty and stores nothing.
      			for (int i = 0; i < mArrData.size(); i ++) {
      				
      				if (mArrData.get(i).getCheckedState()) {
      					
      					// The stored photo_id is the media-store _ID string, the same value
      					// findThumbList checks against the target table.
      					String photo_id = mArrData.get(i).getId();
      					
      					ContentValues values = new ContentValues();
        				values.put(fk, fk_id);
        				values.put("photo_id", photo_id);
        				
        				// insert returns -1 on failure; the error is logged and the loop goes on
        				// to the next image.
        				if (db.insert(table, null, values)==-1) {
        					Log.e(getLocalClassName(), "db insert - error occurred");
        				}
      				}
      			}
    			finish();
    			Toast.makeText(Photo_create.this, R.string.data_save, Toast.LENGTH_SHORT).show();
			}
      	});
        
        mThumbImageInfoList = new ArrayList<GalleryItem>();  // 마스터 리스트
        mGvImageList = (GridView) findViewById(R.id.gvImageList);
        
        // Loading runs off the UI thread; the grid stays empty until onPostExecute.
        new DoFindImageList().execute();
    }

    
  private long findThumbList() {
    	
    	long returnValue = 0;
    	
    	String ddate = null;
    	
    	SimpleDateFormat fdf = new SimpleDateFormat("yyyy.MM.dd");
    
    	// Both extras come from Photo_create0: "yyear" as the year and "mon" as a month number
    	// from 1 to 12.
    	String yyear = getIntent().getExtras().getString("yyear");
     	String mm = getIntent().getExtras().getString("mon");
     	
     	int mmon = Integer.parseInt(mm);
     	
     	// A month below 10 is zero-padded so ddate fits "yyyy.MM.dd", e.g. mon "3" gives yyear +
     	// ".03.15".
     	if (mmon < 10) {  	
     		ddate = yyear + ".0" + Integer.toString(mmon) + ".15";
     	} else if (mmon >= 10) {
     		ddate = yyear + "." + Integer.toString(mmon) + ".15";
     	}
    	
    	Date mid_date = null;
    	try {
			// If the "yyear" and "mon" extras do not form a valid date, mid_date stays null and
			// getTime below throws.
			mid_date = fdf.parse(ddate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	
        ContentResolver cr = getContentResolver();

        // imagePath 조회        
        String[] projection = new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA };
		
        String selection = MediaStore.Images.ImageColumns.DATE_ADDED + " > ?  and " + MediaStore.Images.ImageColumns.DATE_ADDED + " < ?";
       
        // images added from 15 days before to 17 days after the 15th of the month, in seconds
        String from_sec = Long.toString((mid_date.getTime() - (15 * 24 * 60 * 60 * 1000))/ 1000);
        // 15 days is 1,296,000,000 ms and 17 days is 1,468,800,000 ms, both within int range;
        // dividing by 1000 gives seconds to compare with DATE_ADDED.
        String to_sec = Long.toString((mid_date.getTime() + (17 * 24 * 60 * 60 * 1000))/ 1000);
        String[] selectionArgs = { from_sec, to_sec };
        
        // Sorted with the newest images first.
        Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " desc ");
        
        int imageIDCol = imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
        int imageDataCol = imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        
        while (imageCursor.moveToNext()) {
        
        	String image_id = imageCursor.getString(imageIDCol);
        	 	
        	// skip images already attached
        	String Q_GET_LIST2 = "select * from " + table + " WHERE photo_id=?" ;
            // The lookup is not limited to this diary, so an image attached to any diary (or memo)
            // is left out.
            Cursor m_cursor = db.rawQuery(Q_GET_LIST2, new String[] { image_id });
            
            // Only images with no row in the target table become grid items.
            if(m_cursor == null || m_cursor.getCount() < 1){
            	
            	GalleryItem thumbInfo = new GalleryItem();

                thumbInfo.setId(imageCursor.getString(imageIDCol));
                thumbInfo.setData(imageCursor.getString(imageDataCol));
   	
                String path = imageCursor.getString(imageDataCol);
                thumbInfo.setPath(path);
                
                BitmapFactory.Options option = new BitmapFactory.Options();
                File file = new File(path);   
                
                // Files over 100000 bytes are decoded at 1/16 of each side and smaller ones at
                // 1/4; e.g. a 4000 by 3000 image at 16 gives about 250 by 188 pixels, which keeps
                // grid memory low.
                if (file.length() > 100000) {
                    option.inSampleSize =  16;
                } else {  
                    option.inSampleSize = 4; 
                } 
                Bitmap bmp = BitmapFactory.decodeFile(path, option);
                thumbInfo.setBitmap(bmp);
                
                // Items start unticked; only the grid click changes this flag.
                thumbInfo.setCheckedState(false);
                mThumbImageInfoList.add(thumbInfo);
                // Counts the added items; the value reaches onPostExecute as its result.
                returnValue++;
            }	
            	m_cursor.close();
            }
            imageCursor.close();
        return returnValue;
    }
    
    
    private void updateUI() {
        // The adapter constructor swaps mArrData for this list, so from here on the save handler
        // sees the loaded items.
        mListAdapter = new ImageAdapter(Photo_create.this, R.layout.gallery_cell, mThumbImageInfoList);
        mGvImageList.setAdapter(mListAdapter);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog goes with the window; a load still running skips its result.
        mLoadingDialog.dismiss();
        super.onDestroy();
    }
    
	private class DoFindImageList extends AsyncTask<String, Integer, Long> {     
		@Override
        protected void onPreExecute() {
            // Indeterminate, cancelable dialog shown on the UI thread before the background step
            // starts.
            mLoadingDialog = ProgressDialog.show(Photo_create.this, null, "로딩중...", true, true);
            super.onPreExecute();
        }
        @Override
        protected Long doInBackground(String... params) {
            return findThumbList();
        }
        @Override
        protected void onPostExecute(Long result) {
            // A screen destroyed while loading has no window left to show the result in.
            if (isDestroyed()) {
                return;
            }
            updateUI();
        	mLoadingDialog.dismiss();
        	Toast.makeText(Photo_create.this, R.string.photo_no, Toast.LENGTH_SHORT).show();
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
	}
	
private class ImageAdapter extends BaseAdapter {

    private Context mContext;
    private int mCellLayout;
    private LayoutInflater mLiInflater;
    
    public ImageAdapter(Context c, int cellLayout, ArrayList<GalleryItem> thumbImageInfoList) {
        mContext = c;
        mCellLayout = cellLayout;
        // Replaces the activity's mArrData, so the adapter and the save handler share one list of
        // items and checked flags.
        mArrData = thumbImageInfoList;
        mLiInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
        return mArrData.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mArrData.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ImageViewHolder holder;
        // Only new cells inflate the layout and look up their views; recycled cells reuse the
        // holder stored with setTag.
        if (v == null) {
            v = mLiInflater.inflate(mCellLayout, parent, false);
            holder = new ImageViewHolder();
            holder.ivImage = (ImageView) v.findViewById(R.id.ivImage);
            holder.chkImage = (CheckBox) v.findViewById(R.id.chkImage);
           
            v.setTag(holder);
        }
       
        holder = (ImageViewHolder) v.getTag();
        // The checkbox is set from the item on every bind because a recycled view may still show
        // another item's state.
        if(mArrData.get(position).getCheckedState()){
            holder.chkImage.setChecked(true);
        }else{
            holder.chkImage.setChecked(false);
        }
       
        holder.ivImage.setImageBitmap(mArrData.get(position).getBitmap());
        setProgressBarIndeterminateVisibility(false);
       
        // A new listener per bind captures this position, so a recycled view acts on the item it
        // now shows.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mArrData.get(position).getCheckedState()){
                    mArrData.get(position).setCheckedState(false);
                }else{
                    mArrData.get(position).setCheckedState(true);
                    
                    Intent intent = new Intent(Photo_create.this,Pic_view.class);
      				String ppath = mArrData.get(position).getPath();
      				intent.putExtra("ppath", ppath);
      				
      				startActivity(intent);
                }
                // Redraws the grid so the checkbox shows the flipped flag.
                mListAdapter.notifyDataSetChanged();
            }
        });
       
        return v;
    }
       
}
    
    /**
     * Holds a cell's image and checkbox views so getView does not look them up again.
     */
    static class ImageViewHolder {
        ImageView ivImage;
        CheckBox chkImage;
}
}
