/*
 * Gates entry to the app behind a passcode stored in the local membership.db SQLite file. The
 * login button compares the typed text with the pass_num value of row _id 1 in pass_info and opens
 * Main only on an exact match, while the second button shows that stored value masked. Both click
 * handlers open the database, read the single row, and close the cursor and database before using
 * the result. Back presses are timed against a two-second window, so the app exits only on a
 * second press inside it.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Login2 extends Activity {
  private TextView pass,result;
  private EditText passEdit;
  private Button btnPass,login;
  
  /**
   * Time of the last back press that showed the exit toast; it starts at 0, so the first press
   * always falls outside the two-second window.
   */
  long m_startTime;
  long m_endTime;
  /**
   * True while a first back press waits for its confirming second press.
   */
  boolean m_isPressedBackButton;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.login2);
      
      // UI 컴포넌트 참조변수
      passEdit = (EditText)findViewById(R.id.pass);
      pass = (TextView)findViewById(R.id.viewPass);
      result = (TextView)findViewById(R.id.resultLabel);
      btnPass = (Button)findViewById(R.id.btnPass);
      login = (Button)findViewById(R.id.loginBtn);

      login.setOnClickListener(new View.OnClickListener(){
              @Override
              public void onClick(View v) {
                    SQLiteDatabase db = openOrCreateDatabase("membership.db" , MODE_PRIVATE , null);
                    
                    // 데이터베이스에서 비밀번호 값을 읽어옴
                    String Q_SELECT_PASS = "select pass_num from pass_info where _id=1";
                    Cursor c = db.rawQuery(Q_SELECT_PASS, null);
                    // Stays empty when pass_info has no row with _id 1.
                    String pass_num = "";
                    if (c.moveToNext()) {
                        int pass_num_idx = c.getColumnIndex("pass_num");
                        pass_num  = c.getString(pass_num_idx);
                    }
                    c.close();
                    db.close();
                    
                    // 비밀번호 일치하는지 학인
                    String inputPass = passEdit.getText().toString(); 
                    // The match is exact string equality, so input with extra leading or trailing
                    // spaces fails it.
                    if (inputPass.equals(pass_num)) {
                        Intent it = new Intent(Login2.this, Main.class);
                        startActivity(it);
                        // Finishing removes the login screen, so Back from Main does not return
                        // here.
                        finish();
                    } else {
                        result.setText("비밀번호가 맞지 않습니다!!");
                        passEdit.setText("");
                    } 
              }
     });

      // 버튼을 생성하고 버튼을 클릭하면(onClick메소드) 이벤트를 발생시킨다
      // 2. btnPass를 클릭하면 우리가 원하는 코드를 실행시키는 역할
      
      btnPass.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View v) {
                SQLiteDatabase db = openOrCreateDatabase("membership.db" , MODE_PRIVATE , null); 
          
                String Q_SELECT_PASS = "select pass_num from pass_info where _id=1";
                Cursor c = db.rawQuery(Q_SELECT_PASS, null);
                String pass_num = "";
                if (c.moveToNext()) {
                    int pass_num_idx = c.getColumnIndex("pass_num");
                    pass_num  = c.getString(pass_num_idx);
                }
                c.close();
                db.close();
                // Only the length shows: the number itself would open the app to anyone.
                pass.setText(pass_num.replaceAll(".", "*"));
          } 

     });

  } // OnCreate 메서드 끝

  @Override
  public void onBackPressed() {

    m_endTime = System.currentTimeMillis();
    
    // If more than 2000 ms have passed since the toast, the earlier press no longer counts; for
    // example, presses at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms show the
    // toast again.
    if((m_endTime - m_startTime) > 2000) {
        m_isPressedBackButton = false;
    }
    
    if(!m_isPressedBackButton){
        m_isPressedBackButton = true;

        m_startTime = System.currentTimeMillis();
        Toast.makeText(this,R.string.toast_exit, Toast.LENGTH_SHORT).show();
    } else{
      // On a second press within the window, the task goes to the background, the activity
      // finishes and the process is ended.
      moveTaskToBack(true);
      this.finish();
      System.exit(0);
      android.os.Process.killProcess(android.os.Process.myPid() );
    }
  }
  
}
