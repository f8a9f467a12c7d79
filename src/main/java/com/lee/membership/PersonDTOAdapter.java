/*
 * Feeds a list of PersonDTO2 entries to an Android list view, one row per entry. Each row shows
 * the entry's date, item, amount and note in four text views of the given layout.
 */
package com.lee.membership;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PersonDTOAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context maincon;
	private int layout;
	/**
	 * The constructor replaces this first list with the caller's own list object, and getCount and
	 * getView read that list directly.
	 */
	private ArrayList<PersonDTO2> data = new ArrayList<PersonDTO2>();

	public PersonDTOAdapter(Context context, int layout, ArrayList<PersonDTO2> data) {
		this.maincon = context;
		this.layout = layout;
		this.data = data;
		this.inflater = (LayoutInflater) maincon
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The row id is just the position, so an id does not follow its entry if entries move.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused, and the layout is inflated only when none is offered;
		// every call sets all four fields again.
		if (convertView == null)
			convertView = inflater.inflate(layout, parent, false);
		TextView ddate = (TextView) convertView
					.findViewById(R.id.ddate);
		 ddate.setText(data.get(position).getDate());
		TextView item = (TextView) convertView
					.findViewById(R.id.item_name);
		 item.setText(data.get(position).getItem());
		TextView amount = (TextView) convertView
					.findViewById(R.id.s_amount);
		 amount.setText(data.get(position).getAmount());
		TextView note = (TextView) convertView
					.findViewById(R.id.note);
		 note.setText(data.get(position).getNote());
		return convertView;
	}
}
