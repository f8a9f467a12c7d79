package com.lee.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    Application app;
    SQLiteDatabase db;
    Menu1 menu;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        Robolectric.buildActivity(MainActivity.class).create();
        db = app.openOrCreateDatabase("membership.db", 0, null);
        menu = Robolectric.buildActivity(Menu1.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of a and returns the intent it started. */
    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Clicks a Menu1 button, checks the screen it opens and runs it. */
    <T extends Activity> T open(int id, Class<T> c) {
        Intent it = click(menu, id);
        assertEquals(c.getName(), it.getComponent().getClassName());
        return run(c, it);
    }

    static <T extends Activity> T run(Class<T> c, Intent it) {
        return Robolectric.buildActivity(c, it).setup().get();
    }

    /** Clicks the latest dialog's 확인, which is its negative button. */
    static void confirm() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("확인", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    String rows(String sql) {
        List<String> out = new ArrayList<>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) b.append(i > 0 ? "|" : "").append(c.getString(i));
            out.add(b.toString());
        }
        c.close();
        return out.toString();
    }

    static View row(ListView lv, String title) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 8000);
        for (int i = 0; i < lv.getChildCount(); i++) {
            View v = lv.getChildAt(i);
            if (title.equals(((TextView) v.findViewById(R.id.title)).getText().toString())) return v;
        }
        return null;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void holidaysAreListedAddedEditedAndDeleted() {
        ActivityController<Holiday_list> ctl = Robolectric.buildActivity(Holiday_list.class, click(menu, R.id.btnHoliday)).setup();
        Holiday_list list = ctl.get();
        ListView lv = list.findViewById(R.id.listView);
        assertEquals(15, lv.getCount());
        assertEquals("03.01", text(row(lv, "3.1절"), R.id.ddate));

        // a lunar 02.05 for this year only
        Holiday_create cr = run(Holiday_create.class, click(list, R.id.btnCreate));
        ((RadioButton) cr.findViewById(R.id.radio2)).setChecked(true);
        ((Spinner) cr.findViewById(R.id.editMon)).setSelection(1);
        ((Spinner) cr.findViewById(R.id.editDay)).setSelection(4);
        idle();
        ((EditText) cr.findViewById(R.id.editTitle)).setText("창립일");
        ((CheckBox) cr.findViewById(R.id.checkstate)).setChecked(true);
        cr.findViewById(R.id.btnSave).performClick();
        assertTrue(cr.isFinishing());
        ctl.pause().resume();
        lv = list.findViewById(R.id.listView);
        assertEquals(16, lv.getCount());
        View v = row(lv, "창립일");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("음력 02.05 *" + year + "년도 적용", text(v, R.id.cate) + " " + text(v, R.id.ddate) + " " + text(v, R.id.note));

        // edit it: solar 12.05 every year
        int p = lv.getPositionForView(v);
        lv.performItemClick(v, p, lv.getItemIdAtPosition(p));
        Holiday_edit ed = run(Holiday_edit.class, shadowOf(list).getNextStartedActivity());
        assertEquals("창립일", ((EditText) ed.findViewById(R.id.editTitle)).getText().toString());
        assertTrue(((RadioButton) ed.findViewById(R.id.radio2)).isChecked());
        assertTrue(((CheckBox) ed.findViewById(R.id.checkstate)).isChecked());
        ((RadioButton) ed.findViewById(R.id.radio1)).setChecked(true);
        ((Spinner) ed.findViewById(R.id.editMon)).setSelection(12);
        idle();
        ((EditText) ed.findViewById(R.id.editTitle)).setText("창립기념일");
        ((CheckBox) ed.findViewById(R.id.checkstate)).setChecked(false);
        ed.findViewById(R.id.btnSave).performClick();
        assertTrue(ed.isFinishing());
        assertEquals("[양력|12|05|12.05|null]", rows("select cate,mmon,dday,ddate,note from holiday2_info where title='창립기념일'"));

        // tick two and delete them
        ctl.pause().resume();
        lv = list.findViewById(R.id.listView);
        row(lv, "창립기념일").findViewById(R.id.checkstate).performClick();
        row(lv, "성탄절").findViewById(R.id.checkstate).performClick();
        list.findViewById(R.id.btnDel).performClick();
        confirm();
        assertEquals(14, ((ListView) list.findViewById(R.id.listView)).getCount());
        assertEquals("[]", rows("select * from holiday2_info where title in ('창립기념일','성탄절')"));
    }
}
