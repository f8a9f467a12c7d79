/*
 * Robolectric tests for the diary calendar, a day's entry list, the entry and memo viewers, and
 * the screens that attach device images to an entry or memo, all run against the app's
 * membership.db and a content provider registered under the MediaStore authority. Each test seeds
 * rows with sql() and image(), opens screens with open() or buildActivity, clicks views, and
 * checks shown texts, the next started intent and row counts via count(). setUp must run first: it
 * creates the tables, opens db, makes AsyncTask work run inline and empties the shared static
 * Media.rows.
 */
package com.lee.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.util.ReflectionHelpers;

import com.ssomai.android.scalablelayout.ScalableLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
    /**
     * The Robolectric application, fetched again in each setUp; image() writes into its files
     * directory.
     */
    Application app;
    /**
     * Opened only after Diary_cal has created the diary tables; every seeding insert and every
     * count() goes through this handle.
     */
    SQLiteDatabase db;

    /** Stand-in for the device's MediaStore images: rows of _id, _data (a file the test wrote), date_added. */
    public static class Media extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test share the same rows;
         * each row is {String id, String file path, Long seconds}, and setUp clears it before
         * every test.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
            // The cursor always has just _id and _data, whatever projection the caller asks for.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
            for (Object[] r : rows) {
                // The cast needs a boxed Long in slot 2, which image() supplies by dividing a long
                // millisecond time by 1000.
                long t = (Long) r[2];
                // A selection beginning with "_id" matches one image by String equality with
                // args[0]; any other selection is read as a date_added range with both bounds
                // exclusive, so an image stamped exactly on a bound is left out.
                if (sel.startsWith("_id") ? r[0].equals(args[0])
                        : t > Long.parseLong(args[0]) && t < Long.parseLong(args[1])) c.addRow(new Object[]{r[0], r[1]});
            }
            // May be empty when no row matches; no rows are filtered beyond the check above.
            return c;
        }

        /**
         * These write methods return null or 0 and leave rows unchanged.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before MainActivity is created so its contacts access is allowed.
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        // Pops whatever activity MainActivity started on create, so that intent is not left
        // pending.
        shadowOf(Robolectric.buildActivity(MainActivity.class).create().get()).getNextStartedActivity();
        // Menu1's diary button opens Diary_cal first, which creates diary_info and photo_info.
        Robolectric.buildActivity(Diary_cal.class).setup();
        db = app.openOrCreateDatabase("membership.db", 0, null);
        // AsyncTask work now runs inline on the calling thread; results posted back to the main
        // looper still need idle() to arrive.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Media.rows.clear();
        // Registers Media under the authority "media", the authority MediaStore content URIs use,
        // so image queries reach Media.query.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /** Writes a small PNG and lists it in the stand-in MediaStore as added on the given day. */
    String image(String id, String day) throws Exception {
        // An 8×8 black RGB PNG; width() later checks for this 8 px width.
        File f = new File(app.getFilesDir(), id + ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        // The day is parsed as local midnight and stored in seconds, e.g. "2024.10.03" becomes the
        // epoch second of 3 Oct 2024 00:00 in the default time zone.
        Media.rows.add(new Object[]{id, f.getPath(), new SimpleDateFormat("yyyy.MM.dd").parse(day).getTime() / 1000});
        // Callers compare this path with the path extras passed to the full-size viewers.
        return f.getPath();
    }

    /**
     * Statements run in the given order; tests rely on fresh tables giving rows _id 1, 2, … in
     * that order, e.g. photo_info rows pointing at diary_id 1.
     */
    void sql(String... q) {
        for (String s : q) db.execSQL(s);
    }

    /**
     * Reads column 0 of the first row, so the query must return at least one row; used with
     * count(*) queries.
     */
    int count(String q) {
        Cursor c = db.rawQuery(q, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent i = new Intent(app, cls);
        // Extras come as key/value String pairs, so the array must have even length.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        // setup() runs create, start and resume; the idle() after it delivers AsyncTask results
        // those steps posted.
        T a = Robolectric.buildActivity(cls, i).setup().get();
        idle();
        return a;
    }

    void idle() {
        // Runs every task currently due on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void resume(Activity a) {
        // Calls onResume by reflection, without a real lifecycle change, so a list reloads after a
        // child screen has saved.
        ReflectionHelpers.callInstanceMethod(a, "onResume");
    }

    void click(Activity a, int id) {
        // idle() follows so any work the click posts has finished before the caller asserts.
        a.findViewById(id).performClick();
        idle();
    }

    String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Width of the bitmap a full-size viewer shows (the test's images are 8 px). */
    int width(Activity a) {
        // Assumes the viewer has set a BitmapDrawable on imageView1.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageView1)).getDrawable()).getBitmap().getWidth();
    }

    Intent next(Activity a, Class<?> cls) {
        // Pops the next started intent; a null intent fails the test with a NullPointerException
        // before the class check.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    AdapterView<?> grid(Activity a, int id) {
        return (AdapterView<?>) a.findViewById(id);
    }

    View cell(Activity a, int id, int pos) {
        AdapterView<?> g = grid(a, id);
        // Builds a fresh view for the position through the adapter, with no convertView, instead
        // of reading an on-screen child.
        return g.getAdapter().getView(pos, null, (ViewGroup) g);
    }

    // ---- calendar

    /** Moves the shown month with the ±year and ±month buttons (a fresh calendar first if a is null). */
    Diary_cal calendarAt(Diary_cal a, int y, int m) {
        if (a == null) a = open(Diary_cal.class);
        // The header reads like "2024년  10월 ", so splitting on non-digits gives ["2024", "10"].
        String[] shown = text(a, R.id.sCal_dateTextView).split("\\D+");
        int dy = y - Integer.parseInt(shown[0]), dm = m - Integer.parseInt(shown[1]);
        for (int i = 0; i < Math.abs(dy); i++) click(a, dy > 0 ? R.id.sCal_nextYButton : R.id.sCal_preYButton);
        for (int i = 0; i < Math.abs(dm); i++) click(a, dm > 0 ? R.id.sCal_nextMButton : R.id.sCal_preMButton);
        // Checks the exact header format, with two spaces after 년 and a trailing space.
        assertEquals(y + "년  " + m + "월 ", text(a, R.id.sCal_dateTextView));
        return a;
    }

    int pos(Diary_cal a, int day) {
        AdapterView<?> g = grid(a, R.id.sCal_calGrid);
        // Scans cells from 0 until a DayVo's day text equals the number; blank leading cells never
        // match, and there is no upper bound, so a day missing from the grid runs off the adapter
        // and throws.
        for (int p = 0; ; p++) if (((DayVo) g.getAdapter().getItem(p)).getDay().equals("" + day)) return p;
    }

    /** The texts of a day cell's ScalableLayout: the day label, then the notes. */
    String dayCell(Diary_cal a, int day) {
        // Child 1 of the day cell is the ScalableLayout holding the label and notes.
        ScalableLayout s = (ScalableLayout) ((ViewGroup) cell(a, R.id.sCal_calGrid, pos(a, day))).getChildAt(1);
        StringBuilder b = new StringBuilder();
        // Joins the child texts with "|", e.g. "3(개천절)|*등산|회식|+1".
        for (int i = 0; i < s.getChildCount(); i++) b.append(i > 0 ? "|" : "").append(((TextView) s.getChildAt(i)).getText());
        return b.toString();
    }

    @Test
    public void calendarShowsNotesHolidaysAndMovesByMonthAndYear() throws Exception {
        // Opens October 2024 before the inserts; the year and month clicks below reload the month,
        // so the seeded notes appear.
        Diary_cal a = calendarAt(null, 2024, 10);
        sql("insert into diary_info(ddate,note) values('2024.10.03','등산')",
                "insert into diary_info(ddate,note) values('2024.10.03','회식')",
                "insert into diary_info(ddate,note) values('2024.10.03','정산')",
                "insert into diary_info(ddate,note) values('2024.10.21','모임')",
                "insert into photo_info(photo_id,diary_id) values('11',1)");
        click(a, R.id.sCal_nextYButton);
        assertEquals("2025년  10월 ", text(a, R.id.sCal_dateTextView));
        click(a, R.id.sCal_preMButton);
        assertEquals("2025년  9월 ", text(a, R.id.sCal_dateTextView));
        click(a, R.id.sCal_nextMButton);
        click(a, R.id.sCal_preYButton);
        assertEquals("2024년  10월 ", text(a, R.id.sCal_dateTextView));

        // Oct 2024 starts on a Tuesday: two blank cells, then day 1.
        assertEquals(2, pos(a, 1));
        // Day 3 has three notes: two are shown and the rest is counted as "+1"; the photo row
        // links entry 1, and that note carries the "*" prefix.
        assertEquals("3(개천절)|*등산|회식|+1", dayCell(a, 3));
        assertEquals("21|모임", dayCell(a, 21));
        // No note and no holiday, so only the day number.
        assertEquals("22", dayCell(a, 22));

        AdapterView<?> g = grid(a, R.id.sCal_calGrid);
        // Position 0 is a blank leading cell: it shows the day_no toast and starts nothing.
        g.performItemClick(null, 0, 0);
        assertEquals(app.getString(R.string.day_no), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        g.performItemClick(null, pos(a, 3), 0);
        assertEquals("2024.10.03", next(a, Diary_cal_list.class).getStringExtra("dday"));
    }

    @Test
    public void reusedCalendarCellsShowOnlyTheirOwnDayAndTodayAlone() {
        Calendar now = Calendar.getInstance();
        // other = today % 28 + 1 lies in 1..28, so it exists in every month, and it never equals
        // today, e.g. today 28 gives 1 and today 31 gives 4.
        int today = now.get(Calendar.DATE), other = today % 28 + 1;
        // %1$tY.%1$tm gives the current year and two-digit month, %2$02d the padded day, e.g.
        // "2025.01.04".
        sql(String.format("insert into diary_info(ddate,note) values('%1$tY.%1$tm.%2$02d','등산')", now, other));
        Diary_cal a = open(Diary_cal.class);
        EventsTest.reuseCells(grid(a, R.id.sCal_calGrid), pos(a, 1), other, today);
    }

    @Test
    public void lunarHolidaysLandOnTheirSolarDates() {
        // Chuseok (lunar 08.15) fell on 17 Sep 2024, with its 대체 days around it.
        Diary_cal a = calendarAt(null, 2024, 9);
        // The days on both sides of the holiday carry the (대체) label, and day 19 carries none.
        assertEquals("16(대체)", dayCell(a, 16));
        assertEquals("17(추석)", dayCell(a, 17));
        assertEquals("18(대체)", dayCell(a, 18));
        assertEquals("19", dayCell(a, 19));
    }

    @Test
    public void solarHolidayWithAYearOnlyShowsThatYearAndLunarWins() {
        // The first row has note '2024' and the second has no note; the asserts below show the
        // first only in 2024 and the second in other years.
        sql("insert into holiday2_info(cate,mmon,dday,ddate,title,note) values('양력','04','10','04.10','선거','2024')",
                "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','09','17','09.17','기념일')");
        Diary_cal a = calendarAt(null, 2024, 4);
        assertEquals("10(선거)", dayCell(a, 10));
        assertEquals("10", dayCell(calendarAt(a, 2025, 4), 10));
        assertEquals("17(기념일)", dayCell(calendarAt(a, 2025, 9), 17));
        // In 2024 the 09.17 solar row falls on Chuseok, and the lunar label is the one shown.
        assertEquals("17(추석)", dayCell(calendarAt(a, 2024, 9), 17));
    }

    // ---- a day's entries, writing and opening one

    @Test
    public void dayListShowsEntriesWithPhotoCountsAndWritesANewOne() throws Exception {
        // Both images are listed on the device, so entry 1's two photo rows survive the list's
        // check.
        image("11", "2024.10.03");
        image("12", "2024.10.03");
        sql("insert into diary_info(ddate,note) values('2024.10.03','가을 등산 모임에서 정상까지 올라감')",
                "insert into diary_info(ddate,note) values('2024.10.03','회식')",
                "insert into diary_info(ddate,note) values('2024.10.04','다른날')",
                "insert into photo_info(photo_id,diary_id) values('11',1)",
                "insert into photo_info(photo_id,diary_id) values('12',1)");
        // Only 2024.10.03 rows are listed; the 10.04 entry stays out.
        Diary_cal_list a = open(Diary_cal_list.class, "dday", "2024.10.03");
        assertEquals("2024.10.03", text(a, R.id.textDate));
        AdapterView<?> list = grid(a, R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, (ViewGroup) list);
        // The long note is cut to its first 14 characters followed by "...".
        assertEquals("가을 등산 모임에서 정상까...", ((TextView) row.findViewById(R.id.note)).getText().toString());
        assertEquals("(2)", ((TextView) row.findViewById(R.id.cnt)).getText().toString());
        // An entry with photos gets the pphoto_image icon and a "(n)" count; one without gets
        // pphoto_no_image and an empty count.
        assertEquals(R.drawable.pphoto_image, shadowOf(((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        row = list.getAdapter().getView(1, null, (ViewGroup) list);
        assertEquals("회식", ((TextView) row.findViewById(R.id.note)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.cnt)).getText().toString());
        assertEquals(R.drawable.pphoto_no_image, shadowOf(((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());

        list.performItemClick(null, 1, 1);
        // Position 1 is the second inserted entry, so its _id "2" is passed as a String extra.
        assertEquals("2", next(a, Diary_view.class).getStringExtra("id"));

        click(a, R.id.btnCreate);
        Intent i = next(a, Diary_create.class);
        assertEquals("2024.10.03", i.getStringExtra("ddate"));
        // Built from the very intent the list started, so the ddate extra reaches the editor.
        Diary_create c = Robolectric.buildActivity(Diary_create.class, i).setup().get();
        assertEquals("2024.10.03", text(c, R.id.textDate));
        ((EditText) c.findViewById(R.id.editNote)).setText("산행 후기");
        click(c, R.id.btnSave);
        assertTrue(c.isFinishing());
        assertEquals(app.getString(R.string.data_save), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("select count(*) from diary_info where ddate='2024.10.03' and note='산행 후기'"));

        // The list only grows to 3 after onResume reloads it.
        resume(a);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void dayListDropsLinksToImagesGoneFromTheDevice() throws Exception {
        image("11", "2024.10.03");
        sql("insert into diary_info(ddate,note) values('2024.10.03','등산')",
                "insert into photo_info(photo_id,diary_id) values('11',1)",
                "insert into photo_info(photo_id,diary_id) values('99',1)");
        Diary_cal_list a = open(Diary_cal_list.class, "dday", "2024.10.03");
        // Opening the list deletes links whose image the provider does not return, and the count
        // then shows only the remaining one.
        assertEquals(0, count("select count(*) from photo_info where photo_id='99'"));
        View row = grid(a, R.id.listView).getAdapter().getView(0, null, (ViewGroup) grid(a, R.id.listView));
        assertEquals("(1)", ((TextView) row.findViewById(R.id.cnt)).getText().toString());
    }

    Diary_view entryWithTwoPhotos() throws Exception {
        image("11", "2024.10.03");
        image("12", "2024.10.03");
        image("13", "2024.10.03");
        // Entry 1 gets images 11 and 12 and entry 2 gets 13, so entry 1's grid should show two.
        sql("insert into diary_info(ddate,note) values('2024.10.03','등산')",
                "insert into diary_info(ddate,note) values('2024.10.03','회식')",
                "insert into photo_info(photo_id,diary_id) values('11',1)",
                "insert into photo_info(photo_id,diary_id) values('12',1)",
                "insert into photo_info(photo_id,diary_id) values('13',2)");
        Diary_view a = open(Diary_view.class, "id", "1");
        assertEquals("2024.10.03", text(a, R.id.textDate));
        assertEquals("등산", text(a, R.id.textNote));
        return a;
    }

    @Test
    public void entryShowsItsPhotosAndUnlinksTheCheckedOnes() throws Exception {
        Diary_view a = entryWithTwoPhotos();
        AdapterView<?> g = grid(a, R.id.gvImageList);
        assertEquals(2, g.getAdapter().getCount());
        View c = cell(a, R.id.gvImageList, 1);
        assertNotNull(((ImageView) c.findViewById(R.id.ivImage)).getDrawable());
        // A click both opens Pic_view with that image's path and ticks the cell's checkbox; the
        // tick shows on a newly built view, so it is kept in the adapter's data.
        c.performClick();
        assertEquals(new File(app.getFilesDir(), "12.png").getPath(), next(a, Pic_view.class).getStringExtra("ppath"));
        assertTrue(((CheckBox) cell(a, R.id.gvImageList, 1).findViewById(R.id.chkImage)).isChecked());
        // btnDel2 removes only the ticked link, leaves entry 2's row, and closes the screen.
        click(a, R.id.btnDel2);
        assertTrue(a.isFinishing());
        assertEquals(1, count("select count(*) from photo_info where diary_id=1 and photo_id='11'"));
        assertEquals(0, count("select count(*) from photo_info where photo_id='12'"));
        assertEquals(1, count("select count(*) from photo_info where diary_id=2"));
    }

    @Test
    public void entryIsDeletedWithItsPhotoRowsAfterConfirming() throws Exception {
        Diary_view a = entryWithTwoPhotos();
        click(a, R.id.btnDel);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button leaves both entries in place, as the count of 2 shows.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, count("select count(*) from diary_info"));
        click(a, R.id.btnDel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertEquals(0, count("select count(*) from diary_info where _id=1"));
        assertEquals(0, count("select count(*) from photo_info where diary_id=1"));
        assertEquals(1, count("select count(*) from photo_info where diary_id=2"));
    }

    // ---- attaching photos to an entry

    @Test
    public void photosOfAPickedMonthAreAttachedToTheEntry() throws Exception {
        Diary_view v = entryWithTwoPhotos();
        // Only 21 and 22 should be offered later: 23 is in May and 24 is already on entry 2.
        String p21 = image("21", "2024.03.02");
        image("22", "2024.03.30");
        image("23", "2024.05.20");
        image("24", "2024.03.20");
        sql("insert into photo_info(photo_id,diary_id) values('24',2)");
        click(v, R.id.btnCreate);
        Intent i = next(v, Photo_create0.class);
        assertEquals("1", i.getExtras().getString("diary_id"));

        Photo_create0 m = Robolectric.buildActivity(Photo_create0.class, i).setup().get();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The year picker starts at the current year.
        assertEquals(year + "년", text(m, R.id.today));
        click(m, R.id.next);
        // One next click then year − 2023 pre clicks lands on 2024, e.g. in 2026: 2027, then 2026,
        // 2025, 2024.
        for (int k = 2024; k <= year; k++) click(m, R.id.pre);
        assertEquals("2024년", text(m, R.id.today));
        AdapterView<?> months = grid(m, R.id.mon_list);
        assertEquals(12, months.getAdapter().getCount());
        // Position 2 of the twelve months is March, passed as "3" together with the year and the
        // entry id.
        months.performItemClick(cell(m, R.id.mon_list, 2), 2, 2);
        i = next(m, Photo_create.class);
        assertTrue(m.isFinishing());
        assertEquals("3", i.getStringExtra("mon"));
        assertEquals("2024", i.getStringExtra("yyear"));
        assertEquals("1", i.getStringExtra("diary_id"));

        Photo_create p = Robolectric.buildActivity(Photo_create.class, i).setup().get();
        idle();
        // The photo_no toast is the last toast after loading, even though March has images to
        // list.
        assertEquals(app.getString(R.string.photo_no), ShadowToast.getTextOfLatestToast());
        // March's images not yet attached anywhere: 21 and 22, not 23 (May) nor 24 (on entry 2).
        AdapterView<?> g = grid(p, R.id.gvImageList);
        assertEquals(2, g.getAdapter().getCount());
        cell(p, R.id.gvImageList, 0).performClick();
        assertEquals(p21, next(p, Pic_view.class).getStringExtra("ppath"));
        // The second click ticks image 22; its Pic_view intent is kept and opened at the end.
        cell(p, R.id.gvImageList, 1).performClick();
        Intent pic = next(p, Pic_view.class);
        click(p, R.id.btnSave);
        assertTrue(p.isFinishing());
        assertEquals(app.getString(R.string.data_save), ShadowToast.getTextOfLatestToast());
        // Both ticked March images join entry 1's existing 11 and 12.
        assertEquals(4, count("select count(*) from photo_info where diary_id=1 and photo_id in ('11','12','21','22')"));

        Pic_view full = Robolectric.buildActivity(Pic_view.class, pic).setup().get();
        assertEquals(8, width(full));
    }

    @Test
    public void untickingAnImageLeavesItOut() throws Exception {
        image("21", "2024.03.10");
        image("22", "2024.03.11");
        Photo_create p = open(Photo_create.class, "diary_id", "7", "mon", "3", "yyear", "2024");
        // Clicking the same cell twice ticks it and then unticks it, so only cell 1 is saved.
        cell(p, R.id.gvImageList, 0).performClick();
        cell(p, R.id.gvImageList, 0).performClick();
        cell(p, R.id.gvImageList, 1).performClick();
        click(p, R.id.btnSave);
        assertEquals(1, count("select count(*) from photo_info where diary_id=7"));
    }

    @Test
    public void savingOrUnlinkingBeforeThePhotosLoadChangesNothing() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // Background loads are collected and never run, so the screens act with nothing loaded.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Photo_create p = open(Photo_create.class, "diary_id", "7", "mon", "3", "yyear", "2024");
        // Saving with nothing loaded still closes the screen but writes no photo row.
        click(p, R.id.btnSave);
        assertTrue(p.isFinishing());
        assertEquals(0, count("select count(*) from photo_info"));

        open(Memo_list.class);
        // The memo tables are written only after Memo_list has been opened.
        sql("insert into memo_info(item) values('회칙')", "insert into memo_photo_info(photo_id,memo_id) values('11',1)");
        Memo_view v = open(Memo_view.class, "id", "1");
        // Unlinking before the load leaves the memo's photo row in place.
        click(v, R.id.btnDel2);
        assertTrue(v.isFinishing());
        assertEquals(1, count("select count(*) from memo_photo_info"));
    }

    // ---- memos

    @Test
    public void memoListShowsPhotoCountsAndAddsAMemo() throws Exception {
        open(Memo_list.class);
        image("11", "2024.10.03");
        image("12", "2024.10.03");
        sql("insert into memo_info(item,contents,note) values('회칙','회비는 매월 1만원','')",
                "insert into memo_info(item,contents,note) values('연락처','총무 010','')",
                "insert into memo_photo_info(photo_id,memo_id) values('11',1)",
                "insert into memo_photo_info(photo_id,memo_id) values('12',1)",
                "insert into memo_photo_info(photo_id,memo_id) values('99',2)");
        Memo_list a = open(Memo_list.class);
        // Opening the list drops the link to '99', which the device does not return.
        assertEquals(0, count("select count(*) from memo_photo_info where photo_id='99'"));
        resume(a);
        AdapterView<?> list = grid(a, R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, (ViewGroup) list);
        assertEquals("회칙", ((TextView) row.findViewById(R.id.item)).getText().toString());
        assertEquals("(2)", ((TextView) row.findViewById(R.id.cnt)).getText().toString());
        assertEquals("회비는 매월 1만원", ((TextView) row.findViewById(R.id.contents)).getText().toString());
        row = list.getAdapter().getView(1, null, (ViewGroup) list);
        assertEquals("", ((TextView) row.findViewById(R.id.cnt)).getText().toString());
        // Position 1 is the second memo, so "2" is passed.
        list.performItemClick(null, 1, 1);
        assertEquals("2", next(a, Memo_view.class).getStringExtra("id"));

        click(a, R.id.btnCreate);
        Memo_create c = Robolectric.buildActivity(Memo_create.class, next(a, Memo_create.class)).setup().get();
        ((EditText) c.findViewById(R.id.editItem)).setText("일정");
        ((EditText) c.findViewById(R.id.editContents)).setText("12월 송년회");
        click(c, R.id.btnSave);
        assertTrue(c.isFinishing());
        // As with the diary list, the new memo shows only after onResume reloads.
        resume(a);
        assertEquals(3, list.getAdapter().getCount());
    }

    Memo_view memoWithPhoto() throws Exception {
        // Memo 1 links image 11 and memo 2 links 14, so memo 1's grid shows one image.
        image("11", "2024.03.05");
        image("14", "2024.10.03");
        sql("insert into memo_info(item,contents,note) values('회칙','회비는 매월 1만원','총회 의결')",
                "insert into memo_info(item,contents) values('연락처','총무 010')",
                "insert into memo_photo_info(photo_id,memo_id) values('11',1)",
                "insert into memo_photo_info(photo_id,memo_id) values('14',2)");
        Memo_view v = open(Memo_view.class, "id", "1");
        assertEquals("회칙", text(v, R.id.textTitle));
        assertEquals("회비는 매월 1만원", text(v, R.id.textContents));
        assertEquals("총회 의결", text(v, R.id.textNote));
        assertEquals(1, grid(v, R.id.gvImageList).getAdapter().getCount());
        return v;
    }

    @Test
    public void memoIsEditedAndDeleted() throws Exception {
        open(Memo_list.class);
        Memo_view v = memoWithPhoto();
        click(v, R.id.btnEdit);
        Intent i = next(v, Memo_edit.class);
        assertEquals("1", i.getStringExtra("id"));
        Memo_edit e = Robolectric.buildActivity(Memo_edit.class, i).setup().get();
        assertEquals("회칙", ((EditText) e.findViewById(R.id.editItem)).getText().toString());
        ((EditText) e.findViewById(R.id.editContents)).setText("회비는 매월 2만원");
        click(e, R.id.btnSave);
        // Only the contents changed; the note shown in the editor is saved back unchanged.
        assertEquals(1, count("select count(*) from memo_info where contents='회비는 매월 2만원' and note='총회 의결'"));

        v = open(Memo_view.class, "id", "1");
        click(v, R.id.btnDel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, count("select count(*) from memo_info where _id=1"));
        assertEquals(0, count("select count(*) from memo_photo_info where memo_id=1"));
    }

    @Test
    public void photosAreAttachedToAMemoAndShownInIt() throws Exception {
        open(Memo_list.class);
        Memo_view v = memoWithPhoto();
        String p = image("12", "2024.03.10");
        image("13", "2024.03.12");
        // Image 13 is already linked to a diary entry but not to any memo.
        sql("insert into photo_info(photo_id,diary_id) values('13',5)");
        click(v, R.id.btnCreate);
        Intent i = next(v, Photo_memo_create0.class);
        assertEquals("1", i.getStringExtra("memo_id"));

        Photo_memo_create0 m = Robolectric.buildActivity(Photo_memo_create0.class, i).setup().get();
        // This picker needs only year − 2024 pre clicks, with no next click first, to reach 2024.
        for (int k = 2024; k < Calendar.getInstance().get(Calendar.YEAR); k++) click(m, R.id.pre);
        // March again; the memo_id extra is passed on to Photo_create instead of diary_id.
        grid(m, R.id.mon_list).performItemClick(cell(m, R.id.mon_list, 2), 2, 2);
        i = next(m, Photo_create.class);
        assertEquals("1", i.getStringExtra("memo_id"));

        Photo_create pc = Robolectric.buildActivity(Photo_create.class, i).setup().get();
        idle();
        // 11 is on this memo already; 13 is on a diary entry only, so it may go on a memo too.
        AdapterView<?> g = grid(pc, R.id.gvImageList);
        assertEquals(2, g.getAdapter().getCount());
        cell(pc, R.id.gvImageList, 0).performClick();
        cell(pc, R.id.gvImageList, 1).performClick();
        click(pc, R.id.btnSave);
        assertEquals(3, count("select count(*) from memo_photo_info where memo_id=1"));
        // Saving for a memo writes only memo_photo_info; the diary link of 13 stays the only
        // photo_info row.
        assertEquals(1, count("select count(*) from photo_info"));

        v = open(Memo_view.class, "id", "1");
        assertEquals(3, grid(v, R.id.gvImageList).getAdapter().getCount());
        // The memo viewer opens Pic_view2 with a path_filename extra; cell 1 holds image 12.
        cell(v, R.id.gvImageList, 1).performClick();
        Intent pic = next(v, Pic_view2.class);
        assertEquals(p, pic.getStringExtra("path_filename"));
        cell(v, R.id.gvImageList, 0).performClick();
        // Clicks on cells 0, 1 and 2 tick all three, so btnDel2 removes every link of memo 1.
        cell(v, R.id.gvImageList, 2).performClick();
        Pic_view2 full = Robolectric.buildActivity(Pic_view2.class, pic).setup().get();
        assertEquals(8, width(full));
        click(v, R.id.btnDel2);
        assertEquals(0, count("select count(*) from memo_photo_info where memo_id=1"));
    }
}
