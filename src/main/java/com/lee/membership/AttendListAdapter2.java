package com.lee.membership;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds one AttendListDTO2 per row: the event text ("name(date)") and its "O" or "X" mark.
 */
public class AttendListAdapter2 extends BaseAdapter {
    private Context maincon;

    private LayoutInflater inflater;
    private int layout;


    private ArrayList<AttendListDTO2> data = new ArrayList<AttendListDTO2>();

    public AttendListAdapter2(Context context, int layout, ArrayList<AttendListDTO2> data) {
        this.maincon = context;
        this.layout = layout;
        // The caller's list is kept as the same reference, not copied.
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
        // The row position doubles as the item id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; both fields are overwritten below, so no old text
        // remains.
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
        }

        TextView event = (TextView)convertView.findViewById(R.id.event);
        event.setText(data.get(position).getEvent());

        TextView yesno = (TextView)convertView.findViewById(R.id.yesno);
        yesno.setText(data.get(position).getYesno());

        return convertView;

    }

}
