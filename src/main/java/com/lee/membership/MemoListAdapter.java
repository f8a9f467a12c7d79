package com.lee.membership;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds MemoListDTO rows to the given layout, which must hold the item, cnt and contents views.
 */
public class MemoListAdapter extends BaseAdapter {

	private Context maincon;
	private LayoutInflater inflater;
	private int layout;
	private ArrayList<MemoListDTO> data = new ArrayList<MemoListDTO>();

	public MemoListAdapter(Context context, int layout, ArrayList<MemoListDTO> data) {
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
		// The position is the id; the memo_info _id is in the row's MemoListDTO.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are reused; all three fields are set on every call so nothing is left over from
		// an earlier row.
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}

		TextView item = (TextView) convertView.findViewById(R.id.item);
		item.setText(data.get(position).getItem());

		TextView cnt = (TextView) convertView.findViewById(R.id.cnt);
		cnt.setText(data.get(position).getCnt());

		TextView contents = (TextView) convertView.findViewById(R.id.contents);
		contents.setText(data.get(position).getContents());

		return convertView;
	}

}
