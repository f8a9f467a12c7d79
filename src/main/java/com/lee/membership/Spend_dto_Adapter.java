/*
 * Binds a list of SpendDTO entries to list rows, one row per entry, filling the event name, count
 * and amount views of the given layout.
 */
package com.lee.membership;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Spend_dto_Adapter extends BaseAdapter{
	
	private Context maincon;
	private LayoutInflater inflater;
	private int layout;
	/**
	 * The constructor replaces this list with the caller's list by reference, so later changes to
	 * that list are seen by getCount and getView.
	 */
	private ArrayList<SpendDTO> data = new ArrayList<SpendDTO>();
	
	public Spend_dto_Adapter(Context context, int layout, ArrayList<SpendDTO> data){
		this.maincon=context;
		this.layout=layout;
		this.data=data;
		inflater=(LayoutInflater) maincon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused when one is passed in, so every field is set on each call. The layout
		// must contain event_name, cnt and amount views.
		if(convertView==null){
			convertView=inflater.inflate(layout,parent,false);
		}
		
		TextView event_name = (TextView)convertView.findViewById(R.id.event_name);
		event_name.setText(data.get(position).getEvent_name());
				
		TextView cnt = (TextView)convertView.findViewById(R.id.cnt);
		cnt.setText(data.get(position).getCnt());
		
		TextView amount = (TextView)convertView.findViewById(R.id.amount);
		amount.setText(data.get(position).getAmount());
		
		
		return convertView;
	}

}
