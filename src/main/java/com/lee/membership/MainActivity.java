/*
 * Acts as the launch gate: it waits for READ_CONTACTS, then opens membership.db, creates whichever
 * of eight tables are missing, seeds some of them, and starts Login2 or Main. checkPermissionF
 * either calls loginApp at once, asks the system for the permission, or shows a dialog that leads
 * to the settings page. onRequestPermissionsResult and onRestart are the two later ways into
 * loginApp. Each checkTableIsCreated method counts the sqlite_master entries with its table's
 * name. Only when that count is zero does it run the CREATE and any seed inserts, so seeding
 * happens once per database file.
 */
package com.lee.membership;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class MainActivity extends Activity {
    /**
     * Request code that onRequestPermissionsResult matches, so it knows the result belongs to the
     * READ_CONTACTS request made in checkPermissionF.
     */
    private static final int MY_PERMISSION_CONTACTS = 1111;

    /**
     * Seed row for pass_info, inserted only when the table is created. Its yesno value 'XX' makes
     * loginApp start Main until something stores 'OO' in the row with _id 1.
     */
    private final String Q_INSERT_PASS = "insert into pass_info(pass_num,yesno) values('1111','XX')";
    /**
     * loginApp reads only the yesno column of the row with _id 1, which on a new table is the
     * AUTOINCREMENT id given to the seed row.
     */
    private static final String Q_CREATE_PASS = "CREATE TABLE pass_info (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "pass_num TEXT," +
            "yesno TEXT," +
            "note TEXT);";

    /**
     * Fifteen holiday rows for holiday2_info. cate is solar ('양력') or lunar ('음력'), and ddate is
     * mmon and dday joined by a dot; for example '08' and '15' give '08.15'.
     */
    private final String Q_INSERT_a01 ="insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','01','01','01.01','신정')";
    private final String Q_INSERT_a02 ="insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','01','01','01.01','설날')";
    private final String Q_INSERT_a03 ="insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','01','02','01.02','대체')";

    private final String Q_INSERT_a04 ="insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','03','01','03.01','3.1절')";

    private final String Q_INSERT_a05 ="insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','04','08','04.08','석가탄신일')";

    private final String Q_INSERT_a06 ="insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','05','05','05.05','어린이날')";
    private final String Q_INSERT_a07 ="insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','06','06','06.06','현충일')";
    private final String Q_INSERT_a08 ="insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','08','15','08.15','광복절')";
    private final String Q_INSERT_a09 ="insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','08','14','08.14','대체')";
    private final String Q_INSERT_a10 ="insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','08','15','08.15','추석')";
    private final String Q_INSERT_a11 ="insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','08','16','08.16','대체')";

    private final String Q_INSERT_a12 ="insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','10','03','10.03','개천절')";
    private final String Q_INSERT_a13 ="insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','10','09','10.09','한글날')";
    private final String Q_INSERT_a14 ="insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','12','25','12.25','성탄절')";
    private final String Q_INSERT_a15 ="insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','12','30','12.30','대체')";

    /**
     * Seed rows for item_info: num 1 to 4 carry note1 'in', while the fifth reuses num 1 with
     * note1 'gr'. So num alone does not pick out one row; it must be read together with note1.
     */
    private final String Q_INSERT_01 ="insert into item_info(num,item_name,note1) values(1,'회비','in')";
    private final String Q_INSERT_02 ="insert into item_info(num,item_name,note1) values(2,'벌금','in')";
    private final String Q_INSERT_03 ="insert into item_info(num,item_name,note1) values(3,'찬조금','in')";
    private final String Q_INSERT_04 ="insert into item_info(num,item_name,note1) values(4,'기타','in')";
    private final String Q_INSERT_05 ="insert into item_info(num,item_name,note1) values(1,'개나리회','gr')";
    /**
     * Single seed row for day_info, with note set to an empty string.
     */
    private final String Q_INSERT_DAY = "insert into day_info(ddate,note) values('2019.07.01','')";


    private static final String Q_CREATE_DAY = "CREATE TABLE day_info (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "ddate TEXT," +
            "note TEXT);";

    /**
     * amount is kept as an integer and again as text in s_amount. person_id points at
     * person_info._id only by value, since no foreign key is declared.
     */
    private static final String Q_CREATE_INCOME = "CREATE TABLE income_info (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "person_id integer," +
            "ddate TEXT," +
            "item_name TEXT," +
            "amount integer," +
            "s_amount TEXT," +
            "gr_name TEXT," +
            "note1 TEXT," +
            "note2 TEXT);";
    /**
     * Same amount and s_amount pair as income_info, but keyed by event_name instead of a person.
     */
    private static final String Q_CREATE_SPEND = "CREATE TABLE spend_info (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "ddate TEXT," +
            "event_name TEXT," +
            "amount integer," +
            "s_amount TEXT," +
            "gr_name TEXT," +
            "note1 TEXT," +
            "note2 TEXT);";
    private static final String Q_CREATE_HOLIDAY_TABLE = "CREATE TABLE holiday2_info (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "cate TEXT," +
            "mmon TEXT," +
            "dday TEXT," +
            "ddate TEXT," +
            "title TEXT," +
            "note TEXT," +
            "note1 TEXT);";
    /**
     * Links an event_id to a person_id through plain integers, with no constraints declared.
     */
    private static final String Q_CREATE_ATTEND_TABLE = "CREATE TABLE attend_info (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "event_id integer," +
            "person_id integer," +
            "note TEXT);";

    private static final String Q_CREATE_PERSON = "CREATE TABLE person_info (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "person_name TEXT," +
            "tele TEXT," +
            "gr_name TEXT," +
            "addr TEXT," +
            "reg_date TEXT," +
            "ttype TEXT," +
            "note1 TEXT," +
            "note2 TEXT);";
    /**
     * hard_amount is not part of this schema. loginApp adds it with ALTER TABLE, so new and
     * existing databases end up with the same columns.
     */
    private static final String Q_CREATE_ITEM = "CREATE TABLE item_info (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "num integer," +
            "item_name TEXT," +
            "note1 TEXT," +
            "note2 TEXT);";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The database is not touched here. loginApp runs only once READ_CONTACTS is granted,
        // either right away in checkPermissionF or later from onRequestPermissionsResult or
        // onRestart.
        super.onCreate(savedInstanceState);
        checkPermissionF();
    }

    /**
     * Runs only once READ_CONTACTS is granted. It opens or creates membership.db, brings the
     * schema up to date and reads the yesno flag. It starts Login2 when the flag equals 'OO' and
     * Main otherwise, and finishes this activity in both cases so Back does not return here.
     */
    private void loginApp(){
        SQLiteDatabase db = openOrCreateDatabase ("membership.db", MODE_PRIVATE, null);

        // The table checks must run before the item_info and pass_info queries below, because on a
        // first launch those tables do not exist yet.
        checkTableIsCreated(db);
        checkTableIsCreated_income(db);
        checkTableIsCreated_spend(db);
        checkTableIsCreated_holiday(db);
        checkTableIsCreated_attend(db);
        checkTableIsCreated_person(db);
        checkTableIsCreated_item(db);
        checkTableIsCreated_day(db);

        // getColumnIndex returns -1 when item_info lacks hard_amount, even if the table has no
        // rows, and that triggers the ALTER once. On later launches the column is found and the
        // ALTER is skipped; running it a second time would fail with a duplicate column error.
        Cursor cx = db.rawQuery("SELECT * FROM item_info", null);
        int hardAmountColumnIndex = cx.getColumnIndex("hard_amount");
        cx.close();
        if (hardAmountColumnIndex < 0) {
            String Q_ALTER_a01 = "ALTER TABLE item_info ADD COLUMN hard_amount INTEGER null;";
            db.execSQL(Q_ALTER_a01);
        }

        // Default kept when pass_info has no row with _id 1, so a missing row leads to Main.
        String yesno = "XX";
        String Q_SELECT_YESNO = "select yesno from pass_info where _id=1";

        Cursor c = db.rawQuery (Q_SELECT_YESNO, null);
        if(c.moveToNext()) {
            int yesno_idx = c.getColumnIndex("yesno");
            yesno = c.getString(yesno_idx);
        }
        c.close();

        // Exact text comparison: only 'OO' opens Login2, and the seeded 'XX' or any other value
        // opens Main.
        if(yesno.equals("OO")){
            Intent it = new Intent(MainActivity.this, Login2.class);
            startActivity(it);
            finish();
        }else{
            Intent it = new Intent(MainActivity.this, Main.class);
            startActivity(it);
            finish();
        }
    }


    /**
     * count(*) filtered by name returns one row holding 0 or 1, and the loop just reads that
     * single value. On 0 the table is created and its seed row inserted right after, so the insert
     * never runs against an existing table.
     */
    private void checkTableIsCreated(SQLiteDatabase db) {

        //table이 있는지 확인 하기
        Cursor cursor = db.query("sqlite_master", new String[]{"count(*)"},
                "name=?", new String[]{"pass_info"}, null, null, null);
        int cnt = 0;
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            cnt=cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();

        if(cnt == 0){
            db.execSQL(Q_CREATE_PASS);
            db.execSQL(Q_INSERT_PASS);//1111, XX
        }
    }

    /**
     * Same sqlite_master check as checkTableIsCreated. income_info is created empty.
     */
    private void checkTableIsCreated_income(SQLiteDatabase db) {
        Cursor mc = db.query("sqlite_master", new String[]{"count(*)"},"name=?", new String[]{"income_info"}, null, null, null);
        int cnt = 0;
        mc.moveToFirst();
        while (!mc.isAfterLast()) {
            cnt=mc.getInt(0);
            mc.moveToNext();
        }
        mc.close();
        if(cnt == 0){
            db.execSQL(Q_CREATE_INCOME);
        }
    }
    /**
     * Same check; spend_info is created empty.
     */
    private void checkTableIsCreated_spend(SQLiteDatabase db) {
        Cursor mc = db.query("sqlite_master", new String[]{"count(*)"},"name=?", new String[]{"spend_info"}, null, null, null);
        int cnt = 0;
        mc.moveToFirst();
        while (!mc.isAfterLast()) {
            cnt=mc.getInt(0);
            mc.moveToNext();
        }
        mc.close();
        if(cnt == 0){
            db.execSQL(Q_CREATE_SPEND);
        }
    }
    /**
     * The fifteen rows go in from a01 to a15 only when the table is first created. Editing the
     * Q_INSERT_a constants later leaves rows already stored in an existing database unchanged.
     */
    private void checkTableIsCreated_holiday(SQLiteDatabase db) {
        Cursor mc = db.query("sqlite_master", new String[]{"count(*)"},"name=?", new String[]{"holiday2_info"}, null, null, null);
        int cnt = 0;
        mc.moveToFirst();
        while (!mc.isAfterLast()) {
            cnt=mc.getInt(0);
            mc.moveToNext();
        }
        mc.close();
        if(cnt == 0){//table이 없으면 table생성후 자료 입력
            db.execSQL(Q_CREATE_HOLIDAY_TABLE);
            db.execSQL(Q_INSERT_a01);
            db.execSQL(Q_INSERT_a02);
            db.execSQL(Q_INSERT_a03);
            db.execSQL(Q_INSERT_a04);
            db.execSQL(Q_INSERT_a05);
            db.execSQL(Q_INSERT_a06);
            db.execSQL(Q_INSERT_a07);
            db.execSQL(Q_INSERT_a08);
            db.execSQL(Q_INSERT_a09);
            db.execSQL(Q_INSERT_a10);

            db.execSQL(Q_INSERT_a11);
            db.execSQL(Q_INSERT_a12);
            db.execSQL(Q_INSERT_a13);
            db.execSQL(Q_INSERT_a14);
            db.execSQL(Q_INSERT_a15);
        }
    }

    /**
     * Same check; attend_info is created empty.
     */
    private void checkTableIsCreated_attend(SQLiteDatabase db) {
        Cursor mc = db.query("sqlite_master", new String[]{"count(*)"},"name=?", new String[]{"attend_info"}, null, null, null);
        int cnt = 0;
        mc.moveToFirst();
        while (!mc.isAfterLast()) {
            cnt=mc.getInt(0);
            mc.moveToNext();
        }
        mc.close();
        if(cnt == 0){//table이 없으면 table생성
            db.execSQL(Q_CREATE_ATTEND_TABLE);
        }
    }
    /**
     * Same check; person_info is created empty.
     */
    private void checkTableIsCreated_person(SQLiteDatabase db) {
        Cursor mc = db.query("sqlite_master", new String[]{"count(*)"},"name=?", new String[]{"person_info"}, null, null, null);
        int cnt = 0;
        mc.moveToFirst();
        while (!mc.isAfterLast()) {
            cnt=mc.getInt(0);
            mc.moveToNext();
        }
        mc.close();
        if(cnt == 0){
            db.execSQL(Q_CREATE_PERSON);
        }
    }

    /**
     * The seed rows are inserted only into a new table. loginApp adds hard_amount afterwards, so
     * these five rows keep it null.
     */
    private void checkTableIsCreated_item(SQLiteDatabase db) {
        Cursor mc = db.query("sqlite_master", new String[]{"count(*)"},"name=?", new String[]{"item_info"}, null, null, null);
        int cnt = 0;
        mc.moveToFirst();
        while (!mc.isAfterLast()) {
            cnt=mc.getInt(0);
            mc.moveToNext();
        }
        mc.close();
        if(cnt == 0){
            db.execSQL(Q_CREATE_ITEM);
            db.execSQL(Q_INSERT_01);
            db.execSQL(Q_INSERT_02);
            db.execSQL(Q_INSERT_03);
            db.execSQL(Q_INSERT_04);
            db.execSQL(Q_INSERT_05);
        }
    }
    /**
     * Same check, plus the one day_info seed row on creation.
     */
    private void checkTableIsCreated_day(SQLiteDatabase db) {
        Cursor c2 = db.query("sqlite_master", new String[]{"count(*)"},"name=?", new String[]{"day_info"}, null, null, null);
        int cnt = 0;
        c2.moveToFirst();
        while (!c2.isAfterLast()) {
            cnt=c2.getInt(0);
            c2.moveToNext();
        }
        c2.close();
        if(cnt == 0){
            db.execSQL(Q_CREATE_DAY);
            db.execSQL(Q_INSERT_DAY);
        }
    }

    /**
     * There are three outcomes: a granted permission goes straight to loginApp, a denial with a
     * rationale shows a dialog, and a denial without one asks the system.
     */
    private void checkPermissionF() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_DENIED) {
            // Rationale path. The dialog cannot be dismissed by tapping outside, and neither
            // button calls loginApp. The user either goes to this app's settings page, and
            // onRestart goes on once the permission is on there, or leaves.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)){

                new AlertDialog.Builder(this)
                        .setTitle("주소록 권한 설정")
                        .setMessage("권한-주소록-허용 해주세요.")
                        .setNeutralButton("권한 설정하러 가기",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface,
                                                        int i) {
                                        // Opens this app's details page in system settings, chosen
                                        // by a package: URI built from getPackageName.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivity(intent);
                                    }
                                })
                        .setPositiveButton("취소",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface,
                                                        int i) {
                                        // This button closes the activity without ever opening the
                                        // database.
                                        finish();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
            } else {
                // The result arrives in onRequestPermissionsResult tagged with
                // MY_PERMISSION_CONTACTS.
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSION_CONTACTS);
            }
        }else{
            loginApp();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from this app's settings page, where the permission may have been switched on.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            // loginApp finishes this activity, so after one successful pass there is no later
            // restart to repeat it.
            loginApp();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_CONTACTS: {
                // Any entry below PERMISSION_GRANTED (0), such as PERMISSION_DENIED (-1), shows
                // the toast and returns without opening the database. An empty grantResults array
                // skips the loop and reaches loginApp.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] < PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this,
                                "해당 권한을 활성화 하셔야 합니다.",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                loginApp();
            }
        }
    }
}
