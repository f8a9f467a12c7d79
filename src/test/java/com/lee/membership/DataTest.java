/*
 * Robolectric tests that drive the app's screens from Menu1 and check both the views and
 * membership.db. start builds MainActivity, opens the database and sets up Menu1 before each test.
 * The helpers chain together: click presses a view and returns the started intent, run builds that
 * intent's activity, and confirm presses the latest dialog's 확인. rows and sheet turn query results
 * and exported sheets into strings for exact comparison. seed inserts a fixed set of groups,
 * members, income and spending that the export, delete and backup tests trace row by row.
 */
package com.lee.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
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
        // Granted before any activity is built, so screens that check this permission run their
        // normal path under test.
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        // MainActivity is created before the database is opened; the tests then use tables such as
        // holiday2_info and item_info without creating them.
        Robolectric.buildActivity(MainActivity.class).create();
        db = app.openOrCreateDatabase("membership.db", 0, null);
        menu = Robolectric.buildActivity(Menu1.class).setup().get();
    }

    static void idle() {
        // Runs the posted main-looper work, such as dialog dismissals and spinner callbacks,
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of a and returns the intent it started. */
    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        // Returns null if the click started no activity, which cancelInTheDialogsDoesNothing
        // relies on.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Clicks a Menu1 button, checks the screen it opens and runs it. */
    <T extends Activity> T open(int id, Class<T> c) {
        Intent it = click(menu, id);
        // The intent must name the expected class exactly; a subclass or another screen fails here
        // before run builds it.
        assertEquals(c.getName(), it.getComponent().getClassName());
        return run(c, it);
    }

    static <T extends Activity> T run(Class<T> c, Intent it) {
        return Robolectric.buildActivity(c, it).setup().get();
    }

    /** Clicks the latest dialog's 확인, which is its negative button. */
    static void confirm() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Asserts the label first, so a screen that puts 확인 on the positive button fails here
        // instead of clicking 취소.
        assertEquals("확인", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    String rows(String sql) {
        List<String> out = new ArrayList<>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            StringBuilder b = new StringBuilder();
            // Columns are joined with "|", and a SQL NULL prints as "null". So a row reads like
            // "양력|12|05|12.05|null", and the list's toString wraps the rows as "[a, b]".
            for (int i = 0; i < c.getColumnCount(); i++) b.append(i > 0 ? "|" : "").append(c.getString(i));
            out.add(b.toString());
        }
        c.close();
        return out.toString();
    }

    static View row(ListView lv, String title) {
        // Measures and lays out at 480 by 8000 so every row of the short lists becomes a child
        // view; a title off the visible rows would give null.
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
        // Starts with 15 holidays; the creation below makes 16, and deleting two brings it to 14.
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
        // Month spinner index 1 is 02 and day index 4 is 05, so the lunar date is 02.05. The
        // checked box stores the current year, which the row shows as "*<year>년도 적용".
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

    /** Two groups: 김철수 (id 1) and 이영희 (id 2) in 개나리회, 박민수 (id 3) in 장미회; income and spend in 2019 and 2020. */
    void seed() {
        // person_info ids 1, 2 and 3 come from autoincrement on a fresh database. The income and
        // spending rows below refer to them and to the group names.
        db.execSQL("insert into item_info(num,item_name,note1) values(2,'장미회','gr')");
        db.execSQL("insert into person_info(person_name,tele,gr_name,addr,ttype) values('김철수','010-1','개나리회','서울','회원')");
        db.execSQL("insert into person_info(person_name,tele,gr_name,addr,ttype) values('이영희','010-2','개나리회','부산','회원')");
        db.execSQL("insert into person_info(person_name,tele,gr_name,addr,ttype) values('박민수','010-3','장미회','대구','비회원')");
        db.execSQL("insert into income_info(person_id,ddate,item_name,amount,note1) values(1,'2019.03.01','회비',10000,'3월')");
        db.execSQL("insert into income_info(person_id,ddate,item_name,amount) values(2,'2019.04.01','벌금',2000)");
        db.execSQL("insert into income_info(person_id,ddate,item_name,amount) values(1,'2020.01.01','회비',10000)");
        db.execSQL("insert into income_info(person_id,ddate,item_name,amount) values(3,'2019.05.01','회비',5000)");
        db.execSQL("insert into spend_info(ddate,event_name,amount,gr_name) values('2019.06.01','야유회',30000,'개나리회')");
        db.execSQL("insert into spend_info(ddate,event_name,amount,gr_name,note1) values('2020.02.01','송년회',40000,'개나리회','식대')");
        db.execSQL("insert into spend_info(ddate,event_name,amount,gr_name) values('2019.07.01','등산',9000,'장미회')");
    }

    static String sheet(HSSFSheet sh) {
        StringBuilder b = new StringBuilder();
        for (int r = 0; r <= sh.getLastRowNum(); r++) {
            b.append(r > 0 ? "\n" : "");
            // getLastCellNum is one past the last index, so an empty trailing 비고 cell still adds
            // "|" while a missing cell would print "null".
            for (int c = 0; c < sh.getRow(r).getLastCellNum(); c++) b.append(c > 0 ? "|" : "").append(sh.getRow(r).getCell(c));
        }
        return b.toString();
    }

    @Test
    public void exportWritesEveryRowToXls() throws Exception {
        seed();
        open(R.id.btnExcel, Data_excel_2.class);
        assertEquals(app.getString(R.string.excel_save), ShadowToast.getTextOfLatestToast());
        File f = new File(app.getExternalFilesDir(null), "membership.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(f))) {
            assertEquals(3, wb.getNumberOfSheets());
            // Income rows appear in date order, not insertion order: 박민수's 2019.05.01 row,
            // inserted last, comes before 2020.01.01. Amounts read back as 10000.0, the double
            // text of a numeric cell.
            assertEquals("이름|일자|항목|금액|모임명|구분|비고\n"
                    + "김철수|2019.03.01|회비|10000.0|개나리회|회원|3월\n"
                    + "이영희|2019.04.01|벌금|2000.0|개나리회|회원|\n"
                    + "박민수|2019.05.01|회비|5000.0|장미회|비회원|\n"
                    + "김철수|2020.01.01|회비|10000.0|개나리회|회원|", sheet(wb.getSheet("수입")));
            assertEquals("일자|행사|금액|모임명|비고\n"
                    + "2019.06.01|야유회|30000.0|개나리회|\n"
                    + "2019.07.01|등산|9000.0|장미회|\n"
                    + "2020.02.01|송년회|40000.0|개나리회|식대", sheet(wb.getSheet("지출")));
            assertEquals("이름|주소|전화|모임명|구분|비고\n"
                    + "김철수|서울|010-1|개나리회|회원|\n"
                    + "이영희|부산|010-2|개나리회|회원|\n"
                    + "박민수|대구|010-3|장미회|비회원|", sheet(wb.getSheet("회원")));
        }
    }

    @Test
    public void deleteOffersBackupThenRemovesOneGroupsYear() {
        seed();
        Data_delete del = open(R.id.btnDelete, Data_delete.class);
        Intent it = click(del, R.id.backUpBTN);
        assertEquals(DbBackup.class.getName(), it.getComponent().getClassName());
        run(DbBackup.class, it);
        assertTrue(new File(app.getExternalFilesDir(null), "membership_backup.db").exists());

        assertEquals("개나리회", ((Spinner) del.findViewById(R.id.searchGr)).getSelectedItem());
        ((EditText) del.findViewById(R.id.deleteEvent)).setText("2019");
        del.findViewById(R.id.deleteBTN).performClick();
        confirm();
        assertTrue(del.isFinishing());
        // Year 2019 for the first group, 개나리회, removes income rows 1 and 2. 박민수's 2019 row
        // survives because he is in 장미회, and 김철수's 2020 row survives by year.
        assertEquals("[1|2020.01.01, 3|2019.05.01]", rows("select person_id,ddate from income_info order by _id"));

        del = open(R.id.btnDelete, Data_delete.class);
        ((Spinner) del.findViewById(R.id.searchGr)).setSelection(1);
        idle();
        ((EditText) del.findViewById(R.id.deleteEvent2)).setText("2019");
        del.findViewById(R.id.deleteBTN2).performClick();
        confirm();
        assertEquals("[야유회, 송년회]", rows("select event_name from spend_info order by _id"));
    }

    @Test
    public void restoreBringsBackTheDataOfTheBackup() {
        seed();
        click(menu, R.id.btnBackup);
        confirm();
        run(DbBackup.class, shadowOf(menu).getNextStartedActivity());
        assertEquals(app.getString(R.string.toast_backup_1), ShadowToast.getTextOfLatestToast());

        db.execSQL("delete from income_info where person_id=1");
        db.execSQL("update person_info set person_name='최수정' where _id=2");
        db.execSQL("insert into spend_info(ddate,event_name,amount,gr_name) values('2021.01.01','회식',1000,'장미회')");

        click(menu, R.id.btnRestore);
        confirm();
        run(DbRestore.class, shadowOf(menu).getNextStartedActivity());
        assertEquals(app.getString(R.string.toast_restore_1), ShadowToast.getTextOfLatestToast());
        // Reopened so the counts read the database as DbRestore left it rather than the handle
        // opened in start.
        db = app.openOrCreateDatabase("membership.db", 0, null);
        // All three changes made after the backup are undone: 4 income rows, the original second
        // name and 3 spend rows.
        assertEquals("[4]", rows("select count(*) from income_info"));
        assertEquals("[김철수, 이영희, 박민수]", rows("select person_name from person_info order by _id"));
        assertEquals("[3]", rows("select count(*) from spend_info"));
    }

    @Test
    public void shareAndStoreLinksStartTheirIntents() {
        Intent it = click(menu, R.id.btnAppShare);
        Activity share = run(App_share.class, it);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.lee.membership"));
        assertTrue(share.isFinishing());

        int[] btn = {R.id.btnAppTest, R.id.btnApp1, R.id.btnApp2};
        Class<?>[] cls = {App_test.class, App_link1.class, App_link2.class};
        // App_test and App_link1 open this app's own listing, while App_link2 opens a different
        // package.
        String[] pkg = {"com.lee.membership", "com.lee.membership", "com.example.tourplan"};
        for (int i = 0; i < 3; i++) {
            it = click(menu, btn[i]);
            assertEquals(cls[i].getName(), it.getComponent().getClassName());
            Activity a = run(cls[i].asSubclass(Activity.class), it);
            Intent store = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + pkg[i], store.getDataString());
            assertTrue(a.isFinishing());
        }
    }

    // rules and branches

    @Test
    public void restoreWithoutBackupSaysSoAndKeepsData() {
        seed();
        click(menu, R.id.btnRestore);
        confirm();
        run(DbRestore.class, shadowOf(menu).getNextStartedActivity());
        assertEquals(app.getString(R.string.toast_restore_0), ShadowToast.getTextOfLatestToast());
        assertEquals("[3]", rows("select count(*) from person_info"));
    }

    @Test
    public void cancelInTheDialogsDoesNothing() {
        click(menu, R.id.btnBackup);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(menu).getNextStartedActivity());

        Holiday_list list = open(R.id.btnHoliday, Holiday_list.class);
        ListView lv = list.findViewById(R.id.listView);
        row(lv, "신정").findViewById(R.id.checkstate).performClick();
        list.findViewById(R.id.btnDel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[15]", rows("select count(*) from holiday2_info"));
    }

    @Test
    public void holidayFormsSaveTheirShownDefaults() {
        Holiday_list list = open(R.id.btnHoliday, Holiday_list.class);
        Holiday_create cr = run(Holiday_create.class, click(list, R.id.btnCreate));
        ((EditText) cr.findViewById(R.id.editTitle)).setText("시무식");
        cr.findViewById(R.id.btnSave).performClick();
        // The untouched form saves 양력 01.01 with no year limit, so the note is null.
        assertEquals("[양력|01|01|01.01|null]", rows("select cate,mmon,dday,ddate,note from holiday2_info where title='시무식'"));

        // the stored date heads each spinner, so an untouched edit keeps it
        ListView lv = list.findViewById(R.id.listView);
        View v = row(lv, "석가탄신일");
        int p = lv.getPositionForView(v);
        lv.performItemClick(v, p, lv.getItemIdAtPosition(p));
        Holiday_edit ed = run(Holiday_edit.class, shadowOf(list).getNextStartedActivity());
        ((EditText) ed.findViewById(R.id.editTitle)).setText("부처님오신날");
        ((CheckBox) ed.findViewById(R.id.checkstate)).setChecked(true); // this year only
        ed.findViewById(R.id.btnSave).performClick();
        assertEquals("[음력|04|08|04.08|" + Calendar.getInstance().get(Calendar.YEAR) + "]",
                rows("select cate,mmon,dday,ddate,note from holiday2_info where title='부처님오신날'"));
    }

    @Test
    public void exportLeavesOutIncomeOfNoMemberAndKeepsHeaders() throws Exception {
        // person_id 9 matches no person_info row, so the income sheet gets only its header, like
        // the two empty sheets.
        db.execSQL("insert into income_info(person_id,ddate,item_name,amount) values(9,'2019.03.01','회비',10000)");
        open(R.id.btnExcel, Data_excel_2.class);
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(app.getExternalFilesDir(null), "membership.xls")))) {
            assertEquals("이름|일자|항목|금액|모임명|구분|비고", sheet(wb.getSheet("수입")));
            assertEquals("일자|행사|금액|모임명|비고", sheet(wb.getSheet("지출")));
            assertEquals("이름|주소|전화|모임명|구분|비고", sheet(wb.getSheet("회원")));
        }
    }

    @Test
    public void storeLinkFallsBackToTheWebWithoutAStoreApp() {
        Intent it = click(menu, R.id.btnApp1);
        String web = "https://play.google.com/store/apps/details?id=com.lee.membership";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "web.browser";
        browser.activityInfo.name = "web.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // Only the web URL has a resolver and activity checks are on. The market: intent therefore
        // throws ActivityNotFoundException, and App_test's catch retries with the web URL and
        // still finishes.
        shadowOf(app).checkActivities(true);
        Activity a = run(App_link1.class, it);
        assertEquals(web, shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
    }
}
