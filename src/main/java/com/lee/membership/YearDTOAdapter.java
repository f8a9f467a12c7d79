/*
 * Feeds a ListView from a list of YearDTO, inflating the given row layout and filling four
 * TextViews per row. The adapter keeps a reference to the caller's list, not a copy, so edits to
 * that list appear after notifyDataSetChanged.
 */
package com.lee.membership;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class YearDTOAdapter extends BaseAdapter{
        // 멤버 변수
        private Context maincon;
        private LayoutInflater inflater;
        private ArrayList<YearDTO> data;
        private int layout;
        // 생성자
        public YearDTOAdapter(Context context, int layout, ArrayList<YearDTO> data) {
            this.maincon = context;
            this.layout = layout;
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
            // YearDTO has no key, so the position doubles as the id.
            return position;
        }

        // 각 아이템이 리스트에 표시될 형태를 작성합니다.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled view is reused when offered; every field is set on each call, so a reused
            // row never shows stale values.
            if(convertView == null) {
                convertView = inflater.inflate(layout, parent, false);
            }

            // The row layout must hold the ddate, income, spend and diff ids, or findViewById
            // returns null and setText throws.
            TextView ddate = (TextView) convertView.findViewById(R.id.ddate);
            ddate.setText(data.get(position).getDate());
            TextView income = (TextView) convertView.findViewById(R.id.income);
            income.setText(data.get(position).getIncome());
            TextView spend = (TextView) convertView.findViewById(R.id.spend );
            spend.setText(data.get(position).getSpend());
            TextView diff = (TextView) convertView.findViewById(R.id.diff);
            diff.setText(data.get(position).getDiff());

            return convertView;
        }
    }
