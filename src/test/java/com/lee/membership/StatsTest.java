/*
 * Robolectric tests of the group statistics screens. Each test seeds membership.db with the static
 * insert helpers, opens In_Out_list for group G, and follows its buttons and list taps to the day
 * lists, the per-event list, the yearly view and a member's payments and attendance. Rows are read
 * through the list adapters and TextViews, and taps that edit a row are judged by the activity
 * class and "id" extra they start. All dates are "yyyy.MM.dd" text, and tests that depend on
 * today's year build them from Y.
 */
package com.lee.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    /**
     * Group name put on every seeded row of the tested group and sent as the "gr_name" extra; rows
     * under "다른회" exist only to show that other groups stay out of each list and total.
     */
    static final String G = "개나리회";
    /**
     * Read from the clock once per class load; Year_list opens on the current year and the member
     * test steps back one year, so those tests build their dates from Y.
     */
    static final int Y = Calendar.getInstance().get(Calendar.YEAR);
    Application app;
    SQLiteDatabase db;

    @Before
    public void start() {
        // Robolectric gives each test a fresh application, so rows seeded in one test are not seen
        // by the next.
        app = RuntimeEnvironment.getApplication();
        db = startApp();
    }

    // ---- shared helpers (also used by StatsRulesTest) ----

    /** Creates the schema as the app does and drops MainActivity's start of Main. */
    static SQLiteDatabase startApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before MainActivity is created, so its creation runs as for a user who allowed
        // contacts access.
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        // Started activities are recorded for the whole app, so this intent is taken off the
        // queue; otherwise the first tap or click helper would return it instead of the one under
        // test.
        shadowOf(Robolectric.buildActivity(MainActivity.class).create().get()).getNextStartedActivity();
        return app.openOrCreateDatabase("membership.db", 0, null);
    }

    /**
     * Every person is a "회원"; the returned row id is what income and attend_info rows use as
     * person_id.
     */
    static long person(SQLiteDatabase db, String name, String gr, String reg) {
        ContentValues v = new ContentValues();
        v.put("person_name", name);
        v.put("gr_name", gr);
        v.put("ttype", "회원");
        v.put("tele", "010");
        v.put("reg_date", reg);
        return db.insert("person_info", null, v);
    }

    /**
     * Amount is stored as a number and as "%,d" text (20000 gives "20,000"); the day list's
     * s_amount cell shows the text form, so both must agree.
     */
    static long income(SQLiteDatabase db, long pid, String date, int amount) {
        ContentValues v = new ContentValues();
        v.put("person_id", pid);
        v.put("ddate", date);
        v.put("item_name", "회비");
        v.put("amount", amount);
        v.put("s_amount", String.format("%,d", amount));
        v.put("note1", "n" + amount);
        return db.insert("income_info", null, v);
    }

    /**
     * Spending belongs to a group, not a person; event_name is what the summary groups spending
     * by.
     */
    static long spend(SQLiteDatabase db, String gr, String date, String event, int amount) {
        ContentValues v = new ContentValues();
        v.put("gr_name", gr);
        v.put("ddate", date);
        v.put("event_name", event);
        v.put("amount", amount);
        v.put("s_amount", String.format("%,d", amount));
        v.put("note1", "");
        return db.insert("spend_info", null, v);
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Intent inOut() {
        return new Intent(RuntimeEnvironment.getApplication(), In_Out_list.class).putExtra("gr_name", G);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String cell(ListView lv, int pos, int id) {
        // Builds the row through the adapter with no recycled view, so cells can be read although
        // the ListView is never laid out.
        View row = lv.getAdapter().getView(pos, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent tap(Activity a, int listId, int pos) {
        AdapterView<?> lv = (AdapterView<?>) a.findViewById(listId);
        // No row view is passed; the adapter's item id is, which for a cursor list is the row's
        // _id that the screens forward as "id".
        lv.performItemClick(null, pos, lv.getAdapter().getItemId(pos));
        // Runs work the click posted, so an activity started from it is already recorded; the
        // helper returns null when nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The editor gets the row id as a String extra, so callers pass "" + id.
     */
    static void assertOpens(Intent i, Class<?> c, String id) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getStringExtra("id"));
    }

    /**
     * Finds an adapter item by its text, -1 if absent; calendar grids begin with blank cells, so a
     * day's position changes from month to month.
     */
    static int pos(Adapter a, String item) {
        for (int i = 0; i < a.getCount(); i++) if (item.equals(a.getItem(i))) return i;
        return -1;
    }

    static String one(SQLiteDatabase db, String q) {
        // The query must return a row: on an empty result moveToFirst fails and getString throws.
        Cursor c = db.rawQuery(q, null);
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }

    // ---- jobs ----

    @Test
    public void periodShowsIncomeByMemberSpendingByEventTotalsAndDifference() {
        long kim = person(db, "김철수", G, "2020.01.01");
        long lee = person(db, "이영희", G, "2020.01.01");
        person(db, "박무소", G, "2020.01.01");
        // Her payment in G's period must count nowhere, as must 다른회's spending.
        long other = person(db, "최남", "다른회", "2020.01.01");
        income(db, kim, "2024.03.02", 10000);
        income(db, kim, "2024.04.02", 10000);
        income(db, lee, "2024.03.05", 30000);
        income(db, lee, "2019.06.30", 99000); // before the stored start date 2019.07.01
        income(db, other, "2024.03.05", 50000);
        spend(db, G, "2024.03.10", "정기모임", 15000);
        spend(db, G, "2024.05.10", "정기모임", 5000);
        spend(db, G, "2024.06.01", "야유회", 8000);
        spend(db, "다른회", "2024.06.01", "야유회", 70000);

        // With the start date 2019.07.01, G's income is 김철수 10,000+10,000 = 20,000 in 2 payments,
        // 이영희 30,000 (her 99,000 falls before the start) and 박무소 0 with an empty count, rows
        // ordered by name. Spending by event: 야유회 8,000 then 정기모임 15,000+5,000 = 20,000 in 2
        // entries. Totals: 50,000 in, 28,000 out, 50,000 - 28,000 = 22,000 difference.
        In_Out_list a = open(In_Out_list.class, inOut());
        assertEquals("2019.07.01", text(a, R.id.textSdate));
        ListView in = a.findViewById(R.id.income_list);
        assertEquals(3, in.getCount());
        assertEquals("김철수", cell(in, 0, R.id.person_name));
        assertEquals("(2회)", cell(in, 0, R.id.cnt));
        assertEquals("20,000", cell(in, 0, R.id.amount));
        assertEquals("", cell(in, 1, R.id.cnt));
        assertEquals("0", cell(in, 1, R.id.amount));
        assertEquals("30,000", cell(in, 2, R.id.amount));
        ListView out = a.findViewById(R.id.spend_list);
        assertEquals(2, out.getCount());
        assertEquals("야유회", cell(out, 0, R.id.event_name));
        assertEquals("정기모임", cell(out, 1, R.id.event_name));
        assertEquals("2", cell(out, 1, R.id.cnt));
        assertEquals("20,000", cell(out, 1, R.id.amount));
        assertEquals("50,000", text(a, R.id.income_sum));
        assertEquals("28,000", text(a, R.id.spend_sum));
        assertEquals("22,000", text(a, R.id.diff_sum));

        // the first back press only warns (the second one ends the process)
        a.onBackPressed();
        assertEquals(app.getString(R.string.toast_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void startDateIsPickedAndStoredInDayInfo() {
        In_Out_list a = open(In_Out_list.class, inOut());
        click(a, R.id.choiceSdateBtn);
        // The calendar's setDate button leads on to Sdate_set instead of picking a day here.
        Dialog cal = ShadowDialog.getLatestDialog();
        cal.findViewById(R.id.setDate).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Sdate_set.class.getName(), i.getComponent().getClassName());

        Sdate_set s = open(Sdate_set.class, i);
        click(s, R.id.choiceDateBtn);
        AdapterView<?> grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid1);
        // The dialog opens on the current month, where blank leading cells shift "5"; its position
        // is also passed as the item id.
        int p = pos(grid.getAdapter(), "5");
        grid.performItemClick(null, p, p);
        Calendar now = Calendar.getInstance();
        // Calendar months are zero-based, so March gives "03".
        String day = String.format("%d.%02d.05", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        assertEquals(day, text(s, R.id.textDate));
        click(s, R.id.btnSave);
        // The choice lands in day_info row _id 1, and a fresh In_Out_list shows it as its start
        // date.
        assertEquals(day, one(db, "select ddate from day_info where _id=1"));
        assertEquals(true, s.isFinishing());
        assertEquals(day, text(open(In_Out_list.class, inOut()), R.id.textSdate));
    }

    @Test
    public void blankCalendarCellOnlyWarns() {
        In_Out_list a = open(In_Out_list.class, inOut());
        String before = text(a, R.id.textEdate);
        click(a, R.id.choiceEdateBtn);
        Dialog cal = ShadowDialog.getLatestDialog();
        // Months are stepped forward with next until the first grid cell is blank, so there is a
        // blank to tap.
        AdapterView<?> grid = cal.findViewById(R.id.grid1);
        while (!"".equals(grid.getAdapter().getItem(0))) cal.findViewById(R.id.next).performClick();
        // Tapping a blank only shows the day_no toast: the end date stays and the dialog remains
        // open.
        grid.performItemClick(null, 0, 0);
        assertEquals(app.getString(R.string.day_no), ShadowToast.getTextOfLatestToast());
        assertEquals(before, text(a, R.id.textEdate));
        assertEquals(true, cal.isShowing());
    }

    @Test
    public void periodPaymentsInDateOrderAndTapEdits() {
        long kim = person(db, "김철수", G, "2020.01.01");
        long lee = person(db, "이영희", G, "2020.01.01");
        long other = person(db, "최남", "다른회", "2020.01.01");
        income(db, kim, "2024.05.01", 10000);
        // Inserted second but dated earliest, so the list must sort by date, not by insertion.
        long first = income(db, lee, "2024.02.01", 20000);
        income(db, other, "2024.03.01", 50000);

        Intent i = click(open(In_Out_list.class, inOut()), R.id.inListBtn);
        assertEquals(G, i.getStringExtra("gr_name"));
        Income_list_day l = open(Income_list_day.class, i);
        assertEquals("2019.07.01", text(l, R.id.sdate));
        ListView lv = l.findViewById(R.id.income_list);
        assertEquals(2, lv.getCount());
        assertEquals("2024.02.01", cell(lv, 0, R.id.ddate));
        assertEquals("이영희", cell(lv, 0, R.id.person_name));
        assertEquals("20,000", cell(lv, 0, R.id.s_amount));
        assertEquals("2024.05.01", cell(lv, 1, R.id.ddate));
        assertOpens(tap(l, R.id.income_list, 0), Income_edit.class, "" + first);
        Cursor shown = ((CursorAdapter) lv.getAdapter()).getCursor();
        // onResume is protected, so it is called by reflection; a second resume must close the
        // cursor the list was showing.
        ReflectionHelpers.callInstanceMethod(l, "onResume");
        assertTrue(shown.isClosed());
    }

    @Test
    public void periodExpensesAndOneCategoryInDateOrderAndTapEdits() {
        spend(db, G, "2024.05.10", "정기모임", 5000);
        long first = spend(db, G, "2024.03.10", "정기모임", 15000);
        long trip = spend(db, G, "2024.04.01", "야유회", 8000);
        spend(db, "다른회", "2024.04.01", "야유회", 70000);

        In_Out_list a = open(In_Out_list.class, inOut());
        Spend_list_day d = open(Spend_list_day.class, click(a, R.id.outListBtn));
        ListView lv = d.findViewById(R.id.listView);
        // G's three rows in date order 03.10, 04.01, 05.10; 다른회's 70,000 is left out.
        assertEquals(3, lv.getCount());
        assertEquals("2024.03.10", cell(lv, 0, R.id.ddate));
        assertEquals("야유회", cell(lv, 1, R.id.event_name));
        assertEquals("8,000", cell(lv, 1, R.id.amount));
        assertOpens(tap(d, R.id.listView, 1), Spend_edit.class, "" + trip);

        // In the summary's spending list 야유회 sorts before 정기모임, so position 1 is 정기모임, and only
        // its two rows reach Spend_by_event, oldest first.
        Intent i = tap(a, R.id.spend_list, 1);
        assertEquals("정기모임", i.getStringExtra("event_name"));
        Spend_by_event e = open(Spend_by_event.class, i);
        assertEquals(G, text(e, R.id.gr_name));
        lv = e.findViewById(R.id.listView);
        assertEquals(2, lv.getCount());
        assertEquals("15,000", cell(lv, 0, R.id.amount));
        assertEquals("2024.05.10", cell(lv, 1, R.id.ddate));
        assertOpens(tap(e, R.id.listView, 0), Spend_edit.class, "" + first);
    }

    @Test
    public void yearChartListOtherYearAndOneMonthsEntries() {
        long kim = person(db, "김철수", G, "2020.01.01");
        long lee = person(db, "이영희", G, "2020.01.01");
        income(db, kim, Y + ".03.02", 30000);
        long inc = income(db, lee, Y + ".03.01", 20000);
        spend(db, G, Y + ".03.20", "정기모임", 15000);
        long sp = spend(db, G, Y + ".03.05", "야유회", 8000);
        income(db, kim, (Y - 1) + ".11.02", 70000);

        Intent i = click(open(In_Out_list.class, inOut()), R.id.btnMon);
        Year_list y = open(Year_list.class, i);
        assertEquals(Y + "년 ", text(y, R.id.today));
        ListView lv = y.findViewById(R.id.listView);
        // One row per month, so index 2 is March: income 30,000+20,000 = 50,000, spending
        // 15,000+8,000 = 23,000, difference 27,000; last year's 70,000 is not counted.
        assertEquals(12, lv.getCount());
        assertEquals(Y + ".03", cell(lv, 2, R.id.ddate));
        assertEquals("50,000", cell(lv, 2, R.id.income));
        assertEquals("23,000", cell(lv, 2, R.id.spend));
        assertEquals("27,000", cell(lv, 2, R.id.diff));
        assertEquals("50,000", text(y, R.id.textIncome));
        assertEquals(1, ((android.view.ViewGroup) y.findViewById(R.id.chart_area)).getChildCount());

        // The year before shows November (index 10) at 70,000 with no spending, so the difference
        // is 70,000, and the chart area still has one child: the new chart replaces the old one.
        y.findViewById(R.id.pre).performClick();
        assertEquals((Y - 1) + "년 ", text(y, R.id.today));
        assertEquals("70,000", cell((ListView) y.findViewById(R.id.listView), 10, R.id.income));
        assertEquals("70,000", text(y, R.id.textDiff));
        assertEquals(1, ((android.view.ViewGroup) y.findViewById(R.id.chart_area)).getChildCount());
        y.findViewById(R.id.next).performClick();

        i = tap(y, R.id.listView, 2);
        assertEquals(Y + ".03", i.getStringExtra("ddate"));
        Year_list2 m = open(Year_list2.class, i);
        ListView in = m.findViewById(R.id.income_list), out = m.findViewById(R.id.spend_list);
        // Both month lists run by date: 이영희's 03.01 before 김철수's 03.02, 야유회 on 03.05 before 정기모임
        // on 03.20.
        assertEquals(2, in.getCount());
        assertEquals("이영희", cell(in, 0, R.id.person_name));
        assertEquals(2, out.getCount());
        assertEquals("야유회", cell(out, 0, R.id.event_name));
        assertOpens(tap(m, R.id.income_list, 0), Income_edit.class, "" + inc);
        assertOpens(tap(m, R.id.spend_list, 0), Spend_edit.class, "" + sp);
    }

    @Test
    public void memberPaymentsByMonthWithoutNoteTableAndAttendance() {
        long kim = person(db, "김철수", G, (Y - 1) + ".02.01");
        long j1 = income(db, kim, (Y - 1) + ".01.20", 10000);
        income(db, kim, (Y - 1) + ".01.10", 20000);
        income(db, kim, (Y - 1) + ".03.05", 30000);
        spend(db, G, (Y - 1) + ".01.15", "신년회", 1000); // before reg_date
        long ev = spend(db, G, (Y - 1) + ".02.10", "정기모임", 1000);
        spend(db, G, (Y - 1) + ".03.10", "야유회", 1000);
        spend(db, "다른회", (Y - 1) + ".03.10", "야유회", 1000);
        // One attend_info row marks 김철수 present at the 02.10 event; no row counts as absent.
        db.execSQL("insert into attend_info(event_id,person_id) values(?,?)", new Object[] {ev, kim});

        In_Out_list a = open(In_Out_list.class, inOut());
        // Stepping the summary back one year makes the member tap carry (Y-1).01.01 as sdate.
        a.findViewById(R.id.pre).performClick();
        Intent i = tap(a, R.id.income_list, 0);
        assertEquals((Y - 1) + ".01.01", i.getStringExtra("sdate"));
        Person_view2 p = open(Person_view2.class, i);
        assertEquals("김철수", text(p, R.id.textPerson_name));
        assertEquals("0", text(p, R.id.textCnt));
        assertEquals((Y - 1) + ".01월", text(p, R.id.textSdate));
        ListView lv = p.findViewById(R.id.in_list);
        // Payments run month by month and by date within a month, so 01.10 comes before 01.20
        // although inserted later; February has none and shows as a bare (Y-1).02 row with X.
        assertEquals((Y - 1) + ".01.10", cell(lv, 0, R.id.ddate));
        assertEquals("20,000원", cell(lv, 0, R.id.s_amount));
        assertEquals((Y - 1) + ".01.20", cell(lv, 1, R.id.ddate));
        assertEquals((Y - 1) + ".02", cell(lv, 2, R.id.ddate));
        assertEquals("X", cell(lv, 2, R.id.s_amount));
        assertEquals("30,000원", cell(lv, 3, R.id.s_amount));
        assertNull(tap(p, R.id.in_list, 2)); // an empty month opens nothing
        assertOpens(tap(p, R.id.in_list, 1), Income_edit.class, "" + j1);

        i = click(p, R.id.btnAttend);
        assertEquals(G, i.getStringExtra("mt_name"));
        Attend_cnt_by_mem3 t = open(Attend_cnt_by_mem3.class, i);
        assertEquals("김철수", text(t, R.id.textName));
        lv = t.findViewById(R.id.listView);
        // Only events from his reg_date on are listed: 정기모임 is O through the attend_info row, 야유회
        // is X, and the 다른회 event is left out.
        assertEquals(2, lv.getCount());
        assertEquals("정기모임(" + (Y - 1) + ".02.10)", cell(lv, 0, R.id.event));
        assertEquals("O", cell(lv, 0, R.id.yesno));
        assertEquals("X", cell(lv, 1, R.id.yesno));
    }
}
