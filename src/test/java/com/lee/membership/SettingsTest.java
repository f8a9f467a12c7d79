/*
 * Robolectric tests drive the settings screens reached from Menu1 through real clicks, dialogs and
 * list adapters. Each test then checks what the screens show and the rows left in membership.db.
 * Each test begins with start(), which runs the launch activity so the app's tables and seeded
 * rows exist before db is opened on the same file. The helpers chain together: a click idles the
 * main looper, follow builds whatever activity the clicked screen started, and rows or one read
 * the results back. Tests seed data through person, penalty or raw SQL on db before opening the
 * screen that reads it.
 */
package com.lee.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (Menu1's tab): groups, member numbers, income items, penalties, password, Login2. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Application app;
    /**
     * Opened on the same file the app uses, so rows written here are read by the screens and rows
     * the screens write can be queried here.
     */
    SQLiteDatabase db;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // READ_CONTACTS is granted before the launch activity runs; StartTest shows that without
        // it the launch activity asks for the permission instead of moving on.
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        // Creating the launch activity sets up the database; the intent it starts is taken off its
        // queue and dropped, so the screen it points to is never built here.
        shadowOf(Robolectric.buildActivity(MainActivity.class).create().get()).getNextStartedActivity();
        db = app.openOrCreateDatabase("membership.db", 0, null);
    }

    /**
     * Runs every task queued on the main looper, so posted work such as list refreshes, dialogs
     * and toasts has happened before a test asserts on it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen the given activity started last. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the oldest started intent off the activity's queue, so each
        // intent is followed once; if nothing was started it is null and the next line throws.
        Intent it = shadowOf(from).getNextStartedActivity();
        // Fails fast when the click opened a different screen than the test expects.
        assertEquals(cls.getName(), it.getComponent().getClassName());
        // setup() runs create, start, postCreate and resume with the real intent, so any extras
        // the caller put into it reach the new screen.
        ActivityController<T> c = Robolectric.buildActivity(cls, it).setup();
        idle();
        return c;
    }

    /** Clicks a menu button and opens what it starts. */
    <T extends Activity> ActivityController<T> fromMenu(int btn, Class<T> cls) {
        // A fresh Menu1 is built on each call, so every fromMenu opens the target screen anew and
        // its data is read again from the database.
        Menu1 menu = Robolectric.buildActivity(Menu1.class).setup().get();
        click(menu, btn);
        return follow(menu, cls);
    }

    /**
     * performClick only runs the listener synchronously; the idle afterwards lets anything the
     * listener posted finish before the test goes on.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Sets text without a click or idle, so nothing reacts until a later click reads the field.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Works for any TextView subclass, EditTexts included, and returns the text as it is now.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses the dialog's negative button, which the app labels 확인 and uses to act. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Dialog buttons only exist once the dialog is shown, so this must come right after the
        // step that opened it; getLatestDialog returns the most recently shown dialog.
        idle();
    }

    /** The row texts shown by a list's adapter (the view id names the text in each row). */
    static String rows(AdapterView<?> list, int textId) {
        // Each row's text is followed by a bar, so rows "a" and "b" give "a|b|", and an empty or
        // missing adapter gives "".
        StringBuilder sb = new StringBuilder();
        Adapter ad = list.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            // Passing null as convertView makes the adapter inflate a new row, so the texts come
            // from its current data rather than from views on screen.
            View row = ad.getView(i, null, list);
            // A textId of 0 means each row is itself a TextView, as in the penalty totals list.
            sb.append(textId == 0 ? ((TextView) row).getText() : ((TextView) row.findViewById(textId)).getText()).append('|');
        }
        return sb.toString();
    }

    /**
     * Fires the list's item-click listener with a freshly built row, its position and the
     * adapter's id for it, then idles so a screen it starts or a dialog it closes is settled.
     */
    static void tapRow(ListView list, int pos) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getItemIdAtPosition(pos));
        idle();
    }

    /**
     * Clicks the checkbox inside a freshly built row, which reaches whatever listener the adapter
     * set on it; no idle follows, and the delete click that comes later acts on the checked rows.
     */
    static void checkRow(ListView list, int pos) {
        ((CheckBox) list.getAdapter().getView(pos, null, list).findViewById(R.id.checkstate)).performClick();
    }

    /**
     * Returns the first column of the first row as a string, so count(*) reads as "2"; the query
     * must return at least one row.
     */
    String one(String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }

    /**
     * Bound arguments keep a quote in a name such as 철수'네 from breaking the statement; an empty gr
     * makes a member without a group.
     */
    void person(String name, String gr, String ttype) {
        db.execSQL("insert into person_info(person_name,gr_name,ttype) values(?,?,?)", new Object[]{name, gr, ttype});
    }

    /**
     * The first back press on the menu only shows the exit toast and does not finish the activity.
     */
    @Test
    public void menuFirstBackPressShowsExitToast() {
        Menu1 menu = Robolectric.buildActivity(Menu1.class).setup().get();
        menu.onBackPressed();
        assertEquals(app.getString(R.string.toast_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void groupsAreListedAddedRenamedAndDeleted() {
        // The member with an empty group shows that a rename touches only rows whose gr_name
        // matched the old name.
        person("김철수", "개나리회", "회원");
        person("무소속", "", "회원");
        ActivityController<Gr_list> c = fromMenu(R.id.btnGr, Gr_list.class);
        Gr_list gr = c.get();
        ListView list = (ListView) gr.findViewById(R.id.listView);

        // The create dialog takes a number and a name; with number 0 the new group is listed
        // before the seeded 개나리회.
        click(gr, R.id.btnCreate);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editNum)).setText("0");
        ((EditText) d.findViewById(R.id.editItem)).setText("진달래회");
        confirm();
        assertEquals("진달래회|개나리회|", rows(list, R.id.item_name));

        // a name that exists already is refused
        click(gr, R.id.btnCreate);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editItem)).setText("개나리회");
        confirm();
        assertEquals(app.getString(R.string.name_check), ShadowToast.getTextOfLatestToast());
        // The refused name leaves exactly the two group rows, which item_info marks with
        // note1='gr'.
        assertEquals("2", one("select count(*) from item_info where note1='gr'"));

        // rename 개나리회: its members follow, the members without a group do not
        tapRow(list, 1);
        // Row 1 is 개나리회, and tapping it starts the edit screen with that name filled in.
        Gr_name_edit edit = follow(gr, Gr_name_edit.class).get();
        assertEquals("개나리회", text(edit, R.id.editItem));
        type(edit, R.id.editItem, "목련회");
        // Saving finishes the edit screen and rewrites gr_name on 김철수 only, the one member whose
        // group matched.
        click(edit, R.id.btnSave);
        assertTrue(edit.isFinishing());
        assertEquals("목련회", one("select gr_name from person_info where person_name='김철수'"));
        assertEquals("", one("select gr_name from person_info where person_name='무소속'"));
        // The list is read again only after its activity goes through pause and resume, and then
        // shows the renamed group in place.
        c.pause().resume();
        idle();
        assertEquals("진달래회|목련회|", rows(list, R.id.item_name));

        // Checking row 0 and deleting it after confirmation removes 진달래회 and leaves 목련회.
        checkRow(list, 0);
        click(gr, R.id.btnDel);
        confirm();
        assertEquals("목련회|", rows(list, R.id.item_name));
    }

    @Test
    public void groupRenameToAnExistingNameIsRefused() {
        // A second group with num 2 is added; row 0 stays the seeded 개나리회, stored under _id 5.
        db.execSQL("insert into item_info(num,item_name,note1) values(2,'진달래회','gr')");
        Gr_list gr = fromMenu(R.id.btnGr, Gr_list.class).get();
        tapRow((ListView) gr.findViewById(R.id.listView), 0);
        Gr_name_edit edit = follow(gr, Gr_name_edit.class).get();
        type(edit, R.id.editItem, "진달래회");
        // Renaming it to the other group's name shows the name_check toast, keeps the edit screen
        // open and leaves the row unchanged.
        click(edit, R.id.btnSave);
        assertEquals(app.getString(R.string.name_check), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("개나리회", one("select item_name from item_info where _id=5"));
    }

    @Test
    public void memberNumbersAreSavedAndOrderTheList() {
        person("김철수", "개나리회", "회원");
        person("이영희", "개나리회", "회원");
        // The 비회원 member is left out of the numbering list, which shows only the 회원 members of the
        // selected group.
        person("박손님", "개나리회", "비회원");
        db.execSQL("insert into item_info(num,item_name,note1) values(2,'진달래회','gr')");
        // 최진달 belongs to the second group and appears only once the spinner switches to it.
        person("최진달", "진달래회", "회원");
        Person_num pn = fromMenu(R.id.btnNum, Person_num.class).get();
        ListView list = (ListView) pn.findViewById(R.id.listview);
        assertEquals("김철수|이영희|", rows(list, R.id.editText1));
        // Members with no number saved yet show 0.
        assertEquals("0|0|", rows(list, R.id.editText2));

        ((EditText) list.getAdapter().getView(0, null, list).findViewById(R.id.editText2)).setText("10");
        ((EditText) list.getAdapter().getView(1, null, list).findViewById(R.id.editText2)).setText("9");
        // The numbers were typed into freshly built row views; saving still stores them, shows the
        // saved toast and finishes the screen.
        click(pn, R.id.btnSave);
        assertEquals("저장되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(pn.isFinishing());

        // numbers sort as numbers, and the spinner switches groups
        pn = fromMenu(R.id.btnNum, Person_num.class).get();
        list = (ListView) pn.findViewById(R.id.listview);
        // Reopened, the list orders by number as a number: 9 comes before 10, where text order
        // would put "10" first.
        assertEquals("이영희|김철수|", rows(list, R.id.editText1));
        assertEquals("9|10|", rows(list, R.id.editText2));
        ((Spinner) pn.findViewById(R.id.searchGr)).setSelection(1);
        // Selecting the spinner's second entry, 진달래회, reloads the list for that group once the
        // looper idles.
        idle();
        assertEquals("최진달|", rows(list, R.id.editText1));
    }

    @Test
    public void memberNumbersOpenForAGroupNamedWithAQuoteAndSaveWithNoGroup() {
        // The doubled quote is SQL escaping, so the seeded group becomes 철수'네 and the screen must
        // query a group name that contains a quote.
        db.execSQL("update item_info set item_name='철수''네' where note1='gr'");
        person("김철수", "철수'네", "회원");
        Person_num pn = fromMenu(R.id.btnNum, Person_num.class).get();
        assertEquals("김철수|", rows((ListView) pn.findViewById(R.id.listview), R.id.editText1));

        // With every group row deleted, saving the empty screen must still finish it.
        db.execSQL("delete from item_info where note1='gr'");
        pn = fromMenu(R.id.btnNum, Person_num.class).get();
        click(pn, R.id.btnSave);
        assertTrue(pn.isFinishing());
    }

    @Test
    public void incomeItemsAreAddedRenamedAndDeleted() {
        // A past payment under 찬조금 lets the test check that renaming an item also rewrites
        // income_info.
        db.execSQL("insert into income_info(person_id,ddate,item_name,amount,gr_name) values(1,'2024.01.05','찬조금',5000,'개나리회')");
        ActivityController<Item_name_list> c = fromMenu(R.id.btnItem, Item_name_list.class);
        Item_name_list items = c.get();
        ListView list = (ListView) items.findViewById(R.id.listView);
        // The four seeded income items are listed in their stored order.
        assertEquals("회비|벌금|찬조금|기타|", rows(list, R.id.item_name));

        click(items, R.id.btnCreate);
        Item_name_create create = follow(items, Item_name_create.class).get();
        // Number 5 places 후원금 after the four seeded items.
        type(create, R.id.editNum, "5");
        type(create, R.id.editItem, "후원금");
        click(create, R.id.btnSave);
        assertTrue(create.isFinishing());
        c.pause().resume();
        idle();
        assertEquals("회비|벌금|찬조금|기타|후원금|", rows(list, R.id.item_name));

        // renaming and renumbering: the past payment follows the name
        tapRow(list, 2);
        Item_name_edit edit = follow(items, Item_name_edit.class).get();
        // Row 2 is 찬조금, whose stored number is 3.
        assertEquals("3", text(edit, R.id.editNum));
        assertEquals("찬조금", text(edit, R.id.editItem));
        type(edit, R.id.editNum, "9");
        type(edit, R.id.editItem, "후원회비");
        click(edit, R.id.btnSave);
        // The rename is applied to the existing income_info row as well.
        assertEquals("후원회비", one("select item_name from income_info"));
        c.pause().resume();
        idle();
        // With number 9, 후원회비 now sorts after 후원금, which has number 5.
        assertEquals("회비|벌금|기타|후원금|후원회비|", rows(list, R.id.item_name));

        // Rows 1 and 3 are 벌금 and 후원금; both go with one confirmation.
        checkRow(list, 1);
        checkRow(list, 3);
        click(items, R.id.btnDel);
        confirm();
        assertEquals("회비|기타|후원회비|", rows(list, R.id.item_name));
    }

    /**
     * penalty_info must already exist, which opening the penalty list from the menu ensures.
     */
    void penalty(int person, int amount, String ddate, String note) {
        db.execSQL("insert into penalty_info(person_id,amount,ddate,note) values(?,?,?,?)", new Object[]{person, amount, ddate, note});
    }

    @Test
    public void penaltyIsAddedForAChosenMemberAndDate() {
        person("김철수", "개나리회", "회원");
        person("이영희", "개나리회", "회원");
        person("박손님", "개나리회", "비회원");
        ActivityController<Penalty_list> c = fromMenu(R.id.btnPenalty, Penalty_list.class);
        Penalty_list pl = c.get();
        ListView list = (ListView) pl.findViewById(R.id.listView);
        // With no penalty yet, the list has no adapter at all rather than an empty one.
        assertNull(list.getAdapter());

        click(pl, R.id.btnCreate);
        Penalty_create pc = follow(pl, Penalty_create.class).get();
        // The create screen preselects the first group.
        assertEquals("개나리회", text(pc, R.id.textGr));
        click(pc, R.id.btnChoicePerson);
        ListView members = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        // The member picker lists only the 회원 members of that group, so 박손님 is absent.
        assertEquals("김철수|이영희|", rows(members, R.id.person_name));
        tapRow(members, 1);
        assertEquals("이영희", text(pc, R.id.textName));

        click(pc, R.id.choiceDateBtn);
        Dialog cal = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = (AdapterView<?>) cal.findViewById(R.id.grid1);
        // Stepping forward at least once until grid cell 0 is blank finds a month whose first day
        // is not in the first column, so cell 0 is a padding cell.
        do cal.findViewById(R.id.next).performClick(); while (!"".equals(grid.getItemAtPosition(0)));
        String month = ((TextView) cal.findViewById(R.id.today)).getText().toString();
        // Tapping that padding cell shows the day_no toast and keeps the dialog open.
        grid.performItemClick(null, 0, 0); // a blank cell is no day
        assertEquals(app.getString(R.string.day_no), ShadowToast.getTextOfLatestToast());
        assertTrue(cal.isShowing());
        // Searches the grid for the cell labelled 15.
        int pos = 0;
        while (!"15".equals(grid.getItemAtPosition(pos))) pos++;
        grid.performItemClick(null, pos, pos);
        // A title like "YYYY년 3월" loses 월 and splits on "년 " into year and month, so the expected
        // date is "YYYY.03.15" with the month zero-padded.
        String[] ym = month.replace("월", "").split("년 ");
        assertEquals(String.format("%s.%02d.15", ym[0], Integer.parseInt(ym[1])), text(pc, R.id.textDate));

        type(pc, R.id.editAmount, "3000");
        type(pc, R.id.editNote, "지각");
        click(pc, R.id.btnSave);
        // With a member, date, amount and note, saving finishes the create screen.
        assertTrue(pc.isFinishing());
        c.pause().resume();
        idle();
        assertEquals("이영희|", rows(list, R.id.person_name));
        // The list shows amounts with thousands separators and a leading space.
        assertEquals(" 3,000|", rows(list, R.id.amount));
        assertEquals("지각|", rows(list, R.id.note));
    }

    @Test
    public void penaltiesShowPerGroupAreEditedDeletedAndTotalled() {
        db.execSQL("insert into item_info(num,item_name,note1) values(2,'진달래회','gr')");
        person("김철수", "개나리회", "회원");
        person("이영희", "개나리회", "회원");
        person("최진달", "진달래회", "회원");
        fromMenu(R.id.btnPenalty, Penalty_list.class); // creates penalty_info
        // Person ids 1, 2 and 3 are the ids the three members just inserted receive in the empty
        // person_info.
        penalty(1, 1000, "2024.03.02", "지각");
        penalty(2, 2000, "2024.03.09", "결석");
        penalty(1, 500, "2024.03.16", "지각");
        penalty(3, 700, "2024.03.16", "지각");
        // The screen opened above is discarded; this fresh open reads the four inserted penalties.
        ActivityController<Penalty_list> c = fromMenu(R.id.btnPenalty, Penalty_list.class);
        Penalty_list pl = c.get();
        ListView list = (ListView) pl.findViewById(R.id.listView);
        // The first group shows its members' three penalties; 최진달's 700 appears only under the
        // second group.
        assertEquals("김철수|김철수|이영희|", rows(list, R.id.person_name));
        ((Spinner) pl.findViewById(R.id.searchGr)).setSelection(1);
        idle();
        assertEquals("최진달|", rows(list, R.id.person_name));
        ((Spinner) pl.findViewById(R.id.searchGr)).setSelection(0);
        // The totals screen is opened with the first group selected and lists only its members.
        idle();

        click(pl, R.id.btnSum);
        Penalty_by_person sum = follow(pl, Penalty_by_person.class).get();
        // 김철수's two penalties add to 1,000 + 500 = 1,500, and 이영희 has 2,000.
        assertEquals("● 김철수 : 1,500원|● 이영희 : 2,000원|", rows((ListView) sum.findViewById(R.id.penalty_list), 0));

        // Row 2 is 이영희's penalty, _id 2; the edit screen shows its group, member and amount.
        tapRow(list, 2);
        Penalty_edit pe = follow(pl, Penalty_edit.class).get();
        assertEquals("개나리회", text(pe, R.id.textGr));
        assertEquals("이영희", text(pe, R.id.textName));
        assertEquals("2000", text(pe, R.id.editAmount));
        type(pe, R.id.editAmount, "2500");
        type(pe, R.id.editNote, "무단결석");
        click(pe, R.id.btnSave);
        // Amount and note change, while the date stays as stored.
        assertEquals("2500|2024.03.09|무단결석", one("select amount||'|'||ddate||'|'||note from penalty_info where _id=2"));

        c.pause().resume();
        idle();
        // After the reload, row 0 is 김철수's 1,000 penalty, which is deleted on confirmation.
        tapRow(list, 0);
        pe = follow(pl, Penalty_edit.class).get();
        click(pe, R.id.btnDel);
        confirm();
        assertTrue(pe.isFinishing());
        c.pause().resume();
        idle();
        assertEquals("김철수|이영희|", rows(list, R.id.person_name));
        // What remains is 김철수's 500 and 이영희's edited 2,500.
        assertEquals(" 500| 2,500|", rows(list, R.id.amount));
    }

    @Test
    public void penaltyNeedsAMemberAndTotalsOneSavedWithoutAnAmount() {
        person("김철수", "개나리회", "회원");
        Penalty_list pl = fromMenu(R.id.btnPenalty, Penalty_list.class).get();
        click(pl, R.id.btnCreate);
        Penalty_create pc = follow(pl, Penalty_create.class).get();
        // Saving before a member is picked shows a toast, keeps the screen and writes no row.
        click(pc, R.id.btnSave);
        assertEquals("회원을 선택해 주세요", ShadowToast.getTextOfLatestToast());
        assertFalse(pc.isFinishing());
        assertEquals("0", one("select count(*) from penalty_info"));

        click(pc, R.id.btnChoicePerson);
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview), 0);
        // With a member chosen, saving succeeds even though no amount was typed.
        click(pc, R.id.btnSave);
        assertTrue(pc.isFinishing());
        penalty(1, 1000, "2024.03.02", "지각");
        click(pl, R.id.btnSum);
        Penalty_by_person sum = follow(pl, Penalty_by_person.class).get();
        // Next to a 1,000 penalty, the row saved without an amount leaves 김철수's total at 1,000.
        assertEquals("● 김철수 : 1,000원|", rows((ListView) sum.findViewById(R.id.penalty_list), 0));
    }

    @Test
    public void passwordSetOpensLoginWhereOnlyTheRightOneOpensMain() {
        Pass_create pc = fromMenu(R.id.btnPass, Pass_create.class).get();
        // radio2 turns the password on; the negative button of the confirmation dialog applies it.
        click(pc, R.id.radio2);
        type(pc, R.id.editPass, "4321");
        click(pc, R.id.btnCreate);
        confirm();
        assertTrue(pc.isFinishing());
        assertEquals("비밀번호(4321)가 설정되었습니다", ShadowToast.getTextOfLatestToast());

        MainActivity start = Robolectric.buildActivity(MainActivity.class).create().get();
        // With a password stored, the launch activity now starts Login2 instead of Main.
        Login2 login = follow(start, Login2.class).get();
        type(login, R.id.pass, "1111");
        click(login, R.id.loginBtn);
        // A wrong entry shows the message, clears the field, starts nothing and keeps the login
        // screen.
        assertEquals("비밀번호가 맞지 않습니다!!", text(login, R.id.resultLabel));
        assertEquals("", text(login, R.id.pass));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        click(login, R.id.btnPass);
        assertEquals("****", text(login, R.id.viewPass));

        type(login, R.id.pass, "4321");
        click(login, R.id.loginBtn);
        // The right password starts Main and finishes the login screen.
        assertEquals(Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordIsRemovedAndTheStartGoesToMain() {
        // The stored row is set directly to an active password, 4321.
        db.execSQL("update pass_info set yesno='OO', pass_num='4321' where _id=1");
        Pass_create pc = fromMenu(R.id.btnPass, Pass_create.class).get();
        click(pc, R.id.radio2);
        // Choosing radio2 and then radio1 leaves the off choice selected, and saving it removes
        // the password with no dialog.
        click(pc, R.id.radio1);
        click(pc, R.id.btnCreate);
        assertEquals("비밀번호가 해제되었습니다", ShadowToast.getTextOfLatestToast());
        assertEquals("XX", one("select yesno from pass_info where _id=1"));
        MainActivity start = Robolectric.buildActivity(MainActivity.class).create().get();
        // With yesno back to XX, the launch activity goes straight to Main.
        assertEquals(Main.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordIsNotSetWhenEmptyOrWhenTheDialogIsCancelled() {
        Pass_create pc = fromMenu(R.id.btnPass, Pass_create.class).get();
        click(pc, R.id.radio2);
        // radio2 with an empty field shows a toast and keeps the screen.
        click(pc, R.id.btnCreate);
        assertEquals("비밀번호를 입력해 주세요", ShadowToast.getTextOfLatestToast());
        assertFalse(pc.isFinishing());

        pc = fromMenu(R.id.btnPass, Pass_create.class).get();
        click(pc, R.id.radio2);
        type(pc, R.id.editPass, "4321");
        // The dialog this opens is closed with its positive button, which does not apply the
        // password: the screen stays and pass_info keeps its seeded XX and 1111.
        click(pc, R.id.btnCreate);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(pc.isFinishing());
        assertEquals("XX|1111", one("select yesno||'|'||pass_num from pass_info where _id=1"));
    }

    @Test
    public void loginFirstBackPressShowsExitToast() {
        // Built directly, Login2 handles the first back press as the menu does: exit toast,
        // activity still running.
        Login2 login = Robolectric.buildActivity(Login2.class).setup().get();
        login.onBackPressed();
        assertEquals(app.getString(R.string.toast_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
