/*
 * Shows one memo and a grid of its linked photos, with buttons that start Memo_edit or
 * Photo_memo_create0, delete the memo, or unlink checked photos. onCreate reads the memo through
 * loadUserData, wires the buttons, then starts DoFindImageList. Its background step
 * (findThumbList) resolves each linked photo_id through MediaStore and decodes a downscaled
 * bitmap. Its UI-thread step (updateUI) builds ImageAdapter over the collected list. The adapter
 * constructor points mArrData at that same list, so the grid, the check toggles and the unlink
 * button share one ArrayList.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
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
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class Memo_view extends Activity {
    /**
     * Memo row id taken from the "id" extra. Every SELECT and DELETE here and both outgoing
     * intents use it, so loadUserData must run before any of them.
     */
    private int _id = 0;
    ArrayList<TextView> list = null;  
    Button btnEdit = null;  
    Button btnDel = null;  
    Button btnCreate = null;  
    Button btnDel2 = null;  
    GridView mGvImageList;
    /** 썸네일 이미지 정보 */
    ArrayList<GalleryItem> mThumbImageInfoList;
    /** 그리드 뷰에 출력할 이미지 목록: empty until the adapter is built after the background load. */
    private ArrayList<GalleryItem> mArrData = new ArrayList<GalleryItem>();
    /** 로딩 다이얼로그 */
    ProgressDialog mLoadingDialog;
    /** 이미지 어댑터 */
    ImageAdapter mListAdapter;

    Cursor m_cursor;

    TextView textTitle = null;
    TextView textContents = null;
    TextView textNote = null;
    ListView listView = null;
    SQLiteDatabase db= null;  

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_view);  

        textTitle = (TextView)findViewById(R.id.textTitle);
        textContents = (TextView)findViewById(R.id.textContents);
        textNote = (TextView)findViewById(R.id.textNote);
        btnEdit = (Button)findViewById(R.id.btnEdit);
        btnDel = (Button)findViewById(R.id.btnDel);
        btnCreate = (Button)findViewById(R.id.btnCreate);
        btnDel2 = (Button)findViewById(R.id.btnDel2);

        db = openOrCreateDatabase("membership.db",MODE_PRIVATE, null);
         
        // Runs before the listeners are set and before the background load starts, so _id is
        // already valid when findThumbList builds its query.
        loadUserData();   
           
        btnCreate.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) { 
	     		Intent intent = new Intent(Memo_view.this, Photo_memo_create0.class);
		     	// Photo_memo_create0 receives the id under "memo_id", not "id". Finishing here
		     	// means that backing out of the next screen lands on the screen that opened this
		     	// one, such as the memo list, which reloads in onResume.
		     	intent.putExtra("memo_id", Long.toString(_id));
		     	startActivity(intent);
		     	finish();
   	    	}
        });

        btnEdit.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {
		     	Intent intent = new Intent(Memo_view.this, Memo_edit.class);
		     	intent.putExtra("id", Long.toString(_id));
		     	startActivity(intent);
		     	finish();
	    	}
        }); 
  
        btnDel.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {
		     	AlertDialog.Builder builder = new AlertDialog.Builder(Memo_view.this);
		     	builder.setMessage("삭제 하시겠습니까?");
		     	// The positive button carries the cancel text and only dismisses. The negative
		     	// button carries the confirm text and performs the delete.
		     	builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
			     	public void onClick(DialogInterface dialog, int which) {
		     			dialog.cancel();
		     		}
		     	});
		     	builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
			     	public void onClick(DialogInterface dialog, int which) {
			     		String query = "DELETE FROM memo_info WHERE "
	    					+ "_id= " + _id;
			     		String query2 = "DELETE FROM memo_photo_info WHERE "
		    					+ "memo_id= " + _id;
			     		// Deletes the memo row, then every photo link row for it. The images
			     		// themselves in MediaStore are left untouched.
			     		db.execSQL(query);
			     		db.execSQL(query2);
                        finish();		    		
			     	}
		     	});
		    	builder.show();
	    	}
        }); 
        
        btnDel2.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {
		    	String photo_id;
		    	// Before the background load has built the adapter, mArrData is empty and no
		    	// link is removed.
		    	for (int i = 0; i < mArrData.size(); i++) {
		    		if (mArrData.get(i).getCheckedState()) {
		    			photo_id = mArrData.get(i).getId();
		    			String query = "DELETE FROM memo_photo_info WHERE "
    						+ "memo_id=" + _id + " and photo_id=?";
		    			// Removes only the link between this memo and the checked photo, matched
		    			// by memo_id and the bound photo_id. The screen then closes instead of
		    			// refreshing the grid.
		    			db.execSQL(query, new Object[] { photo_id });
		    		}
		    	}  
		    	finish();
	    	}
        }); 
       
        // 어댑터 및 레이아웃 초기화 
		mThumbImageInfoList = new ArrayList<GalleryItem>();
        mGvImageList = (GridView)findViewById(R.id.gvImageList);
        // 카메라 이미지 썸베일 이미지 정보를 얻어온다.
		new DoFindImageList().execute();
   }
    
    /**
     * 썸네일 이미지 정보 생성 클래스(비동기 처리)<br>
     */
    private class DoFindImageList extends AsyncTask<String, Integer, Long> {
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    	}

    	@Override
    	protected Long doInBackground(String... arg0) {
    		// 썸네일 이미지 정보 목록을 얻어옴
    		return findThumbList();
    	}

    	@Override
    	protected void onPostExecute(Long result) {
    		// 조회한 이미지 정보로 어댑터를 업데이트한다.
    		updateUI();
    	}

    	@Override
    	protected void onCancelled() {
    		super.onCancelled();
    	}
    }

    /**
     * 메모에 연결된 사진의 썸네일 이미지 정보 목록 생성.<br>
     */

    private long findThumbList() {
	    // Number of GalleryItems added; it is passed to onPostExecute. Each photo_id is looked up
	    // by _ID in MediaStore's external images. A photo_id with no MediaStore row adds nothing,
	    // so deleted images drop out of the grid.
	    long returnValue = 0;
        ContentResolver cr = getContentResolver(); 
	
        String Q_GET_LIST = "select * from memo_photo_info WHERE memo_id = " + _id;
		m_cursor = db.rawQuery(Q_GET_LIST, null);
		
		while (m_cursor.moveToNext()) { 
			String photo_id = m_cursor.getString(m_cursor.getColumnIndex("photo_id"));
			
			String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, };
			String selection = MediaStore.Images.Media._ID + " = ?";
			String[] selectionArgs = { photo_id };

			Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                projection, selection, selectionArgs, null);
			 
			int imageIDCol = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
			int imageDataCol = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
			 
			while (imageCursor.moveToNext()) { 
				GalleryItem thumbInfo = new GalleryItem();
				thumbInfo.setId(imageCursor.getString(imageIDCol));
				thumbInfo.setData(imageCursor.getString(imageDataCol));
				String path = imageCursor.getString(imageDataCol);
				thumbInfo.setPath(path);
				
				BitmapFactory.Options option = new BitmapFactory.Options();
				// Files over 100,000 bytes decode at inSampleSize 16, smaller ones at 4. The
				// decoder divides width and height by that factor, so a 4000x3000 photo becomes
				// about 250x188 and a 1200x900 one about 300x225.
				if (new File(path).length() > 100000) {   //100KB
			 	    option.inSampleSize = 16;
				} else {
			 	    option.inSampleSize = 4;
				}			
				
				Bitmap bmp = BitmapFactory.decodeFile(path, option);
				
				thumbInfo.setBitmap(bmp);
				thumbInfo.setCheckedState(false);
				// This list is filled on the background thread. AsyncTask runs doInBackground
				// before onPostExecute, so the list is complete when updateUI reads it.
				mThumbImageInfoList.add(thumbInfo);
				returnValue++;
			}
			imageCursor.close();
		}	
	    m_cursor.close();
	    return returnValue;
    }

    /**
     * UI 업데이트 처리.<br>
     */
    private void updateUI() {
		// Constructing the adapter also repoints mArrData at mThumbImageInfoList, which is how
		// btnDel2 sees the checked items.
		mListAdapter = new ImageAdapter(this, R.layout.gallery_cell, mThumbImageInfoList);
		mGvImageList.setAdapter(mListAdapter);
    }

    // 썸베일 이미를 출력하기 위한 어댑터 
    private class ImageAdapter extends BaseAdapter {

    	private LayoutInflater mLiInflater;
    	private Context mContext;
    	private int mCellLayout;

    	/**
    	 * 생성자
    	 * 
    	 * @param c
    	 *            컨텍스트 객체
    	 * @param cellLayout
    	 *            그리드 뷰에 출력할 레이아웃.
    	 * @param thumbImageInfoList
    	 *            썸네일 이미지 목록.
    	 */
    	public ImageAdapter(Context c, int cellLayout, ArrayList<GalleryItem> thumbImageInfoList) {
    		// 출력할 레이아웃 지정.
    		mContext = c;
    		mCellLayout = cellLayout;
    		// 그리드 뷰에 출력할 이미지 목록 지정.
    		mArrData = thumbImageInfoList;
    		mLiInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}

    	/**
    	 * 목록 개수 반환.
    	 */
    	public int getCount() {
    		return mArrData.size();
    	}

    	/**
    	 * 지정된 위치의 객체 반환.
    	 */
    	public Object getItem(int position) {
    		return mArrData.get(position);
    	}

    	/**
    	 * 지정된 위치의 객체 아이디 반환.
    	 */
    	public long getItemId(int position) {
    		return position;
    	}

    	/**
    	 * 화면 객체 반환.
    	 */
    	public View getView(final int position, View convertView, ViewGroup parent) {
    		ImageViewHolder holder;
    		// Inflates a cell only when the grid passes no recycled view. A recycled view keeps
    		// its holder in the tag, so the findViewById lookups happen once per cell view.
    		if (convertView == null) {
    			/* 처음 호출될때 아이템을 보여줄 그래픽을 설정 */

    			// 그리드 뷰 이미지 아이템 레이아웃 추출.
    			convertView = mLiInflater.inflate(mCellLayout, parent, false);
    			holder = new ImageViewHolder();
    			holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
    			holder.chkImage = (CheckBox) convertView.findViewById(R.id.chkImage);
    			convertView.setTag(holder);
    		} else {
    			holder = (ImageViewHolder) convertView.getTag();
    		}

    		// The checkbox is set from the item on every bind, because a recycled cell may still
    		// show the previous item's state.
    		if (mArrData.get(position).getCheckedState()) {
    		    holder.chkImage.setChecked(true);
    		} else {
    		    holder.chkImage.setChecked(false);
    		}
    		holder.ivImage.setImageBitmap(mArrData.get(position).getBitmap());
            // 처리가 끝났으므로 진행 표시를 끈다.
            setProgressBarIndeterminateVisibility(false);
 
            // 리스트 아이템을 터치 했을 때 이벤트 발생
    		convertView.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if (mArrData.get(position).getCheckedState()) {
    				    mArrData.get(position).setCheckedState(false);
    				} else {
    				    mArrData.get(position).setCheckedState(true);
    				    // 이미지 클릭과 동일한 명령
						Intent intent = new Intent(Memo_view.this, Pic_view2.class);
						String ppath = mArrData.get(position).getPath();
						intent.putExtra("path_filename", ppath);
						startActivity(intent);
    				}
    				mListAdapter.notifyDataSetChanged();
    			}
    		});
    		return convertView;
    	}

    }

    /**
     * Holds a cell's two child views in its tag so each bind skips repeated lookups.
     */
    static class ImageViewHolder {
    	ImageView ivImage;
    	CheckBox chkImage;
    }
    
    private void loadUserData() {
    	Bundle extras = getIntent().getExtras();
    	String id = extras.getString("id");
    	
    	_id = Integer.parseInt(id);
    	
    	String query = "SELECT * FROM memo_info WHERE "
    		+ "_id = " + _id;
    	
    	Cursor c = db.rawQuery(query, null);
    	String title = "";
    	String contents = "";
    	String note = "";
    	// Only the first matching row is used. If no row matches, the three TextViews are set to
    	// empty text.
    	if (c.moveToNext()) { 
    	    int title_idx = c.getColumnIndex("item");
    	    title = c.getString(title_idx);
    	    int contents_idx = c.getColumnIndex("contents");
    	    contents = c.getString(contents_idx);
    	    int note_idx = c.getColumnIndex("note");
    	    note = c.getString(note_idx);
     	}	   
     	c.close();
     	textTitle.setText(title);
     	textContents.setText(contents);
     	textNote.setText(note);
     }
       
}
