/*
 * Shared fixture and view helpers for Robolectric tests of the group expense screens, together
 * with tests of the month calendar, the day list, expense creation, editing and deletion,
 * attendance registration and viewing, the yearly list and attendance statistics. start() creates
 * MainActivity, keeps the Intent it starts in main, then opens membership.db directly. Tests
 * insert rows with spend, person and attend, open screens with string extras through open or ctl,
 * and check view texts, toasts, started intents and SQL results. Y and M hold the current year and
 * month, so date-bound expectations are computed from them and from blanks().
 */
package com.lee.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * Group name written into every spend and person row the helpers create, and passed to screens
     * as gr_name.
     */
    static final String GR = "개나리회";
    /**
     * Current year; M below is the 1-based current month, since Calendar.MONTH counts from 0.
     */
    static final int Y = Calendar.getInstance().get(Calendar.YEAR);
    static final int M = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /**
     * Direct connection to the app's database, opened anew in each start().
     */
    SQLiteDatabase db;
    /**
     * The Intent MainActivity started while being created, later used to build the tabbed Main
     * screen; null if it started nothing.
     */
    Intent main;

    @Before
    public void start() {
        // Granted before MainActivity is created, so it runs with contacts access already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        main = next(Robolectric.buildActivity(MainActivity.class).create().get());
        // Mode 0 is MODE_PRIVATE; rows inserted through this connection are what the screens
        // opened later read back.
        db = RuntimeEnvironment.getApplication().openOrCreateDatabase("membership.db", 0, null);
    }

    /**
     * Zero-padded form of ddate, e.g. d(2024, 9, 2) gives "2024.09.02"; the fixed widths make
     * string order match date order.
     */
    static String d(int y, int m, int day) {
        return String.format("%04d.%02d.%02d", y, m, day);
    }

    /**
     * Stores the amount twice, as a number and as s_amount text from "%, d", which groups
     * thousands and puts a space before non-negative values: 30000 becomes " 30,000", as list rows
     * show. Returns the new _id.
     */
    long spend(String date, String name, int amount, String note) {
        return exec("insert into spend_info(ddate,event_name,amount,s_amount,gr_name,note1) values(?,?,?,?,?,?)",
                date, name, amount, String.format("%, d", amount), GR, note);
    }

    /**
     * Adds a person of group GR and returns the new id; reg_date is weighed against event dates,
     * as registerPresentMembers and the attendance counts show.
     */
    long person(String name, String ttype, String reg, String note2) {
        return exec("insert into person_info(person_name,gr_name,ttype,reg_date,note2) values(?,?,?,?,?)",
                name, GR, ttype, reg, note2);
    }

    /**
     * Links the two ids without checking that either row exists, which lets the orphan test plant
     * dangling rows.
     */
    long attend(long event, long person) {
        return exec("insert into attend_info(event_id,person_id) values(?,?)", event, person);
    }

    /**
     * Binds args into sql, then reads last_insert_rowid() on the same connection; after a
     * statement that inserts nothing, that is the id of the previous insert, or 0 if none.
     */
    long exec(String sql, Object... args) {
        db.execSQL(sql, args);
        Cursor c = db.rawQuery("select last_insert_rowid()", null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    /**
     * Returns the first column of the first row as text, or null when the query yields no row;
     * count(*) queries give "0" rather than null.
     */
    String one(String sql) {
        Cursor c = db.rawQuery(sql, null);
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return s;
    }

    static <T extends Activity> T open(Class<T> cls, String... extras) {
        return ctl(cls, extras).get();
    }

    static <T extends Activity> ActivityController<T> ctl(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        // Flushes work posted during startup before any assertion reads the views.
        idle();
        // The controller is returned so a test can drive later lifecycle steps, as the day list
        // test does with pause and resume.
        return c;
    }

    static void idle() {
        // Runs the tasks queued on the main looper that are due now, so posted clicks, dialogs and
        // toasts take effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        // The idle after the click lets handlers that post work finish before the caller asserts.
        a.findViewById(id).performClick();
        idle();
    }

    static Intent next(Activity a) {
        // Consumes one recorded activity start and returns null when none is left, so each started
        // Intent is read once.
        return shadowOf(a).getNextStartedActivity();
    }

    static View row(Activity a, int listId, int pos) {
        AdapterView<?> l = a.findViewById(listId);
        // Builds a fresh view for pos from the adapter with no view to reuse, so rows off screen
        // can be read too.
        return l.getAdapter().getView(pos, null, (ViewGroup) l);
    }

    static void tap(Activity a, int listId, int pos) {
        AdapterView<?> l = a.findViewById(listId);
        // Passes the adapter's item id, so listeners that look rows up by id get the real one.
        l.performItemClick(null, pos, l.getAdapter().getItemId(pos));
        idle();
    }

    static int count(Activity a, int listId) {
        AdapterView<?> l = a.findViewById(listId);
        // A list with no adapter yet counts as empty.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
    }

    /** The texts of a calendar cell: day label first, then its entries. */
    static List<String> cell(Activity a, int pos) {
        // Child 1 of the cell view is the group holding the day label and the entry texts.
        ViewGroup sl = (ViewGroup) ((ViewGroup) row(a, R.id.sCal_calGrid, pos)).getChildAt(1);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < sl.getChildCount(); i++) out.add(((TextView) sl.getChildAt(i)).getText().toString());
        return out;
    }

    /**
     * Hands the grid's cell for day `other` back for today, then for `other` again, as a scrolling
     * grid does; first is the position of day 1. Today has no entries.
     */
    static void reuseCells(AdapterView<?> grid, int first, int other, int today) {
        // Day n sits at position first + n - 1; v is built without a view to reuse.
        ViewGroup v = (ViewGroup) grid.getAdapter().getView(first + other - 1, null, grid);
        // The count includes the day label, so more than one means the other day shows entries.
        int shown = ((ViewGroup) v.getChildAt(1)).getChildCount();
        assertTrue(shown > 1);
        // Hands v back for reuse; today's cell must drop the other day's entries and keep only its
        // label.
        v = (ViewGroup) grid.getAdapter().getView(first + today - 1, v, grid);
        assertEquals(1, ((ViewGroup) v.getChildAt(1)).getChildCount());
        // Reusing v once more must rebuild the same entries rather than add to those left in it.
        v = (ViewGroup) grid.getAdapter().getView(first + other - 1, v, grid);
        assertEquals(shown, ((ViewGroup) v.getChildAt(1)).getChildCount());
    }

    @Test
    public void reusedCalendarCellsShowOnlyTheirOwnDayAndTodayAlone() {
        // other differs from today and stays between 1 and 28, valid in every month: today 5 gives
        // 6, 28 gives 1, 31 gives 4.
        int today = Calendar.getInstance().get(Calendar.DATE), other = today % 28 + 1;
        spend(d(Y, M, other), "정기모임", 1000, "");
        Activity cal = open(Spend_cal.class, "gr_name", GR);
        reuseCells((AdapterView<?>) cal.findViewById(R.id.sCal_calGrid), blanks(Y, M), other, today);
    }

    /**
     * Number of blank cells before day 1 in a Sunday-first grid: DAY_OF_WEEK counts Sunday as 1,
     * so Sunday gives 0 and Saturday 6.
     */
    static int blanks(int y, int m) {
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, hence m - 1.
        c.set(y, m - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** Opens Spend_cal, clicks its button btn and runs the screen it starts, checked to be cls. */
    static <T extends Activity> T fromCal(int btn, Class<T> cls) {
        Activity cal = open(Spend_cal.class, "gr_name", GR);
        click(cal, btn);
        Intent i = next(cal);
        // Fails unless the started Intent targets cls.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // Building from that very Intent keeps the extras Spend_cal put in it.
        T a = Robolectric.buildActivity(cls, i).setup().get();
        idle();
        return a;
    }

    /**
     * Presses a button of the most recent AlertDialog; which is one of DialogInterface's BUTTON_
     * constants.
     */
    static void dialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    @Config(shadows = {HostShadows.PassTabHost.class, HostShadows.PassTabSpec.class,
            HostShadows.PassTabActivity.class, HostShadows.TabActivityManager.class})
    public void calendarShowsMonthEventsAndTotalsAndOpensDay() {
        // A month of the same year other than M, so its event counts in the year total but not the
        // month.
        int other = M == 1 ? 2 : 1;
        spend(d(Y, M, 10), "정기모임", 10000, "");
        spend(d(Y, M, 10), "회식", 5000, "");
        spend(d(Y, other, 3), "야유회", 7000, "");
        spend(d(Y - 1, M, 3), "작년", 1000, "");
        // An event of another group on day 10, expected in none of the totals and not in the day
        // cell.
        exec("insert into spend_info(ddate,event_name,amount,gr_name) values(?,?,?,?)", d(Y, M, 10), "남의모임", 999, "다른회");
        Main tabs = Robolectric.buildActivity(Main.class, main).setup().get();
        // Tab 1 holds the calendar, as the next checks confirm.
        tabs.getTabHost().setCurrentTab(1);
        idle();
        // The calendar runs as a Spend_cal activity inside Main's tab, reached through the grid
        // view's context.
        Activity cal = (Activity) tabs.getTabHost().getCurrentView().findViewById(R.id.sCal_calGrid).getContext();
        assertEquals(Spend_cal.class, cal.getClass());

        int b = blanks(Y, M);
        Calendar c = Calendar.getInstance();
        c.set(Y, M - 1, 1);
        // Cells are the leading blanks plus one per day of the month.
        assertEquals(b + c.getActualMaximum(Calendar.DAY_OF_MONTH), count(cal, R.id.sCal_calGrid));
        assertEquals(Y + "년  " + M + "월 ", text(cal, R.id.sCal_dateTextView));
        List<String> ten = cell(cal, b + 9);
        // Strips a "(title)" suffix, since day 10 of the current month may carry a holiday label.
        assertEquals("10", ten.get(0).replaceAll("\\(.*", ""));
        assertEquals(List.of("정기모임", "회식"), ten.subList(1, 3));
        // Month 10,000 + 5,000 = 15,000; the year adds the 7,000 event for 22,000; all time adds
        // last year's 1,000 for 23,000; the 999 of the other group is in none.
        assertEquals("15,000", text(cal, R.id.outMon));
        assertEquals("22,000", text(cal, R.id.outYear));
        assertEquals("23,000", text(cal, R.id.outAll));

        // Tapping day 10 at position b + 9 opens Spend_list with that date as dday and the group
        // as gr_name.
        tap(cal, R.id.sCal_calGrid, b + 9);
        Intent day = next(cal);
        assertEquals(Spend_list.class.getName(), day.getComponent().getClassName());
        assertEquals(d(Y, M, 10), day.getStringExtra("dday"));
        assertEquals(GR, day.getStringExtra("gr_name"));

        click(cal, R.id.sCal_preYButton);
        assertEquals((Y - 1) + "년  " + M + "월 ", text(cal, R.id.sCal_dateTextView));
        // The same month a year back holds only the 1,000 event.
        assertEquals("1,000", text(cal, R.id.outMon));
        click(cal, R.id.sCal_nextYButton);
        click(cal, R.id.sCal_nextMButton);
        // From December the next month is January of the following year.
        int nm = M == 12 ? 1 : M + 1;
        assertEquals((M == 12 ? Y + 1 : Y) + "년  " + nm + "월 ", text(cal, R.id.sCal_dateTextView));
        click(cal, R.id.sCal_preMButton);
        assertEquals("15,000", text(cal, R.id.outMon));
        // Stepping back restores the current month's totals.
        assertEquals("23,000", text(cal, R.id.outAll));
    }

    @Test
    public void calendarBlankCellAndFirstBackGiveToasts() {
        Calendar c = Calendar.getInstance();
        Activity cal = open(Spend_cal.class, "gr_name", GR);
        // Steps months, with c tracking the shown one, until it does not start on Sunday, so cell
        // 0 is a blank.
        while (blanks(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1) == 0) {
            click(cal, R.id.sCal_nextMButton);
            c.add(Calendar.MONTH, 1);
        }
        assertEquals("", cell(cal, 0).get(0));
        // Tapping the blank starts nothing and shows the no-date toast.
        tap(cal, R.id.sCal_calGrid, 0);
        assertNull(next(cal));
        assertEquals("날짜가 없습니다", ShadowToast.getTextOfLatestToast());

        // A first back press only shows a toast; the screen keeps running.
        cal.onBackPressed();
        assertEquals("한 번 더 누르면 종료됩니다", ShadowToast.getTextOfLatestToast());
        assertTrue(!cal.isFinishing());
    }

    @Test
    public void dayListAddsExpenseReusingEventName() {
        String day = d(Y, M, 5);
        long first = spend(day, "정기모임", 30000, "식대");
        spend(day, "회식", 12000, "");
        // The day 6 event stays out of this day's list, yet its name appears in the name picker
        // below.
        spend(d(Y, M, 6), "야유회", 1000, "");
        // The controller is kept so the list can be paused and resumed after the save.
        ActivityController<Spend_list> lc = ctl(Spend_list.class, "dday", day, "gr_name", GR);
        Spend_list list = lc.get();
        assertEquals(2, count(list, R.id.listView));
        View r = row(list, R.id.listView, 0);
        assertEquals("정기모임", text(r, R.id.event_name));
        // The amount shows the stored s_amount text, leading space included.
        assertEquals(" 30,000", text(r, R.id.amount));
        assertEquals("식대", text(r, R.id.note));
        tap(list, R.id.listView, 0);
        // A row tap passes the event's _id as a string extra.
        assertEquals(Long.toString(first), next(list).getStringExtra("id"));

        click(list, R.id.btnCreate);
        Intent ci = next(list);
        assertEquals(Spend_create.class.getName(), ci.getComponent().getClassName());
        Spend_create cr = Robolectric.buildActivity(Spend_create.class, ci).setup().get();
        // The create screen starts on the day of the list it came from.
        assertEquals(day, text(cr, R.id.textDate));
        click(cr, R.id.btnAim);
        ShadowAlertDialog pick = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        List<String> names = new ArrayList<>();
        for (CharSequence s : pick.getItems()) names.add(s.toString());
        // The picker lists the group's event names from all days in ascending order, not in insert
        // order.
        assertEquals(List.of("야유회", "정기모임", "회식"), names);
        pick.clickOnItem(1);
        idle();
        assertEquals("정기모임", text(cr, R.id.editEvent));
        ((EditText) cr.findViewById(R.id.editNote1)).setText("2차");
        ((EditText) cr.findViewById(R.id.editAmount)).setText("3000000000");
        // 3000000000 is beyond int's maximum of 2147483647, so the save is refused with a toast
        // and the screen stays.
        click(cr, R.id.btnSave);
        assertEquals("금액을 숫자로 입력해 주세요", ShadowToast.getTextOfLatestToast());
        assertTrue(!cr.isFinishing());
        ((EditText) cr.findViewById(R.id.editAmount)).setText("");
        click(cr, R.id.btnSave);
        assertTrue(cr.isFinishing());
        assertEquals("저장되었습니다", ShadowToast.getTextOfLatestToast());
        // an empty amount is kept as 0
        assertEquals("정기모임|0| 0|2차|" + GR, one("select event_name||'|'||amount||'|'||s_amount||'|'||note1||'|'||gr_name from spend_info where note1='2차' and ddate='" + day + "'"));

        // Pausing and resuming reloads the list, which now holds the new row.
        lc.pause().resume();
        idle();
        assertEquals(3, count(list, R.id.listView));
    }

    @Test
    public void editExpenseSavesAndOpensAttendance() {
        long ev = spend(d(Y, M, 5), "정기모임", 30000, "");
        attend(ev, person("김철수", "회원", "2000.01.01", "1"));
        attend(ev, person("이영희", "회원", "2000.01.01", "2"));
        Spend_edit ed = open(Spend_edit.class, "id", Long.toString(ev));
        assertEquals(d(Y, M, 5), text(ed, R.id.textDate));
        // The edit field holds the plain number, not the formatted s_amount.
        assertEquals("30000", text(ed, R.id.editAmount));
        assertEquals(GR, text(ed, R.id.textGr));
        // Count of attend_info rows for this event.
        assertEquals("2", text(ed, R.id.textAttend));

        // Both attendance buttons carry the event id; the registration one also carries group and
        // date.
        click(ed, R.id.btnReg);
        Intent reg = next(ed);
        assertEquals(Attend_create.class.getName(), reg.getComponent().getClassName());
        assertEquals(Long.toString(ev), reg.getStringExtra("id"));
        assertEquals(GR, reg.getStringExtra("gr_name"));
        assertEquals(d(Y, M, 5), reg.getStringExtra("spend_date"));
        click(ed, R.id.btnView);
        Intent view = next(ed);
        assertEquals(Attend_view.class.getName(), view.getComponent().getClassName());
        assertEquals(Long.toString(ev), view.getStringExtra("id"));

        click(ed, R.id.choiceDateBtn);
        Dialog dlg = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = dlg.findViewById(R.id.grid1);
        int b = blanks(Y, M);
        // The dialog opens on the event's month, where position b + 19 is day 20.
        grid.performItemClick(null, b + 19, b + 19);
        idle();
        assertEquals(d(Y, M, 20), text(ed, R.id.textDate));
        ((EditText) ed.findViewById(R.id.editEvent)).setText("월례회");
        ((EditText) ed.findViewById(R.id.editAmount)).setText("25000");
        ((EditText) ed.findViewById(R.id.editNote1)).setText("우천");
        ((EditText) ed.findViewById(R.id.editAmount)).setText("25,000");
        // The comma in 25,000 makes this save fail, keeping the screen open; plain digits then
        // succeed.
        click(ed, R.id.btnSave);
        assertTrue(!ed.isFinishing());
        ((EditText) ed.findViewById(R.id.editAmount)).setText("25000");
        click(ed, R.id.btnSave);
        assertTrue(ed.isFinishing());
        // s_amount is rebuilt from the new amount in the same " 25,000" form.
        assertEquals(d(Y, M, 20) + "|월례회|25000| 25,000|우천",
                one("select ddate||'|'||event_name||'|'||amount||'|'||s_amount||'|'||note1 from spend_info where _id=" + ev));
    }

    @Test
    public void deleteExpenseRemovesItsAttendance() {
        long ev = spend(d(Y, M, 5), "정기모임", 30000, "");
        long keep = spend(d(Y, M, 6), "회식", 1000, "");
        long p = person("김철수", "회원", "2000.01.01", "1");
        attend(ev, p);
        attend(keep, p);
        Spend_edit ed = open(Spend_edit.class, "id", Long.toString(ev));
        click(ed, R.id.btnDel);
        dialogButton(DialogInterface.BUTTON_POSITIVE); // 취소
        // Both events remain after cancelling.
        assertEquals("2", one("select count(*) from spend_info"));
        click(ed, R.id.btnDel);
        dialogButton(DialogInterface.BUTTON_NEGATIVE); // 확인
        assertTrue(ed.isFinishing());
        assertEquals("1", one("select count(*) from spend_info"));
        // Only the deleted event's attendance goes; the row for keep stays.
        assertEquals(Long.toString(keep), one("select event_id from attend_info"));
    }

    @Test
    public void registerPresentMembers() {
        String day = d(Y, M, 5);
        long ev = spend(day, "정기모임", 30000, "");
        long a = person("가나다", "회원", "2000.01.01", "1");
        // A non-member registered on the event day is still a candidate.
        person("나라마", "비회원", day, "2");
        // Already attending, so not a candidate.
        attend(ev, person("다바사", "회원", "2000.01.01", "3"));
        // Registered after the event, so not a candidate.
        person("라마바", "회원", d(Y + 1, 1, 1), "4");
        Attend_create ac = open(Attend_create.class, "id", Long.toString(ev), "gr_name", GR, "spend_date", day);
        assertEquals(2, count(ac, R.id.person_list));
        View r = row(ac, R.id.person_list, 0);
        assertEquals("가나다", text(r, R.id.person_name));
        assertEquals("회원", text(r, R.id.ttype));
        r.findViewById(R.id.checkstate).performClick();
        click(ac, R.id.btnCreate);
        assertTrue(ac.isFinishing());
        assertEquals("저장되었습니다", ShadowToast.getTextOfLatestToast());
        // The event now has its earlier attendee plus the checked one.
        assertEquals("2", one("select count(*) from attend_info where event_id=" + ev));
        assertEquals("1", one("select count(*) from attend_info where person_id=" + a));
    }

    @Test
    public void viewAndRemoveAttendees() {
        long ev = spend(d(Y, M, 5), "정기모임", 30000, "");
        long a = person("가나다", "회원", "2000.01.01", "1");
        long b = person("나라마", "회원", "2000.01.01", "2");
        attend(ev, a);
        attend(ev, b);
        Attend_view av = open(Attend_view.class, "id", Long.toString(ev));
        assertEquals(2, count(av, R.id.person_list));
        // Tapping a row opens Person_view with that person's id, here b's.
        tap(av, R.id.person_list, 1);
        Intent pv = next(av);
        assertEquals(Person_view.class.getName(), pv.getComponent().getClassName());
        assertEquals(Long.toString(b), pv.getStringExtra("id"));

        row(av, R.id.person_list, 0).findViewById(R.id.checkstate).performClick();
        click(av, R.id.btnDel);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, count(av, R.id.person_list));
        assertEquals("나라마", text(row(av, R.id.person_list, 0), R.id.person_name));
        assertEquals(Long.toString(b), one("select person_id from attend_info"));
        // Removing an attendee leaves the person row in place.
        assertEquals("2", one("select count(*) from person_info"));
    }

    @Test
    public void yearListStepsYearsFlipsOrderAndOpensEdit() {
        long ev = spend(d(Y, 1, 5), "신년회", 30000, "");
        spend(d(Y, 2, 5), "정기모임", 20000, "");
        spend(d(Y - 1, 12, 5), "송년회", 10000, "");
        // Reached from the calendar's expense button, the list opens on the current year, where
        // the Y - 1 event is absent.
        Activity al = fromCal(R.id.btnSpend, Spend_all_list.class);
        assertEquals(Y + "년 ", text(al, R.id.today));
        assertEquals(GR, text(al, R.id.textGr));
        assertEquals(2, count(al, R.id.listView));
        View r = row(al, R.id.listView, 0);
        assertEquals(d(Y, 1, 5), text(r, R.id.ddate));
        assertEquals("신년회", text(r, R.id.event_name));
        assertEquals(" 30,000", text(r, R.id.amount));

        // radio2 reverses the order, putting February first; radio1 later restores ascending
        // order.
        click(al, R.id.radio2);
        assertEquals(d(Y, 2, 5), text(row(al, R.id.listView, 0), R.id.ddate));
        click(al, R.id.pre);
        // One step back shows Y - 1, which holds only the December event.
        assertEquals((Y - 1) + "년 ", text(al, R.id.today));
        assertEquals(1, count(al, R.id.listView));
        click(al, R.id.next);
        click(al, R.id.radio1);
        tap(al, R.id.listView, 0);
        Intent i = next(al);
        assertEquals(Spend_edit.class.getName(), i.getComponent().getClassName());
        assertEquals(Long.toString(ev), i.getStringExtra("id"));
    }

    @Test
    public void attendancePerMemberAndOneMembersEvents() {
        long e1 = spend(d(Y, 1, 5), "신년회", 1, "");
        long e2 = spend(d(Y, 2, 5), "정기모임", 1, "");
        spend(d(Y, 3, 5), "야유회", 1, "");
        long a = person("가나다", "회원", "2000.01.01", "2");
        // Registered on Y.02.01, so only events from that date on count for b.
        long b = person("나라마", "회원", d(Y, 2, 1), "10");
        // A non-member gets no row, leaving two.
        person("손님", "비회원", "2000.01.01", "1");
        attend(e1, a);
        attend(e2, a);
        attend(e2, b);
        Activity am = fromCal(R.id.btnAttend, Attend_by_mem.class);
        assertEquals(GR, text(am, R.id.textName));
        assertEquals(2, count(am, R.id.listView));
        View r = row(am, R.id.listView, 0);
        // a counts all three events, attended two and missed one: 2/3 is shown to one decimal as
        // 66.7 %.
        assertEquals("가나다|3|2|1|66.7 %", text(r, R.id.mem_name) + "|" + text(r, R.id.all_cnt) + "|"
                + text(r, R.id.yes_cnt) + "|" + text(r, R.id.no_cnt) + "|" + text(r, R.id.ratio));
        r = row(am, R.id.listView, 1);
        // b counts only the February and March events: 2, of which 1 attended, 50.0 %.
        assertEquals("나라마|2|1|1|50.0 %", text(r, R.id.mem_name) + "|" + text(r, R.id.all_cnt) + "|"
                + text(r, R.id.yes_cnt) + "|" + text(r, R.id.no_cnt) + "|" + text(r, R.id.ratio));

        tap(am, R.id.listView, 0);
        Intent i = next(am);
        assertEquals(Attend_cnt_by_mem2.class.getName(), i.getComponent().getClassName());
        assertEquals(Long.toString(a), i.getStringExtra("mem_id"));
        // The default range runs from January 1 three years back to December 31 of Y.
        assertEquals((Y - 3) + ".01.01", i.getStringExtra("sdate"));
        assertEquals(Y + ".12.31", i.getStringExtra("edate"));
        Activity one = Robolectric.buildActivity(Attend_cnt_by_mem2.class, i).setup().get();
        assertEquals("가나다", text(one, R.id.textName));
        assertEquals(3, count(one, R.id.listView));
        // Each row joins the event name with its date in parentheses and marks O for attended or X
        // for missed.
        String[] want = {"신년회(" + d(Y, 1, 5) + ")O", "정기모임(" + d(Y, 2, 5) + ")O", "야유회(" + d(Y, 3, 5) + ")X"};
        for (int k = 0; k < 3; k++) {
            View x = row(one, R.id.listView, k);
            assertEquals(want[k], text(x, R.id.event) + text(x, R.id.yesno));
        }
    }
}
