/*
 * Robolectric tests of the launch path: the start activity needs the contacts permission, creates
 * the database and then starts Main, or Login2 when a password is stored. The shadow classes
 * listed from HostShadows are registered for every test in the class. launch runs only the start
 * activity's create and returns the intent it chose, so a test can change the database between two
 * launches and see the route change.
 */
package com.lee.membership;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.PassTabHost.class, HostShadows.PassTabSpec.class,
        HostShadows.PassTabActivity.class, HostShadows.TabActivityManager.class})
public class StartTest {
    private Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        // Granted before each test; the permission test revokes it itself.
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
    }

    private Intent launch() {
        // Each call builds a new start activity, so the route is decided again from the current
        // database.
        MainActivity start = Robolectric.buildActivity(MainActivity.class).create().get();
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void startCreatesTablesAndShowsMainWithFourTabs() {
        Intent next = launch();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());

        // The tables exist once the start activity has run, so members can be inserted before Main
        // is built.
        SQLiteDatabase db = app.openOrCreateDatabase("membership.db", 0, null);
        db.execSQL("insert into person_info(person_name,gr_name,ttype) values('김철수','개나리회','회원')");
        db.execSQL("insert into person_info(person_name,gr_name,ttype) values('이영희','개나리회','회원')");
        db.execSQL("insert into person_info(person_name,gr_name,ttype) values('박손님','개나리회','비회원')");

        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        // Main selects the first group; textCnt1 counts its two 회원 members and textCnt2 its one
        // 비회원.
        assertEquals("개나리회", ((Spinner) main.findViewById(R.id.searchGr)).getSelectedItem());
        assertEquals("2", ((TextView) main.findViewById(R.id.textCnt1)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.textCnt2)).getText().toString());
        TabHost tabs = main.getTabHost();
        // Four tabs, the first one current, and only that tab's content attached.
        assertEquals(4, tabs.getTabWidget().getChildCount());
        assertEquals(Main.TAB1, tabs.getCurrentTabTag());
        assertEquals(1, ((android.view.ViewGroup) tabs.getTabContentView()).getChildCount());
    }

    @Test
    public void permissionSwitchedOnInSettingsStartsTheAppOnReturn() {
        // Without the permission, the start activity asks for it, which Robolectric records as a
        // REQUEST_PERMISSIONS intent.
        shadowOf(app).denyPermissions("android.permission.READ_CONTACTS");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(c.get()).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        // The return cycle after the permission is granted in the settings makes the start
        // activity check again and go on to Main.
        c.pause().stop().restart().start().resume();
        assertEquals(Main.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedPasswordRoutesToLogin() {
        // The first launch creates pass_info; the second reads the stored yesno='OO' and routes to
        // Login2.
        launch();
        SQLiteDatabase db = app.openOrCreateDatabase("membership.db", 0, null);
        db.execSQL("update pass_info set yesno='OO' where _id=1");
        assertEquals(Login2.class.getName(), launch().getComponent().getClassName());
    }
}
