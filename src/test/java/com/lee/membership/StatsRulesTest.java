/*
 * Robolectric tests of the statistics screens: yearly sums per month with their chart, the income
 * and spending search between two dates, the per-member month view and the start-date setting.
 * Each test gets db from StatsTest.startApp and seeds members, income and spending for group G
 * around year Y with StatsTest's helpers. It then opens a screen with an intent and compares
 * formatted cells and totals. pick walks a date dialog to a given day, and sums checks the search
 * screen's three totals at once.
 */
package com.lee.membership;

import static com.lee.membership.StatsTest.G;
import static com.lee.membership.StatsTest.Y;
import static com.lee.membership.StatsTest.cell;
import static com.lee.membership.StatsTest.click;
import static com.lee.membership.StatsTest.inOut;
import static com.lee.membership.StatsTest.income;
import static com.lee.membership.StatsTest.one;
import static com.lee.membership.StatsTest.open;
import static com.lee.membership.StatsTest.person;
import static com.lee.membership.StatsTest.pos;
import static com.lee.membership.StatsTest.spend;
import static com.lee.membership.StatsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StatsRulesTest {
    SQLiteDatabase db;

    @Before
    public void start() {
        db = StatsTest.startApp();
    }

    /** Opens a date dialog, steps back to the given month and taps a day; returns the date shown. */
    static String pick(Activity a, int btn, int shown, int year, int month, String day) {
        a.findViewById(btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d.findViewById(R.id.today);
        // The title is matched as "YYYY년 M월" with an unpadded month, and at most 40 steps back are
        // taken, so a month further back than that is never reached.
        for (int k = 0; k < 40 && !t.getText().toString().equals(year + "년 " + month + "월"); k++)
            d.findViewById(R.id.pre).performClick();
        AdapterView<?> grid = d.findViewById(R.id.grid1);
        // The day cell is found by its label and tapped, and the tap must close the dialog.
        int p = pos(grid.getAdapter(), day);
        grid.performItemClick(null, p, p);
        assertFalse(d.isShowing());
        return text(a, shown);
    }

    /**
     * The three totals are compared as one list, so a failure shows all of them together.
     */
    static void sums(Activity a, String in, String out, String diff) {
        assertEquals(Arrays.asList(in, out, diff), Arrays.asList(text(a, R.id.income_sum),
                text(a, R.id.spend_sum), text(a, R.id.diff_sum)));
    }

    @Test
    public void yearSumsPerMonthDifferenceAndChartInTenThousands() {
        long kim = person(db, "김철수", G, "2020.01.01");
        long lee = person(db, "이영희", G, "2020.01.01");
        // A member of another group, whose income and spending must not count toward G.
        long other = person(db, "최남", "다른회", "2020.01.01");
        income(db, kim, Y + ".01.03", 100000);
        income(db, lee, Y + ".01.31", 25000);
        income(db, lee, Y + ".10.05", 10000); // October, not January
        income(db, kim, Y + ".12.31", 50000);
        // A payment on the first day of the next year must fall outside Y.
        income(db, kim, (Y + 1) + ".01.01", 70000);
        income(db, other, Y + ".01.03", 999000);
        spend(db, G, Y + ".02.10", "정기모임", 300000);
        spend(db, G, Y + ".12.01", "송년회", 20000);
        spend(db, "다른회", Y + ".01.10", "정기모임", 999000);

        Year_list y = open(Year_list.class, new Intent().putExtra("gr_name", G));
        ListView lv = y.findViewById(R.id.listView);
        // Each row holds a month's income, spending and difference: January adds 100,000 + 25,000
        // = 125,000, and December gives 50,000 − 20,000 = 30,000.
        String[][] rows = {{"01", "125,000", "0", "125,000"}, {"02", "0", "300,000", "-300,000"},
                {"10", "10,000", "0", "10,000"}, {"12", "50,000", "20,000", "30,000"}};
        for (String[] r : rows) {
            // The list has a row for each month, so month 01 is at position 0, and position 5,
            // June with no activity, shows a difference of 0.
            int p = Integer.parseInt(r[0]) - 1;
            assertEquals(Arrays.asList(Y + "." + r[0], r[1], r[2], r[3]), Arrays.asList(cell(lv, p, R.id.ddate),
                    cell(lv, p, R.id.income), cell(lv, p, R.id.spend), cell(lv, p, R.id.diff)));
        }
        assertEquals("0", cell(lv, 5, R.id.diff));
        // Year totals: 125,000 + 10,000 + 50,000 = 185,000 in, 300,000 + 20,000 = 320,000 out,
        // difference −135,000.
        assertEquals("185,000", text(y, R.id.textIncome));
        assertEquals("320,000", text(y, R.id.textSpend));
        assertEquals("-135,000", text(y, R.id.textDiff));

        LinearLayout area = y.findViewById(R.id.chart_area);
        assertEquals(1, area.getChildCount());
        CategorySeries in = ((GraphicalView) area.getChildAt(0)).getDataset().getSeries().get(0);
        CategorySeries out = ((GraphicalView) area.getChildAt(0)).getDataset().getSeries().get(1);
        // The chart counts in units of 10,000 won: January's 125,000 shows as 12.0 rather than
        // 12.5, October's 10,000 as 1.0 and December's 50,000 as 5.0.
        assertEquals(Arrays.asList(12.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 5.0), in.getValues());
        // Spending is the second series: February's 300,000 is 30 and December's 20,000 is 2.
        assertEquals(30.0, out.getValues().get(1), 0);
        assertEquals(2.0, out.getValues().get(11), 0);
        assertEquals(36.0, y.max_amount, 0.001); // 1.2 x the largest month (300,000 won = 30)
    }

    @Test
    public void yearButtonsTakeWholeYearsAndSearchTakesPickedDates() {
        long kim = person(db, "김철수", G, "2020.01.01");
        // Each amount is a distinct power of two, so every total shows exactly which dates were
        // included.
        int[] amounts = {1000, 2000, 4000, 8000, 16000, 32000, 64000};
        String[] dates = {(Y - 1) + ".01.01", (Y - 1) + ".01.02", (Y - 1) + ".06.15", (Y - 1) + ".06.16",
                (Y - 1) + ".12.31", Y + ".01.01", (Y - 2) + ".12.31"};
        for (int i = 0; i < dates.length; i++) income(db, kim, dates[i], amounts[i]);
        spend(db, G, (Y - 1) + ".06.15", "정기모임", 500);
        spend(db, G, (Y - 2) + ".06.15", "정기모임", 700);

        In_Out_list a = open(In_Out_list.class, inOut());
        // Two presses of pre from the current year select all of Y-2, which holds only the 64,000
        // income and the 700 spend.
        a.findViewById(R.id.pre).performClick();
        a.findViewById(R.id.pre).performClick();
        assertEquals((Y - 2) + ".01.01", text(a, R.id.textSdate));
        assertEquals((Y - 2) + ".12.31", text(a, R.id.textEdate));
        sums(a, "64,000", "700", "63,300");
        a.findViewById(R.id.next).performClick();
        // next selects Y-1: 1,000 + 2,000 + 4,000 + 8,000 + 16,000 = 31,000, leaving out the
        // 32,000 and 64,000 of the neighbouring years.
        assertEquals((Y - 1) + "년 ", text(a, R.id.today));
        sums(a, "31,000", "500", "30,500");

        // month/day below and above 10 are zero-padded in both date dialogs
        assertEquals((Y - 1) + ".03.05", pick(a, R.id.choiceEdateBtn, R.id.textEdate, Y - 1, 3, "5"));
        assertEquals((Y - 1) + ".10.05", pick(a, R.id.choiceEdateBtn, R.id.textEdate, Y - 1, 10, "5"));
        assertEquals((Y - 1) + ".10.15", pick(a, R.id.choiceEdateBtn, R.id.textEdate, Y - 1, 10, "15"));
        // The range left for the search runs from Y-1.01.02 (picked next) to Y-1.06.15.
        assertEquals((Y - 1) + ".06.15", pick(a, R.id.choiceEdateBtn, R.id.textEdate, Y - 1, 6, "15"));
        assertEquals((Y - 1) + ".01.02", pick(a, R.id.choiceSdateBtn, R.id.textSdate, Y - 1, 1, "2"));
        sums(a, "31,000", "500", "30,500"); // picking alone does not search
        a.findViewById(R.id.spendViewBtn).performClick();
        // Both ends are included: 2,000 on 01.02 plus 4,000 on 06.15 gives 6,000, while 01.01 and
        // 06.16 stay out, and the 500 spend on 06.15 counts.
        sums(a, "6,000", "500", "5,500");
        // The two payments in range, both by one member, fill a single row of the income list.
        assertEquals(1, ((ListView) a.findViewById(R.id.income_list)).getCount());
    }

    @Test
    public void memberMonthsWrapIntoNextYearAndNotesAreCountedPerMember() {
        long kim = person(db, "김철수", G, "2020.01.01");
        long lee = person(db, "이영희", G, "2020.01.01");
        // 김철수 pays in December and February and 이영희 in January, so January counts as unpaid for
        // 김철수.
        income(db, kim, "2023.12.05", 10000);
        income(db, kim, "2024.02.01", 20000);
        income(db, lee, "2024.01.01", 40000);
        Intent i = new Intent().putExtra("sdate", "2023.11.20").putExtra("edate", "2024.02.25")
                .putExtra("id", "" + kim);
        // This first open comes before any note is inserted; only the second open, after two notes
        // for 김철수 and one for 이영희, is checked.
        open(Person_view2.class, i);
        db.execSQL("insert into note_info(mem_id,note1) values(?,'a'),(?,'b'),(?,'c')", new Object[] {kim, kim, lee});

        Person_view2 p = open(Person_view2.class, i);
        // Only 김철수's two notes are counted.
        assertEquals("2", text(p, R.id.textCnt));
        assertEquals("2024.02월", text(p, R.id.textEdate));
        ListView lv = p.findViewById(R.id.in_list);
        assertEquals(4, lv.getCount());
        // Every month from the start month to the end month gets a row: paid months show the
        // payment date and amount, unpaid ones only year.month and X.
        String[] dates = {"2023.11", "2023.12.05", "2024.01", "2024.02.01"};
        String[] amounts = {"X", "10,000원", "X", "20,000원"};
        for (int k = 0; k < 4; k++) {
            assertEquals(dates[k], cell(lv, k, R.id.ddate));
            assertEquals(amounts[k], cell(lv, k, R.id.s_amount));
        }
    }

    @Test
    public void memberMonthsRunFromTheStartMonthToTheEndMonth() {
        long kim = person(db, "김철수", G, "2020.01.01");
        income(db, kim, "2024.02.01", 20000);
        // A range of under a week that crosses a month boundary still yields both months.
        Intent i = new Intent().putExtra("sdate", "2024.01.28").putExtra("edate", "2024.02.03").putExtra("id", "" + kim);
        ListView lv = open(Person_view2.class, i).findViewById(R.id.in_list);
        assertEquals(2, lv.getCount());
        assertEquals("2024.02.01", cell(lv, 1, R.id.ddate));
        // A whole year gives twelve rows, ending with December.
        i.putExtra("sdate", "2024.01.01").putExtra("edate", "2024.12.31");
        lv = open(Person_view2.class, i).findViewById(R.id.in_list);
        assertEquals(12, lv.getCount());
        assertEquals("2024.12", cell(lv, 11, R.id.ddate));
    }

    @Test
    public void startDateDefaultsTo184DaysAgoAndCancelKeepsTheStoredOne() {
        Sdate_set s = open(Sdate_set.class, new Intent());
        Calendar c = Calendar.getInstance();
        // The default start date is today minus 184 days, in yyyy.MM.dd.
        c.add(Calendar.DATE, -184);
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(c.getTime()), text(s, R.id.textDate));
        // Cancel finishes the screen without writing, so day_info keeps its stored 2019.07.01.
        click(s, R.id.btnCancel);
        assertEquals(true, s.isFinishing());
        assertEquals("2019.07.01", one(db, "select ddate from day_info where _id=1"));
    }
}
