/*
 * Robolectric checks of edge rules in the month calendar, the yearly expense list, the date dialog
 * and the attendance screens. Each test seeds the app's database through the shared EventsTest
 * instance, then opens a screen with string extras through EventsTest's static helpers. It then
 * reads back view texts, toasts and SQL counts. The calendar opens on the current month, so a test
 * that needs a fixed month first steps there with the year and month buttons, counting clicks from
 * the current Y and M.
 */
package com.lee.membership;

import static com.lee.membership.EventsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsRulesTest {
    /**
     * Instance whose db field the seeding helpers use; it stays null until start() has run before
     * each test.
     */
    final EventsTest t = new EventsTest();

    @Before
    public void start() {
        t.start();
    }

    /**
     * Clicks the minus button |n| times when n is negative and the plus button n times otherwise;
     * n of 0 clicks nothing, and n = -2 gives two minus clicks.
     */
    static void clicks(Activity a, int minus, int plus, int n) {
        for (int i = 0; i < Math.abs(n); i++) click(a, n < 0 ? minus : plus);
    }

    /**
     * Builds a fresh view for the grid cell at pos and reads the colour of its first label, the
     * day number that cell() also lists first.
     */
    static int dayColor(Activity a, int pos) {
        View cell = row(a, R.id.sCal_calGrid, pos);
        return ((TextView) ((ViewGroup) ((ViewGroup) cell).getChildAt(1)).getChildAt(0)).getCurrentTextColor();
    }

    @Test
    public void calendarHolidaysWeekendsAndOverflow() {
        // One holiday row carries '2024' in note and the other none; the 2025 checks below expect
        // day 2 bare but day 17 still titled.
        t.exec("insert into holiday2_info(cate,ddate,title,note) values('양력','09.02','행사일','2024')");
        t.exec("insert into holiday2_info(cate,ddate,title) values('양력','09.17','임시')");
        // Five events of 1000 on the 10th give the month total 5,000 and more entries than one
        // cell lists.
        for (int i = 1; i <= 5; i++) t.spend("2024.09.10", "모임" + i, 1000, "");
        Activity cal = open(Spend_cal.class, "gr_name", GR);
        clicks(cal, R.id.sCal_preYButton, R.id.sCal_nextYButton, 2024 - Y);
        clicks(cal, R.id.sCal_preMButton, R.id.sCal_nextMButton, 9 - M);
        assertEquals("2024년  9월 ", text(cal, R.id.sCal_dateTextView));
        // 2024.09.01 is a Sunday: no blank cells, position = day - 1
        assertEquals(30, count(cal, R.id.sCal_calGrid));
        assertEquals("2(행사일)", cell(cal, 1).get(0));
        assertEquals("16(대체)", cell(cal, 15).get(0));
        assertEquals("17(추석)", cell(cal, 16).get(0)); // lunar 08.15 replaces the solar title
        assertEquals("18(대체)", cell(cal, 17).get(0));
        // Day 10's cell holds its label, the first three event names and "+2" for the two it
        // leaves out.
        assertEquals(List.of("10", "모임1", "모임2", "모임3", "+2"), cell(cal, 9));
        // Position 0 is Sunday the 1st, red; position 6 is Saturday the 7th, blue; position 16 is
        // Tuesday the 17th, red for its holiday; position 2, Tuesday the 3rd, stays black.
        assertEquals(Color.RED, dayColor(cal, 0));
        assertEquals(Color.parseColor("#2E64FE"), dayColor(cal, 6));
        assertEquals(Color.RED, dayColor(cal, 16));
        assertEquals(Color.BLACK, dayColor(cal, 2));
        assertEquals("5,000", text(cal, R.id.outMon));

        click(cal, R.id.sCal_nextYButton);
        assertEquals("2025년  9월 ", text(cal, R.id.sCal_dateTextView));
        // September 2025 starts on a Monday, so blanks is 1 and day n sits at position n.
        assertEquals("2", cell(cal, blanks(2025, 9) + 1).get(0));
        assertEquals("17(임시)", cell(cal, blanks(2025, 9) + 16).get(0));
    }

    @Test
    public void yearListCountsZeroForEventWithoutAttendance() {
        // This event's null note reads back as an empty note text in its row.
        long e1 = t.spend(d(Y, 3, 1), "정기모임", 1000, null);
        t.spend(d(Y, 4, 1), "회식", 2000, "메모");
        t.attend(e1, t.person("가나다", "회원", "2000.01.01", "1"));
        t.attend(e1, t.person("나라마", "회원", "2000.01.01", "2"));
        Activity al = open(Spend_all_list.class, "gr_name", GR);
        View r = row(al, R.id.listView, 0);
        assertEquals("2|", text(r, R.id.cnt) + "|" + text(r, R.id.note));
        r = row(al, R.id.listView, 1);
        // An event with no attend_info rows still shows a count of 0.
        assertEquals("0|메모", text(r, R.id.cnt) + "|" + text(r, R.id.note));
    }

    @Test
    public void dateDialogWrapsYearsAndRefusesBlankCells() {
        long ev = t.spend(d(Y, M, 5), "정기모임", 1000, "");
        Activity ed = open(Spend_edit.class, "id", Long.toString(ev));
        click(ed, R.id.choiceDateBtn);
        Dialog dlg = ShadowDialog.getLatestDialog();
        TextView title = dlg.findViewById(R.id.today);
        AdapterView<?> grid = dlg.findViewById(R.id.grid1);
        // From month M, M previous clicks land on December of the year before, e.g. M = 3 steps to
        // 2, 1, then December of Y - 1.
        for (int i = 0; i < M; i++) dlg.findViewById(R.id.pre).performClick();
        assertEquals((Y - 1) + "년 12월", title.getText().toString());
        dlg.findViewById(R.id.next).performClick();
        assertEquals(Y + "년 1월", title.getText().toString());
        while (!"".equals(grid.getAdapter().getItem(0))) dlg.findViewById(R.id.next).performClick();
        // The loop above stops once grid item 0 is a blank cell's empty text; tapping it must not
        // pick a date, so the toast shows, the dialog stays open and day 5 is kept.
        grid.performItemClick(null, 0, 0);
        idle();
        assertEquals("날짜가 없습니다", ShadowToast.getTextOfLatestToast());
        assertTrue(dlg.isShowing());
        assertEquals(d(Y, M, 5), text(ed, R.id.textDate));
    }

    @Test
    public void noCandidatesStillClosesAndLastAttendeeRemovalEmptiesList() {
        long ev = t.spend(d(Y, M, 5), "정기모임", 1000, "");
        long a = t.person("가나다", "회원", "2000.01.01", "1");
        t.attend(ev, a);
        Activity ac = open(Attend_create.class, "id", Long.toString(ev), "gr_name", GR, "spend_date", d(Y, M, 5));
        assertEquals(0, count(ac, R.id.person_list));
        // Saving with nothing checked still finishes the screen and leaves the single attendance
        // as it was.
        click(ac, R.id.btnCreate);
        assertTrue(ac.isFinishing());
        assertEquals("1", t.one("select count(*) from attend_info"));

        Activity av = open(Attend_view.class, "id", Long.toString(ev));
        row(av, R.id.person_list, 0).findViewById(R.id.checkstate).performClick();
        click(av, R.id.btnDel);
        // BUTTON_NEGATIVE is the button that carries out the deletion, as the expense delete test
        // also shows.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, count(av, R.id.person_list));
        assertEquals("0", t.one("select count(*) from attend_info"));
    }

    @Test
    public void attendanceRangeFromSpinnersAndOrphanCleanup() {
        long old = t.spend(d(Y - 2, 6, 1), "예전모임", 1, "");
        t.spend(d(Y, 1, 5), "신년회", 1, "");
        long a = t.person("가나다", "회원", "2000.01.01", "1");
        t.attend(old, a);
        // These attend rows name missing event 999 and missing person 888, and the income row
        // names missing person 777; opening Attend_by_mem deletes all three.
        t.attend(999, a);
        t.attend(old, 888);
        t.exec("insert into income_info(person_id,ddate) values(777,'2020.01.01')");
        Activity am = open(Attend_by_mem.class, "gr_name", GR);
        assertEquals("1", t.one("select count(*) from attend_info"));
        assertEquals("0", t.one("select count(*) from income_info"));
        View r = row(am, R.id.listView, 0);
        // By default both events are in range: 2 counted, 1 attended, 1/2 shown as 50.0 %.
        assertEquals("2|1|50.0 %", text(r, R.id.all_cnt) + "|" + text(r, R.id.yes_cnt) + "|" + text(r, R.id.ratio));

        ((Spinner) am.findViewById(R.id.syear)).setSelection(3); // Y
        idle();
        click(am, R.id.viewBtn);
        r = row(am, R.id.listView, 0);
        // With the start year at Y only the January event counts, and member a missed it.
        assertEquals("1|0|0.0 %", text(r, R.id.all_cnt) + "|" + text(r, R.id.yes_cnt) + "|" + text(r, R.id.ratio));
        ((Spinner) am.findViewById(R.id.eyear)).setSelection(1); // Y-1: empty range
        idle();
        click(am, R.id.viewBtn);
        r = row(am, R.id.listView, 0);
        // An end year before the start year leaves no events, and the ratio shows "-" instead of a
        // percentage.
        assertEquals("0|0|-", text(r, R.id.all_cnt) + "|" + text(r, R.id.yes_cnt) + "|" + text(r, R.id.ratio));
    }
}
