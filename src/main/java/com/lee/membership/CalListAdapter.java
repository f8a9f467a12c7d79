package com.lee.membership;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds CalListDTO rows to the given layout, which must hold the imageView, note and cnt views.
 * The picture is a drawable resource id.
 */
public class CalListAdapter extends BaseAdapter {

	private Context maincon;
	private LayoutInflater inflater;
	private int layout;
	private ArrayList<CalListDTO> data = new ArrayList<CalListDTO>();

	public CalListAdapter(Context context, int layout, ArrayList<CalListDTO> data) {
		this.maincon = context;
		this.layout = layout;
		// The caller's list is kept, not copied.
		this.data = data;
		inflater = (LayoutInflater) maincon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id; the diary_info _id is in the row's CalListDTO.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are reused; all three fields are set on every call so nothing is left over from
		// an earlier row.
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}

		ImageView picture = (ImageView) convertView.findViewById(R.id.imageView);
		picture.setImageResource(data.get(position).getPicture());

		TextView note = (TextView) convertView.findViewById(R.id.note);
		note.setText(data.get(position).getNote());

		TextView cnt = (TextView) convertView.findViewById(R.id.cnt);
		cnt.setText(data.get(position).getCnt());

		return convertView;
	}

}
