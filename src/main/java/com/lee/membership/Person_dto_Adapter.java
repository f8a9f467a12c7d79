/*
 * Adapts a list of PersonDTO objects to list rows, one row per item. getView inflates the given
 * layout only when no recycled view is passed in. It then fills the type, name, amount and count
 * text views from the item at that position. The constructor stores the caller's list reference,
 * so changes to it appear once the adapter is notified.
 */
package com.lee.membership;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Person_dto_Adapter extends BaseAdapter {

	private Context maincon;
	private LayoutInflater inflater;
	private int layout;
	private ArrayList<PersonDTO> data = new ArrayList<PersonDTO>();
		
	public Person_dto_Adapter(Context context, int layout,
			ArrayList<PersonDTO> data) {
		super();
		this.maincon = context;
		this.layout = layout;
		this.data = data;
		this.inflater = (LayoutInflater) maincon
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds its old text, which each field below overwrites.
		if (convertView == null)
			convertView = inflater.inflate(layout, parent, false);
		
		TextView ttype = (TextView) convertView.findViewById(R.id.ttype);
		ttype.setText(data.get(position).getType());
		
		TextView person_name = (TextView) convertView.findViewById(R.id.person_name);
		person_name.setText(data.get(position).getPerson_name());

		TextView amount = (TextView) convertView.findViewById(R.id.amount);
		amount.setText(data.get(position).getAmount());
		
		TextView cnt = (TextView) convertView.findViewById(R.id.cnt);
		int i_cnt = data.get(position).getCnt();
		// A zero count leaves the field blank, and a count of 3 shows as (3회).
		if(i_cnt == 0){
			cnt.setText("");
		} else {
			cnt.setText("(" + i_cnt +"회)");
		}
		
		return convertView;
	}
}
