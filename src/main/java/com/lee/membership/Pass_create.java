/*
 * Sets or clears the app password stored in row _id 1 of pass_info. The radio group chooses
 * between "XX" (no password) and "OO" (password on), and the create button acts on that choice.
 * "XX" clears the flag at once. "OO" needs a non-empty entry and a confirmation dialog before the
 * flag and password are written. The screen closes after either write and stays open otherwise.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

/* 암호설정 */
public class Pass_create extends Activity {
	
	/**
	 * Starts as "XX", the value radio1 sets, so pressing the button without touching the radios
	 * clears the password.
	 */
	String sel="XX";

	private EditText editPass;
	private Button btnCreate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pass_create);
		
		btnCreate     = (Button) findViewById(R.id.btnCreate);
		
		RadioGroup  rg = (RadioGroup) findViewById(R.id.radioGroup1); 
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// 정의한 RadioGroup의 체크가 변경되었을때 호출된다.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id leaves sel unchanged.
				if (checkedId == R.id.radio1) {
					sel = "XX";
				} else if (checkedId == R.id.radio2) {
					sel = "OO";
				}
			}
		});
		
        editPass     = (EditText) findViewById(R.id.editPass);
		
		btnCreate.setOnClickListener(new View.OnClickListener() {
			 
			public void onClick(View v) {
				
				String pass_num = editPass.getText().toString();
				
				// 암호등록을 선택하지 않고 편집 완료했을 시
                if(sel.equals("XX")) {
                	SQLiteDatabase db = openOrCreateDatabase("membership.db",MODE_PRIVATE,
                			null);
                	
            		// Only the yesno flag changes, and the stored pass_num stays in the row. If
            		// row 1 does not exist, the update changes nothing and the toast still shows.
            		String QUERY="update pass_info set yesno='XX' where _id=1";
            		db.execSQL(QUERY);
            		Toast.makeText( Pass_create.this, "비밀번호가 해제되었습니다", Toast.LENGTH_LONG).show();
                	
					finish();
				}
                
                // 암호등록을 선택하고 암호창을 입력하지 않고 편집 완료했을 시
                else if(sel.equals("OO") && pass_num.equals("")) {
                	Toast.makeText( Pass_create.this, "비밀번호를 입력해 주세요",
							Toast.LENGTH_LONG).show();
                }
				
                // 암호등록을 선택하고 암호를 입력했을 시
                else if(sel.equals("OO") && !pass_num.equals("")) {
                	
					AlertDialog.Builder builder = new AlertDialog.Builder(Pass_create.this);
					builder.setMessage("비밀번호를 잊어버리면 앱을 이용할 수 없습니다." + "비밀번호를 설정하시겠습니까?");
					// The positive button, labelled 취소, only closes the dialog and leaves the
					// screen open.
					builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    dialog.cancel();
		            }
					});
						
					// The negative button, labelled 확인, is the one that writes the password and
					// closes the screen.
					builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
							 
							 // Read again when the user confirms, shadowing the outer value,
							 // because this listener runs later than the click that built the
							 // dialog.
							 String pass_num = editPass.getText().toString();
	                         
	                         SQLiteDatabase db = openOrCreateDatabase("membership.db",MODE_PRIVATE,
	                     			null);

	                         String QUERY2="update pass_info set yesno='OO', " + "pass_num=?"+" where _id=1";
	                         
	                         Toast.makeText( Pass_create.this, "비밀번호("+pass_num+")가 설정되었습니다",
	 								  Toast.LENGTH_LONG).show();
	                         	
	                         // The password is bound as an argument, not joined into the SQL text.
	                         db.execSQL(QUERY2, new Object[] { pass_num });
	                         db.close();
	                         
	                         finish();

	                        }
					});
						builder.show();
				}
				
            }

        });
  
	}
    
}
