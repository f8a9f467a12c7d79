package com.lee.membership;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Month picker grid for Photo_create0: twelve ImageViews, m1 to m12 in month order, so position 0
 * is January. Each cell is the ImageView itself, because Photo_create0 casts the clicked view to
 * ImageView.
 */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;

	private Integer[] mThumbIds = {
			R.drawable.m1, R.drawable.m2, R.drawable.m3,
			R.drawable.m4, R.drawable.m5, R.drawable.m6,
			R.drawable.m7, R.drawable.m8, R.drawable.m9,
			R.drawable.m10, R.drawable.m11, R.drawable.m12
	};

	public ImageAdapter(Context c) {
		mContext = c;
	}

	@Override
	public int getCount() {
		return mThumbIds.length;
	}

	@Override
	public Object getItem(int position) {
		return mThumbIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setAdjustViewBounds(true);
		} else {
			imageView = (ImageView) convertView;
		}
		// Set on every bind, so a recycled cell (or one changed on click) shows its own month.
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}

}
