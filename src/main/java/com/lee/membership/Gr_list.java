/*
 * Lists the item_info rows tagged note1 'gr', sorted by num, and keeps a check mark per row for
 * bulk deletion. getDbData runs a fresh query into m_cursor and builds a new SiteAdapter, whose
 * constructor resizes check to the row count. So every refresh after an add, a delete or onResume
 * clears all marks. bindView and SiteAdapter.onClick share check by cursor position, and the
 * delete handler reads it by the same positions. The add dialog inserts a new group only if no
 * group already has that name.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Lists the groups (item_info rows with note1 'gr') with checkboxes for bulk deletion. The add
 * button asks for a number and a name; tapping a row opens Gr_name_edit.
 */
public class Gr_list extends Activity {
    SiteAdapter site_adapter = null;
    Button btnCreate = null;
    Button btnDel = null;
    /**
     * Replaced on each getDbData call; the delete loop and the row click both read it by position,
     * so positions stay valid only until the next refresh.
     */
    Cursor m_cursor;
    /**
     * Runs parallel to m_cursor positions, with 1 for checked and 0 for not.
     */
    int[] check;
    /**
     * Opened in onCreate after the listeners are set; the listeners touch it only when clicked, by
     * which time it is open.
     */
    SQLiteDatabase db = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gr_list);

        btnCreate = (Button) findViewById(R.id.btnCreate);
        btnDel = (Button) findViewById(R.id.btnDel);

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gr_create supplies the two inputs read when 확인 is pressed: the sort number and
                // the group name.
                View view = getLayoutInflater().inflate(R.layout.gr_create, null);
                final EditText editNum = (EditText) view.findViewById(R.id.editNum);
                final EditText editItem_name = (EditText) view.findViewById(R.id.editItem);

                AlertDialog.Builder builder = new AlertDialog.Builder(Gr_list.this);
                builder.setView(view);
                builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String item_name = editItem_name.getText().toString();
                        // A group name may exist only once, as Gr_name_edit checks on renaming.
                        Cursor c = db.rawQuery("SELECT * FROM item_info where note1='gr' and item_name = ?", new String[]{item_name});
                        // Any existing group with the same name, compared exactly as typed, blocks
                        // the insert and shows the name_check toast instead.
                        int cnt = c.getCount();
                        c.close();
                        if (cnt > 0) {
                            Toast.makeText(Gr_list.this, R.string.name_check, Toast.LENGTH_SHORT).show();
                        } else {
                            ContentValues values = new ContentValues();
                            // Stored as the typed text, even if empty; the list is later ordered
                            // by this column.
                            values.put("num", editNum.getText().toString());
                            values.put("item_name", item_name);
                            values.put("note1", "gr");
                            db.insert("item_info", null, values);
                            // Re-queries so the new group appears. This also resets every check
                            // mark.
                            getDbData();
                        }
                    }
                });
                builder.show();
            }
        });
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Gr_list.this);
                builder.setMessage("삭제 하시겠습니까?");
                builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the group rows are removed; members keep their gr_name.
                        for (int i = 0; i < m_cursor.getCount(); i++) {
                            // Index i is both a cursor position and a check slot, because check
                            // was sized from this cursor when the adapter was built.
                            if (check[i] == 1) {
                                m_cursor.moveToPosition(i);
                                int del_item = m_cursor.getInt(m_cursor.getColumnIndex("_id"));
                                db.execSQL("DELETE FROM item_info WHERE _id=?", new Object[]{del_item});
                            }
                        }
                        getDbData();
                    }
                });
                builder.show();
            }
        });

        db = openOrCreateDatabase("membership.db", MODE_PRIVATE, null);
        getDbData();
    }

    private void getDbData() {
        // Only group rows (note1='gr') are listed; other item_info rows are ignored.
        String Q_GET_LIST = "SELECT * FROM item_info where note1='gr' order by num";
        m_cursor = db.rawQuery(Q_GET_LIST, null);

        ListView m_List = (ListView) findViewById(R.id.listView);
        // With no groups, the adapter is cleared, so the list shows no rows and no item-click
        // listener is added.
        if (m_cursor.getCount() > 0) {
            site_adapter = new SiteAdapter(this, m_cursor);
            m_List.setAdapter(site_adapter);
            m_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row's position is also its cursor position, since the adapter
                    // reads straight from m_cursor.
                    m_cursor.moveToPosition(position);
                    // Gr_name_edit reads "idd" with getInt, so the _id goes as an int.
                    int idd = m_cursor.getInt(m_cursor.getColumnIndex("_id"));
                    Intent myIntent = new Intent(Gr_list.this, Gr_name_edit.class);
                    myIntent.putExtra("idd", idd);
                    startActivity(myIntent);
                }
            });
        } else {
            m_List.setAdapter(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes after Gr_name_edit returns so a renamed group shows its new name. The first
        // start runs getDbData twice: once from onCreate and once here.
        getDbData();
    }

    class SiteAdapter extends CursorAdapter implements View.OnClickListener {

        public SiteAdapter(Context context, Cursor c) {
            super(context, c);
            // A new zero-filled array, so every row starts unchecked whenever a new adapter is
            // built.
            check = new int[c.getCount()];
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView item_name_Text = (TextView) view.findViewById(R.id.item_name);
            item_name_Text.setText(cursor.getString(cursor.getColumnIndex("item_name")));

            CheckBox check_box = (CheckBox) view.findViewById(R.id.checkstate);
            // The position goes on the CheckBox as text so the shared onClick knows which slot to
            // set; recycled views get a new tag on each bind.
            check_box.setTag(String.valueOf(cursor.getPosition()));
            check_box.setChecked(check[cursor.getPosition()] != 0);
            check_box.setOnClickListener(this);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.item_list, parent, false);
        }

        @Override
        public void onClick(View v) {
            // Writes 1 or 0 into the slot named by the tag, matching the box's state after the
            // click.
            check[Integer.parseInt((String) v.getTag())] = ((CheckBox) v).isChecked() ? 1 : 0;
        }
    }
}
