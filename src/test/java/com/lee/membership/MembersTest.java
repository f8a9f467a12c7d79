/*
 * End-to-end Robolectric tests that drive the membership app's screens through clicks and typing,
 * then check both the shown text and the rows in membership.db. setUp grants contact-reading
 * permission, creates MainActivity, and opens the database, so tests can seed person_info and
 * income_info rows directly through the person and income helpers. Each test starts a screen with
 * string extras and uses follow to open the screen the current one launched. It reads views with
 * text and cell and checks stored values with one. Every helper that acts on the UI idles the main
 * looper afterwards, so work the app posts has run before the next assertion.
 */
package com.lee.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Each test method gets its own Robolectric application, and setUp reopens the database handle for
 * it, so rows seeded in one test are not counted in another.
 */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {
    /**
     * Group every helper row is filed under; screens are started with it as the "gr_name" extra,
     * and rows put into '진달래회' check that other groups stay out of counts and lists.
     */
    static final String GR = "개나리회";
    Application app;
    SQLiteDatabase db;

    @Before
    public void setUp() {
        // Needed by the helpers that start activities and by the string lookups in assertions such
        // as data_save and check_no.
        app = RuntimeEnvironment.getApplication();
        // Lets the contact picker on Person_create query the contacts provider that contacts()
        // registers.
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        // Only onCreate runs here; no start or resume. The tests then write into tables of
        // membership.db that they never create themselves.
        Robolectric.buildActivity(MainActivity.class).create();
        // Mode 0 is Context.MODE_PRIVATE, and a null factory means default cursors.
        db = app.openOrCreateDatabase("membership.db", 0, null);
    }

    // ---- helpers ----
    long person(String name, String tele, String type, String num) {
        // Seeds one person: note2 holds the person's number as text, ttype is '회원' or '비회원', and
        // reg_date is fixed so views can be compared with it.
        ContentValues v = new ContentValues();
        v.put("person_name", name); v.put("tele", tele); v.put("gr_name", GR);
        v.put("ttype", type); v.put("note2", num); v.put("reg_date", "2024.01.02");
        // Returns the new rowid, or -1 if the insert fails. Tests pass it as the "id" extra that
        // Person_view and Income_create read.
        return db.insert("person_info", null, v);
    }

    long income(long pid, String ddate, String item, int amount) {
        // Seeds one payment. amount is the int and s_amount is its display text. The "%, d" format
        // groups thousands and adds a leading space for non-negative values, so 10000 becomes "
        // 10,000", which is why expected amounts start with a space.
        ContentValues v = new ContentValues();
        v.put("person_id", pid); v.put("ddate", ddate); v.put("item_name", item);
        v.put("amount", amount); v.put("s_amount", String.format("%, d", amount)); v.put("gr_name", GR);
        return db.insert("income_info", null, v);
    }

    static void idle() {
        // Runs every task queued on the main looper so far; without it, work the app posted would
        // still be pending when an assertion runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Activity> T start(Class<T> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // Extras are read in key, value pairs: start(X, "gr_name", GR) puts one extra. An odd
        // count throws ArrayIndexOutOfBoundsException on extras[k + 1].
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return open(c, i);
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() drives the activity through create, start, postCreate, resume and visible before
        // it is returned.
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    /** The activity the given one started last, checked to be of class c, then run. */
    static <T extends Activity> T follow(Activity from, Class<T> c) {
        // Consumes the intent from the shadow's started-activity record, so the same launch cannot
        // be followed twice. If nothing was started, i is null and the next line throws
        // NullPointerException.
        Intent i = shadowOf(from).getNextStartedActivity();
        // Compares class names before building, so a click that opened the wrong screen fails here
        // with both names shown.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i);
    }

    static void click(Activity a, int id) {
        // performClick runs the click listener synchronously; the idle afterwards runs what the
        // listener posted.
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        // Works for any TextView, EditText included, and throws ClassCastException for other view
        // types.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void itemClick(AdapterView<?> v, int pos) {
        // Builds a throwaway row view from the adapter, with convertView null, just to hand to the
        // listener. The list needn't be laid out, and the listener gets the adapter's own position
        // and item id.
        v.performItemClick(v.getAdapter().getView(pos, null, (ViewGroup) v), pos, v.getAdapter().getItemId(pos));
        idle();
    }

    /** Text of view id in row pos of the list. */
    static String cell(AdapterView<?> v, int pos, int id) {
        // Builds a fresh row on each call, so it shows what the adapter holds rather than which
        // rows are on screen.
        View row = v.getAdapter().getView(pos, null, (ViewGroup) v);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void select(Activity a, int id, int pos) {
        Spinner s = (Spinner) a.findViewById(id);
        // Selecting changes the spinner's state; the idle runs whatever that change posted before
        // the test goes on.
        s.setSelection(pos);
        idle();
    }

    static void dialogButton(int which) {
        // Acts on the newest AlertDialog only. In these screens the negative button confirms a
        // delete and the positive one keeps the row, as the delete tests show.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    String one(String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        // Gives the first column of the first row, or null when the query returns no rows.
        // Arguments bind to the ? marks in order.
        String r = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return r;
    }

    /**
     * Fake contacts provider that answers every query with the given rows, whatever the URI or
     * selection. Columns follow the requested projection: "1", then r[1], then r[0]. So {"a",
     * "010-1234-5678"} yields ("1", "010-1234-5678", "a"). A projection with a count other than
     * three makes addRow throw IllegalArgumentException.
     */
    static class Contacts extends ContentProvider {
        final String[][] rows;
        Contacts(String[]... rows) { this.rows = rows; }
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            for (String[] r : rows) c.addRow(new Object[] { "1", r[1], r[0] });
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static void contacts(String[]... rows) {
        // Registers the fake under the ContactsContract authority, so queries the picker makes
        // through the content resolver reach it.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new Contacts(rows));
    }

    // ---- jobs ----
    @Test
    public void listsMembersAndNonMembersWithTotals() {
        // Two members and two non-members. 김철수 pays 10000 + 20000, so his row shows "2회" and
        // "30,000". 박손님's 5000 brings income to 35,000; the single 12,000 spend leaves a
        // difference of 23,000.
        long kim = person("김철수", "010-1111-2222", "회원", "10");
        person("이영희", "010-3333-4444", "회원", "9");
        long park = person("박손님", "", "비회원", "1");
        person("최손님", "", "비회원", "2");
        income(kim, "2024.03.01", "회비", 10000);
        income(kim, "2024.04.01", "회비", 20000);
        income(park, "2024.04.01", "찬조금", 5000);
        // Spending has no helper, so the row goes in by SQL; it is the only source of the outAll
        // total.
        db.execSQL("insert into spend_info(ddate,event_name,amount,gr_name) values('2024.04.02','식사',12000,?)", new Object[] { GR });

        Person_list list = start(Person_list.class, "gr_name", GR);
        assertTrue(list.findViewById(R.id.adView) instanceof AdView);
        ListView members = (ListView) list.findViewById(R.id.person_list1);
        assertEquals(2, members.getAdapter().getCount());
        // 이영희 (number 9) comes before 김철수 (number 10), which a text sort of note2 would reverse.
        assertEquals("이영희", cell(members, 0, R.id.person_name));
        assertEquals("0회", cell(members, 0, R.id.cnt));
        assertEquals("김철수", cell(members, 1, R.id.person_name));
        assertEquals("2회", cell(members, 1, R.id.cnt));
        assertEquals("30,000", cell(members, 1, R.id.amount));
        ListView others = (ListView) list.findViewById(R.id.person_list2);
        assertEquals(2, others.getAdapter().getCount());
        assertEquals("박손님|1회|5,000|최손님|0회|0", cell(others, 0, R.id.person_name) + "|" + cell(others, 0, R.id.cnt) + "|"
                + cell(others, 0, R.id.amount) + "|" + cell(others, 1, R.id.person_name) + "|" + cell(others, 1, R.id.cnt) + "|" + cell(others, 1, R.id.amount));
        assertEquals("35,000", text(list, R.id.inAll));
        assertEquals("12,000", text(list, R.id.outAll));
        assertEquals("23,000", text(list, R.id.difAll));
        // Lays the decor view out at 800x1440 so the ListView creates its children; getChildCount
        // counts only rows actually laid out, unlike the adapter count above.
        View root = list.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 1440);
        assertEquals(2, members.getChildCount());

        // The number toggle reverses the member order, so 김철수 now sits at position 0.
        click(list, R.id.toggleNum);
        assertEquals("김철수", cell(members, 0, R.id.person_name));
        itemClick(members, 0);
        // A member row click starts a screen with that person's rowid as the "id" string extra; a
        // non-member row click does the same.
        assertEquals(String.valueOf(kim), shadowOf(list).getNextStartedActivity().getStringExtra("id"));
        itemClick(others, 0);
        assertEquals(String.valueOf(park), shadowOf(list).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void addsMemberWithContactAndNextNumber() {
        // Members hold numbers 1 and 7, so the create screen offers max + 1 = 8.
        person("김철수", "", "회원", "1");
        person("이영희", "", "회원", "7");
        contacts(new String[] { "홍길동", "01012345678" }, new String[] { "김 영수", "02-123-4567" });
        Person_list list = start(Person_list.class, "gr_name", GR);
        click(list, R.id.btnCreate);
        Person_create c = follow(list, Person_create.class);
        assertEquals(GR, text(c, R.id.textGr));
        assertEquals("8", text(c, R.id.editNum));

        click(c, R.id.btnSelectPerson);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Picker items read "name number". Index 1 is the second contact, whose number already has
        // dashes and is shown as given.
        assertEquals("김 영수 02-123-4567", shadowOf(d).getItems()[1].toString());
        shadowOf(d).clickOnItem(1);
        assertEquals("김 영수", text(c, R.id.editPerson_name));
        assertEquals("02-123-4567", text(c, R.id.editTele));
        type(c, R.id.editAddr, "서울");
        type(c, R.id.editNote, "총무");
        click(c, R.id.btnSave);

        assertTrue(c.isFinishing());
        Cursor r = db.rawQuery("select tele,addr,ttype,note1,note2,gr_name,reg_date from person_info where person_name='김 영수'", null);
        assertTrue(r.moveToFirst());
        assertEquals("02-123-4567|서울|회원|총무|8|" + GR, r.getString(0) + "|" + r.getString(1) + "|" + r.getString(2)
                + "|" + r.getString(3) + "|" + r.getString(4) + "|" + r.getString(5));
        // reg_date is today's date; only its yyyy.MM.dd shape is checked, so the assertion does
        // not depend on the day the test runs.
        assertTrue(r.getString(6).matches("\\d{4}\\.\\d{2}\\.\\d{2}"));
        r.close();
    }

    @Test
    public void addsNonMemberNumberedApart() {
        // Member numbers and non-member numbers are counted separately: the member at 5 is
        // ignored, and the non-member maximum 2 gives 3.
        person("김철수", "", "회원", "5");
        person("박손님", "", "비회원", "2");
        Person_list list = start(Person_list.class, "gr_name", GR);
        click(list, R.id.btnCreate2);
        Person_create2 c = follow(list, Person_create2.class);
        assertEquals("3", text(c, R.id.editNum));
        type(c, R.id.editPerson_name, "최손님");
        type(c, R.id.editTele, "010-9999-0000");
        click(c, R.id.btnSave);
        assertEquals("비회원|3", one("select ttype||'|'||note2 from person_info where person_name='최손님'"));
    }

    @Test
    public void viewsPersonWithPaymentsAndNoteCount() {
        long kim = person("김철수", "010-1111-2222", "회원", "3");
        income(kim, "2024.03.01", "회비", 10000);
        // The later payment is listed first, so position 0 is this row and its click must pass
        // this rowid.
        long last = income(kim, "2024.05.01", "벌금", 2000);
        Person_list list = start(Person_list.class, "gr_name", GR);
        itemClick((ListView) list.findViewById(R.id.person_list1), 0);
        Person_view v = follow(list, Person_view.class);
        assertEquals("3|회원|김철수|010-1111-2222|" + GR + "|2024.01.02|0", text(v, R.id.textNum) + "|" + text(v, R.id.textType)
                + "|" + text(v, R.id.textPerson_name) + "|" + text(v, R.id.textTele) + "|" + text(v, R.id.textGr)
                + "|" + text(v, R.id.textDate) + "|" + text(v, R.id.textCnt));
        ListView pays = (ListView) v.findViewById(R.id.in_list);
        assertEquals(2, pays.getAdapter().getCount());
        assertEquals("2024.05.01", cell(pays, 0, R.id.ddate));
        assertEquals("벌금", cell(pays, 0, R.id.item_name));
        assertEquals(" 2,000", cell(pays, 0, R.id.s_amount));
        itemClick(pays, 0);
        Income_edit e = follow(v, Income_edit.class);
        assertEquals(String.valueOf(last), e.getIntent().getStringExtra("id"));

        // Notes are counted per person through mem_id. The count is read when the screen starts,
        // so a new Person_view is started to see 2.
        db.execSQL("insert into note_info(mem_id,note1) values(?,'a')", new Object[] { kim });
        db.execSQL("insert into note_info(mem_id,note1) values(?,'b')", new Object[] { kim });
        assertEquals("2", text(start(Person_view.class, "id", String.valueOf(kim)), R.id.textCnt));
    }

    @Test
    public void deletesPersonWithIncomeAndAttendance() {
        long kim = person("김철수", "", "회원", "1");
        long lee = person("이영희", "", "회원", "2");
        income(kim, "2024.03.01", "회비", 10000);
        income(lee, "2024.03.01", "회비", 10000);
        // Both people attend event 1, so the "1|1|1" check after the delete shows that only 김철수's
        // person, income and attendance rows went, and 이영희's remain.
        db.execSQL("insert into attend_info(event_id,person_id) values(1,?)", new Object[] { kim });
        db.execSQL("insert into attend_info(event_id,person_id) values(1,?)", new Object[] { lee });
        Person_view v = start(Person_view.class, "id", String.valueOf(kim));
        click(v, R.id.btnDel);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(v.isFinishing());
        assertEquals("1|1|1", one("select (select count(*) from person_info)||'|'||(select count(*) from income_info)"
                + "||'|'||(select count(*) from attend_info where person_id=?)", String.valueOf(lee)));
        assertEquals("0", one("select count(*) from person_info where _id=?", String.valueOf(kim)));
    }

    @Test
    public void editsPersonAndMovesGroup() {
        // An item_info row with note1 'gr' is a group, which adds an entry to the group spinner.
        // It lands at position 2, which select() picks below.
        db.execSQL("insert into item_info(num,item_name,note1) values(2,'진달래회','gr')");
        long kim = person("김철수", "010-1", "회원", "4");
        Person_view v = start(Person_view.class, "id", String.valueOf(kim));
        click(v, R.id.btnEdit);
        Person_edit e = follow(v, Person_edit.class);
        assertEquals("김철수|010-1|4|2024.01.02", text(e, R.id.editPerson_name) + "|" + text(e, R.id.editTele)
                + "|" + text(e, R.id.editNum) + "|" + text(e, R.id.textDate));
        Spinner groups = (Spinner) e.findViewById(R.id.searchRelation);
        assertEquals(3, groups.getCount());
        assertEquals(GR, groups.getSelectedItem());
        type(e, R.id.editPerson_name, "김철민");
        type(e, R.id.editAddr, "부산");
        type(e, R.id.editNote, "회장");
        // pickDay changes reg_date through the dialog and returns the text the saved row should
        // hold.
        String reg = pickDay(e, 7);
        select(e, R.id.searchRelation, 2);
        click(e, R.id.btnSave);
        assertTrue(e.isFinishing());
        assertEquals("김철민|진달래회|4|부산|" + reg + "|회장", one("select person_name||'|'||gr_name||'|'||note2||'|'||addr||'|'||reg_date||'|'||note1"
                + " from person_info where _id=?", String.valueOf(kim)));
    }

    @Test
    public void addsPaymentWithDefaultAmountAndSetsIt() {
        // The group's hard_amount becomes the amount Income_create fills in, shown as "10000"
        // without grouping.
        db.execSQL("update item_info set hard_amount=10000 where item_name=? and note1='gr'", new Object[] { GR });
        long kim = person("김철수", "", "회원", "1");
        Person_view v = start(Person_view.class, "id", String.valueOf(kim));
        click(v, R.id.btnReg);
        Income_create c = follow(v, Income_create.class);
        assertEquals("김철수|" + GR + "|10000", text(c, R.id.viewPerson_name) + "|" + text(c, R.id.viewGr_name) + "|" + text(c, R.id.editAmount));
        Spinner items = (Spinner) c.findViewById(R.id.searchItem);
        // Income_create offers 4 items here; Income_edit offers 5, in an order where position 3 is
        // '찬조금'.
        assertEquals(4, items.getCount());
        assertEquals("벌금", items.getItemAtPosition(1));
        select(c, R.id.searchItem, 1);
        type(c, R.id.editNote1, "지각");
        click(c, R.id.btnSave);
        assertTrue(c.isFinishing());
        assertEquals(app.getString(R.string.data_save), ShadowToast.getTextOfLatestToast());
        Calendar now = Calendar.getInstance();
        // A new payment is dated today, and s_amount is stored with the same leading-space
        // grouping the helper uses.
        assertEquals(ymd(now, now.get(Calendar.DATE)) + "|벌금|10000| 10,000|지각|" + GR, one("select ddate||'|'||item_name||'|'||amount||'|'||s_amount||'|'||note1||'|'||gr_name from income_info where person_id=?", String.valueOf(kim)));

        // SetAmount is reached from a second Income_create; after saving 20000 there, a third
        // Income_create has to show the new default.
        Income_create c2 = start(Income_create.class, "id", String.valueOf(kim));
        click(c2, R.id.setAmount);
        SetAmount s = follow(c2, SetAmount.class);
        assertEquals("10000", text(s, R.id.editAmount));
        type(s, R.id.editAmount, "20000");
        click(s, R.id.btnSave);
        assertTrue(s.isFinishing());
        assertEquals("20000", text(start(Income_create.class, "id", String.valueOf(kim)), R.id.editAmount));
    }

    @Test
    public void emptyAmountIsSavedAsZeroAndOneThatIsNoNumberNotAtAll() {
        long kim = person("김철수", "", "회원", "1");
        Income_create c = start(Income_create.class, "id", String.valueOf(kim));
        assertEquals("", text(c, R.id.editAmount));
        // A non-numeric amount is refused with a toast; the screen stays open and no row is
        // written.
        type(c, R.id.editAmount, "만원");
        click(c, R.id.btnSave);
        assertEquals("금액을 숫자로 입력해 주세요", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
        assertEquals("0", one("select count(*) from income_info"));
        // An empty amount is saved as 0 with the first item '회비', and s_amount becomes " 0".
        type(c, R.id.editAmount, "");
        click(c, R.id.btnSave);
        assertEquals("회비|0| 0", one("select item_name||'|'||amount||'|'||s_amount from income_info"));

        Income_edit e = start(Income_edit.class, "id", one("select _id from income_info"));
        // 3000000000 is above the int maximum of 2147483647. The screen must stay open and the
        // stored amount must stay 0.
        type(e, R.id.editAmount, "3000000000");
        click(e, R.id.btnSave);
        assertFalse(e.isFinishing());
        assertEquals("0", one("select amount from income_info"));
    }

    @Test
    public void editsAndDeletesPayment() {
        long kim = person("김철수", "", "회원", "1");
        long in = income(kim, "2024.03.01", "벌금", 2000);
        long keep = income(kim, "2024.03.02", "회비", 10000);
        Income_edit e = start(Income_edit.class, "id", String.valueOf(in));
        assertEquals("김철수|" + GR + "|2024.03.01|2000", text(e, R.id.viewPerson_name) + "|" + text(e, R.id.viewGr_name)
                + "|" + text(e, R.id.viewDate) + "|" + text(e, R.id.editAmount));
        Spinner items = (Spinner) e.findViewById(R.id.searchItem);
        assertEquals(5, items.getCount());
        assertEquals("벌금", items.getSelectedItem());
        select(e, R.id.searchItem, 3);
        // 1500000 is stored as text " 1,500,000" in s_amount next to the plain int.
        type(e, R.id.editAmount, "1500000");
        type(e, R.id.editNote1, "수정");
        String day = pickDay(e, 15);
        click(e, R.id.btnSave);
        assertTrue(e.isFinishing());
        assertEquals(day + "|찬조금|1500000| 1,500,000|수정", one("select ddate||'|'||item_name||'|'||amount||'|'||s_amount||'|'||note1 from income_info where _id=?", String.valueOf(in)));

        Income_edit e2 = start(Income_edit.class, "id", String.valueOf(in));
        click(e2, R.id.btnDel);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(e2.isFinishing());
        // group_concat over the remaining rows yields only keep's rowid, so exactly the edited
        // payment was deleted.
        assertEquals(String.valueOf(keep), one("select group_concat(_id) from income_info"));
    }

    @Test
    public void browsesAllPaymentsInThreeOrders() {
        long lee = person("이영희", "", "회원", "1");
        long kim = person("김철수", "", "비회원", "2");
        income(lee, "2024.03.01", "회비", 10000);
        long mid = income(kim, "2024.04.01", "벌금", 2000);
        income(lee, "2024.05.01", "회비", 10000);
        Person_list list = start(Person_list.class, "gr_name", GR);
        click(list, R.id.btnView);
        Income_all_list all = follow(list, Income_all_list.class);
        assertEquals(GR, text(all, R.id.gr_name));
        ListView lv = (ListView) all.findViewById(R.id.income_list);
        // The default order is by date ascending, so the non-member payment with the middle date
        // sits at position 1.
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("2024.03.01|2024.05.01", cell(lv, 0, R.id.ddate) + "|" + cell(lv, 2, R.id.ddate));
        assertEquals("비회원|김철수|벌금| 2,000", cell(lv, 1, R.id.ttype) + "|" + cell(lv, 1, R.id.person_name)
                + "|" + cell(lv, 1, R.id.item_name) + "|" + cell(lv, 1, R.id.s_amount));
        // radio2 puts the latest date first. radio3 orders by name, with 김철수 before 이영희, and
        // within 이영희 the later payment first.
        click(all, R.id.radio2);
        lv = (ListView) all.findViewById(R.id.income_list);
        assertEquals("2024.05.01", cell(lv, 0, R.id.ddate));
        click(all, R.id.radio3);
        lv = (ListView) all.findViewById(R.id.income_list);
        assertEquals("김철수|이영희|2024.05.01", cell(lv, 0, R.id.person_name) + "|" + cell(lv, 1, R.id.person_name) + "|" + cell(lv, 1, R.id.ddate));
        itemClick(lv, 0);
        assertEquals(String.valueOf(mid), follow(all, Income_edit.class).getIntent().getStringExtra("id"));
    }

    static String ymd(Calendar c, int day) {
        // Calendar.MONTH is zero-based, hence the + 1. The day is passed in and not checked, so
        // MONTH 1 with day 7 gives yyyy.02.07.
        return String.format("%04d.%02d.%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day);
    }

    /** Picks day d of this month in the screen's date dialog; gives it as yyyy.MM.dd. */
    static String pickDay(Activity a, int d) {
        // Assumes the dialog opens on the current month, because the grid position below is
        // computed for it.
        click(a, R.id.choiceDateBtn);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so day 1 sits in column DAY_OF_WEEK − 1, and day
        // d at (DAY_OF_WEEK − 1) + (d − 1). A month starting on Wednesday (4) puts day 7 at 4 − 2
        // + 7 = 9.
        itemClick((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.grid1), c.get(Calendar.DAY_OF_WEEK) - 2 + d);
        return ymd(c, d);
    }

    @Test
    public void incomeCalendarShowsDayTotalsAndSums() {
        Calendar now = Calendar.getInstance();
        Calendar lastYear = Calendar.getInstance();
        // A payment a year back counts toward the all-time sum only: month and year show 10000 +
        // 5000 = 15,000, and the total shows 18,000.
        lastYear.add(Calendar.YEAR, -1);
        long kim = person("김철수", "", "회원", "1");
        long lee = person("이영희", "", "비회원", "2");
        income(kim, ymd(now, 5), "회비", 10000);
        income(lee, ymd(now, 5), "찬조금", 5000);
        income(kim, ymd(lastYear, 5), "회비", 3000);
        Person_list list = start(Person_list.class, "gr_name", GR);
        click(list, R.id.btnCal);
        Income_cal cal = follow(list, Income_cal.class);
        assertEquals("15,000|15,000|18,000", text(cal, R.id.viewMonSum) + "|" + text(cal, R.id.viewYearSum) + "|" + text(cal, R.id.viewAllSum));
        AdapterView<?> grid = (AdapterView<?>) cal.findViewById(R.id.sCal_calGrid);
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Day 5 is four cells after day 1's column; dayTexts index 1 is the first amount under the
        // label.
        int pos = first.get(Calendar.DAY_OF_WEEK) - 1 + 4;
        assertEquals("15,000", dayTexts(grid, pos)[1]);
        itemClick(grid, pos);
        Income_cal_list day = follow(cal, Income_cal_list.class);
        assertEquals(ymd(now, 5) + "|" + GR, text(day, R.id.textDate) + "|" + text(day, R.id.textGr));
        ListView lv = (ListView) day.findViewById(R.id.listView);
        assertEquals(2, lv.getAdapter().getCount());
        // Row 1 of the day list is the non-member payment; the amount column here shows the
        // formatted text with its leading space.
        assertEquals("비회원|이영희|찬조금| 5,000", cell(lv, 1, R.id.ttype) + "|" + cell(lv, 1, R.id.person_name)
                + "|" + cell(lv, 1, R.id.item_name) + "|" + cell(lv, 1, R.id.amount));
        itemClick(lv, 0);
        follow(day, Income_edit.class);
        click(day, R.id.btnClose);
        assertTrue(day.isFinishing());

        // One year back, the month and year sums show only the 3000 from that year, while the
        // total stays 18,000.
        click(cal, R.id.sCal_preYButton);
        assertEquals("3,000|3,000|18,000", text(cal, R.id.viewMonSum) + "|" + text(cal, R.id.viewYearSum) + "|" + text(cal, R.id.viewAllSum));
    }

    /** The texts of a calendar cell: the day label, then the amounts under it. */
    static String[] dayTexts(AdapterView<?> grid, int pos) {
        // Child 1 of each cell view is a ViewGroup whose children are all TextViews: the day label
        // first, then any amounts. A cell without that child 1 throws ClassCastException or
        // NullPointerException.
        ViewGroup cell = (ViewGroup) ((ViewGroup) grid.getAdapter().getView(pos, null, (ViewGroup) grid)).getChildAt(1);
        String[] r = new String[cell.getChildCount()];
        for (int i = 0; i < r.length; i++) r[i] = ((TextView) cell.getChildAt(i)).getText().toString();
        return r;
    }

    @Test
    public void notesListAddEditDelete() {
        long kim = person("김철수", "", "회원", "1");
        Person_view v = start(Person_view.class, "id", String.valueOf(kim));
        db.execSQL("insert into note_info(mem_id,note1) values(?,'첫 메모')", new Object[] { kim });
        db.execSQL("insert into note_info(mem_id,note1) values(?,'둘째 메모')", new Object[] { kim });
        // A note under another mem_id must not be listed, so the list shows 2.
        db.execSQL("insert into note_info(mem_id,note1) values(999,'남의 메모')");
        click(v, R.id.btnMemo);
        Note_list nl = follow(v, Note_list.class);
        assertEquals("김철수", text(nl, R.id.viewMem_name));
        ListView lv = (ListView) nl.findViewById(R.id.listView);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("둘째 메모", cell(lv, 1, android.R.id.text1));

        click(nl, R.id.btnCreate);
        Note_create nc = follow(nl, Note_create.class);
        type(nc, R.id.editNote, "셋째 메모");
        click(nc, R.id.btnSave);
        assertTrue(nc.isFinishing());
        assertEquals("3", one("select count(*) from note_info where mem_id=?", String.valueOf(kim)));

        // lv is the list fetched before the new note was added; row 0 is still the first note, and
        // row 1 (clicked later) is '둘째 메모', as the final group_concat shows.
        itemClick(lv, 0);
        Note_edit ne = follow(nl, Note_edit.class);
        assertEquals("첫 메모", text(ne, R.id.editNote));
        type(ne, R.id.editNote, "고친 메모");
        click(ne, R.id.btnSave);
        assertTrue(ne.isFinishing());
        assertEquals("고친 메모", one("select note1 from note_info where mem_id=? order by _id", String.valueOf(kim)));

        itemClick(lv, 1);
        Note_edit ne2 = follow(nl, Note_edit.class);
        click(ne2, R.id.btnDel);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ne2.isFinishing());
        assertEquals("고친 메모,셋째 메모", one("select group_concat(note1) from note_info where mem_id=?", String.valueOf(kim)));
    }

    @Test
    public void sendsSmsToCheckedMembers() {
        person("김철수", "010-1111-2222", "회원", "1");
        person("이영희", "010-3333-4444", "회원", "2");
        person("박철호", "010-5555-6666", "회원", "3");
        Person_list list = start(Person_list.class, "gr_name", GR);
        click(list, R.id.sendSMS);
        // Sending with nothing checked only shows the check_no toast and starts nothing.
        assertEquals(app.getString(R.string.check_no), ShadowToast.getTextOfLatestToast());

        click(list, R.id.toggleSms);
        click(list, R.id.sendSMS);
        Sms_send_2 sms = follow(list, Sms_send_2.class);
        // toggleSms checks every member, and the numbers travel to Sms_send_2 joined by commas in
        // the "id" extra. That screen then starts ACTION_VIEW with a smsto: URI whose prefix holds
        // two spaces.
        assertEquals("010-1111-2222,010-3333-4444,010-5555-6666", sms.getIntent().getStringExtra("id"));
        Intent out = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("smsto:  010-1111-2222,010-3333-4444,010-5555-6666", out.getData().toString());

        click(list, R.id.toggleSms);
        ListView lv = (ListView) list.findViewById(R.id.person_list1);
        CheckBox box = (CheckBox) lv.getAdapter().getView(1, null, lv).findViewById(R.id.checkstate);
        // The checkbox belongs to a freshly built row, so its click must reach state the adapter
        // keeps rather than the on-screen view. After toggling all off, only 이영희's number is sent.
        box.performClick();
        click(list, R.id.sendSMS);
        assertEquals("010-3333-4444", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
    }

    // ---- rules ----
    /** Clicks a month-back button until the month shown is y.m (from today's month). */
    static void back(View pre, int y, int m) {
        Calendar now = Calendar.getInstance();
        // k is the number of months from today back to y.m, with m counted from 1. Going from
        // month index 4 of year Y to month 2 of year Y − 1 gives 12 + 4 − 1 = 15 clicks. A target
        // after today gives k ≤ 0 and no clicks.
        for (int k = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - (y * 12 + m - 1); k > 0; k--) pre.performClick();
        idle();
    }

    void toastDayNo() {
        assertEquals(app.getString(R.string.day_no), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void numberCastsAndCountsPerGroupAndType() {
        // With no numbered member in the group, the first number offered is 1.
        assertEquals("1", text(start(Person_create.class, "gr_name", GR), R.id.editNum));
        person("김철수", "", "회원", "9");
        person("이영희", "", "회원", "10");
        person("박손님", "", "비회원", "30");
        db.execSQL("insert into person_info(person_name,gr_name,ttype,note2) values('최','진달래회','회원','50')");
        // Members 9 and 10 give 11, so note2 is compared as a number (a text max would be "9").
        // The non-member 30 and the other group's 50 are left out.
        assertEquals("11", text(start(Person_create.class, "gr_name", GR), R.id.editNum));
    }

    @Test
    public void contactNumbersAreGroupedByLength() {
        contacts(new String[] { "a", "010-1234-5678" }, new String[] { "b", "0212345678" }, new String[] { "c", "0311234567" },
                new String[] { "d", "021234567" }, new String[] { "e", "15881234" }, new String[] { "f", "114" });
        Person_create c = start(Person_create.class, "gr_name", GR);
        click(c, R.id.btnSelectPerson);
        // Expected formats by digit count: dashed numbers as given, 10 digits starting 02 as
        // 2-4-4, other 10 digits as 3-3-4, 9 digits as 2-3-4, 8 digits as 4-4, and 114 unchanged.
        assertEquals("[a 010-1234-5678, b 02-1234-5678, c 031-123-4567, d 02-123-4567, e 1588-1234, f 114]",
                Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
    }

    @Test
    public void dateDialogWrapsYearsPadsAndSkipsBlanks() {
        Person_create2 c = start(Person_create2.class, "gr_name", GR);
        click(c, R.id.choiceDateBtn);
        Dialog d = ShadowDialog.getLatestDialog();
        // Counting back from today only works because the dialog opens on the current month; the
        // extra click after it crosses into the previous year.
        back(d.findViewById(R.id.pre), 2024, 1);
        d.findViewById(R.id.pre).performClick();
        assertEquals("2023년 12월", ((TextView) d.findViewById(R.id.today)).getText().toString());
        AdapterView<?> g = d.findViewById(R.id.grid1);
        // Position 0 is a blank before day 1; tapping it shows day_no and leaves the dialog open.
        itemClick(g, 0);
        toastDayNo();
        assertTrue(d.isShowing());
        // That month's day 1 sits in column 5, so day 25 is at 5 + 24 = 29, and picking it closes
        // the dialog.
        itemClick(g, 5 + 24);
        assertFalse(d.isShowing());
        assertEquals("2023.12.25", text(c, R.id.textDate));
        click(c, R.id.choiceDateBtn);
        d = ShadowDialog.getLatestDialog();
        // The dialog reopens on today's month, so it is walked back again; next then wraps into
        // January, whose day 1 is in column 1, putting day 7 at 1 + 6.
        back(d.findViewById(R.id.pre), 2023, 12);
        d.findViewById(R.id.next).performClick();
        itemClick((AdapterView<?>) d.findViewById(R.id.grid1), 1 + 6);
        click(c, R.id.btnSave);
        assertEquals("2024.01.07", one("select reg_date from person_info"));
    }

    @Test
    public void calendarMarksSolarLunarAndOneYearHolidays() {
        // A '양력' row whose note holds a year: its label must appear in that year's February and,
        // per the next-year check, not a year later.
        db.execSQL("insert into holiday2_info(cate,mmon,dday,ddate,title,note) values('양력','02','14','02.14','기념','2024')");
        Income_cal cal = start(Income_cal.class, "gr_name", GR);
        back(cal.findViewById(R.id.sCal_preMButton), 2024, 2);
        assertEquals("2024.2", text(cal, R.id.sCal_dateTextView));
        AdapterView<?> g = cal.findViewById(R.id.sCal_calGrid);
        // February 2024 starts on a Thursday, so day n sits at 3 + n.
        assertEquals("9(대체) 10(설날) 11(대체) 14(기념) 15", dayTexts(g, 12)[0] + " " + dayTexts(g, 13)[0] + " "
                + dayTexts(g, 14)[0] + " " + dayTexts(g, 17)[0] + " " + dayTexts(g, 18)[0]);
        // Blank grid cells answer a click with the day_no toast, as in the date dialog.
        itemClick(g, 0);
        toastDayNo();
        click(cal, R.id.sCal_nextYButton);
        g = cal.findViewById(R.id.sCal_calGrid);
        // The following February starts in column 6, so day 14 sits at 6 + 13 and shows no label.
        assertEquals("14", dayTexts(g, 6 + 13)[0]);
        click(cal, R.id.sCal_nextMButton);
        assertEquals("1(3.1절)", dayTexts((AdapterView<?>) cal.findViewById(R.id.sCal_calGrid), 6)[0]);
    }

    @Test
    public void reusedCalendarCellsShowOnlyTheirOwnDayAndTodayAlone() {
        Calendar now = Calendar.getInstance();
        // other is today % 28 + 1, which is always 1 to 28 and never equals today: 28 gives 1, and
        // 31 gives 4.
        int today = now.get(Calendar.DATE), other = today % 28 + 1;
        income(person("김철수", "", "회원", "1"), ymd(now, other), "회비", 10000);
        Income_cal cal = start(Income_cal.class, "gr_name", GR);
        now.set(Calendar.DATE, 1);
        // Passes the grid, day 1's column, the day with income, and today.
        EventsTest.reuseCells((AdapterView<?>) cal.findViewById(R.id.sCal_calGrid), now.get(Calendar.DAY_OF_WEEK) - 1, other, today);
    }

    @Test
    public void viewTogglesTypeAndDeleteCancelKeepsPerson() {
        String kim = String.valueOf(person("김철수", "", "회원", "1"));
        Person_view v = start(Person_view.class, "id", kim);
        click(v, R.id.btnDel);
        // The positive button keeps the person, so the screen stays open.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(v.isFinishing());
        // The type toggle saves the switched ttype and closes the screen; reopening shows it
        // checked for '비회원', and toggling again restores '회원'.
        click(v, R.id.toggleButton1);
        assertTrue(v.isFinishing());
        assertEquals("비회원", one("select ttype from person_info where _id=?", kim));
        v = start(Person_view.class, "id", kim);
        assertTrue(((ToggleButton) v.findViewById(R.id.toggleButton1)).isChecked());
        click(v, R.id.toggleButton1);
        assertEquals("회원", one("select ttype from person_info where _id=?", kim));
    }

    @Test
    public void firstBackPressOnlyWarns() {
        Person_list list = start(Person_list.class, "gr_name", GR);
        // The first back press only shows toast_exit and leaves the list open.
        list.onBackPressed();
        assertEquals(app.getString(R.string.toast_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
    }
}
