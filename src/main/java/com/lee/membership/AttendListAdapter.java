/*
 * List adapter that turns each AttendListDTO into one row showing a member's name, total, attended
 * and missed counts, and attendance ratio. The caller passes the row layout and the list. The
 * adapter keeps that same list object, so the rows show whatever the list holds when the ListView
 * next asks for them.
 */
package com.lee.membership;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AttendListAdapter extends BaseAdapter {
    private Context maincon;

    private LayoutInflater inflater;
    private int layout;


    private ArrayList<AttendListDTO> data = new ArrayList<AttendListDTO>();

    public AttendListAdapter(Context context, int layout, ArrayList<AttendListDTO> data) {
        this.maincon = context;
        this.layout = layout;
        // The empty list from the field initializer is replaced here by the caller's own list
        // object.
        this.data = data;
        inflater = (LayoutInflater) maincon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the ListView has no recycled view to offer. A recycled
        // row is refilled below, so every field must be set on each call.
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
        }

        TextView mem_name = (TextView)convertView.findViewById(R.id.mem_name);
        mem_name.setText(data.get(position).getMem());
        
        TextView all_cnt = (TextView)convertView.findViewById(R.id.all_cnt);
        // Counts and ratio are already formatted strings, so they go to setText directly. An int
        // passed here would be read as a resource id.
        all_cnt.setText(data.get(position).getAll_cnt());

        TextView yes_cnt = (TextView)convertView.findViewById(R.id.yes_cnt);
        yes_cnt.setText(data.get(position).getYes_cnt());
        
        TextView no_cnt = (TextView)convertView.findViewById(R.id.no_cnt);
        no_cnt.setText(data.get(position).getNo_cnt());
        
        TextView ratio = (TextView)convertView.findViewById(R.id.ratio);
        ratio.setText(data.get(position).getRatio());
 
        return convertView;

    }

}
