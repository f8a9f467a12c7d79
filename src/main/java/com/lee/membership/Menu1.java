/*
 * Main menu that sends each of its fourteen listed buttons to its own screen class. onCreate looks
 * up every id in btnR and registers this activity as their shared click listener. onClick then
 * matches the clicked view against buttons by index. Backup and restore have their own listeners,
 * which start DbBackup or DbRestore only from the confirm choice of a dialog. onBackPressed
 * requires two presses within two seconds to leave.
 */
package com.lee.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class Menu1 extends Activity implements View.OnClickListener {
	private Button[] buttons;

	private Button btnBackup = null;
	private Button btnRestore = null;
	 
	/**
	 * Order matters here. onClick identifies a button by its index in this array, so index 4
	 * (btnMemo) opens Memo_list, and inserting or reordering ids shifts every mapping after it.
	 */
	private int[] btnR = {
		R.id.btnGr,
		R.id.btnNum,
		R.id.btnItem,
		R.id.btnDiary,
		R.id.btnMemo,
		R.id.btnPenalty,
		R.id.btnPass,
		R.id.btnHoliday,
		R.id.btnExcel,
		R.id.btnDelete,
		R.id.btnAppTest, 
		R.id.btnApp1,
		R.id.btnAppShare,
		R.id.btnApp2
	};
	
	/** Called when the activity is first created. */
	@Override	
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		
		btnBackup = (Button)findViewById(R.id.btnBackup);
		btnRestore = (Button)findViewById(R.id.btnRestore);
		
		// 배열을 초기화한다.
		buttons = new Button[btnR.length];
		for (int i = 0; i < btnR.length; i++) {
			buttons[i] = (Button)findViewById(btnR[i]);
			buttons[i].setOnClickListener(this);
		}

		btnBackup.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) { 
						AlertDialog.Builder builder = new AlertDialog.Builder( Menu1.this );
						builder.setMessage("백업하시겠습니까? 내부저장소에 백업 파일이 생성됩니다");
						// The positive button carries the cancel text and only dismisses. The
						// negative button, with the confirm text, starts the next screen.
						builder.setPositiveButton("취소", 
								new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, 
										int which) { 
									dialog.cancel();
								} 
							} ); 
						builder.setNegativeButton("확인",
								new DialogInterface.OnClickListener() {
								public void onClick( DialogInterface dialog, int which ) {
									Intent intent = new Intent(Menu1.this, DbBackup.class);
									startActivity(intent);
								}
						} ); 

						builder.show(); 
					 }; 
		}); 

		btnRestore.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder( Menu1.this );
						builder.setMessage("백업받은 데이터가 최신 데이터가 아니라면 먼저 데이터 백업후 복원하십시오. 복원하시겠습니까?");
						builder.setPositiveButton("취소",
								new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) { 
									dialog.cancel();
								} 
							} ); 
						builder.setNegativeButton("확인",
								new DialogInterface.OnClickListener(){
								public void onClick( DialogInterface dialog, int which ) {
									Intent intent = new Intent(Menu1.this, DbRestore.class);
									startActivity(intent);
								}
						} ); 
						builder.show(); 
					 }
				}); 
	}
	
	@Override
	public void onClick(View v) {
		Intent it = null;
		// Compares references against the stored Button objects. Every view reaching this listener
		// was registered in the btnR loop, and each index 0 to 13 has a branch, so one branch
		// always matches.
		if (v == buttons[0]) {
			it = new Intent(this, Gr_list.class);
		} else if (v == buttons[1]) {
			it = new Intent(this, Person_num.class);	
		} else if (v == buttons[2]) {
			it = new Intent(this, Item_name_list.class);		
		} else if (v == buttons[3]) {
			it = new Intent(this, Diary_cal.class);
		} else if (v == buttons[4]) {
			it = new Intent(this, Memo_list.class);
		} else if (v == buttons[5]) {
			it = new Intent(this, Penalty_list.class);
		} else if (v == buttons[6]) {
			it = new Intent(this, Pass_create.class);
		} else if (v == buttons[7]) {
			it = new Intent(this, Holiday_list.class);
		} else if (v == buttons[8]) {
			it = new Intent(this, Data_excel_2.class);
		} else if (v == buttons[9]) {
			it = new Intent(this, Data_delete.class);
		} else if (v == buttons[10]) {
			it = new Intent(this, App_test.class);
		} else if (v == buttons[11]) {
			it = new Intent(this, App_link1.class);
		} else if (v == buttons[12]) {
			it = new Intent(this, App_share.class);
		} else if (v == buttons[13]) {
			it = new Intent(this, App_link2.class);
		}
		startActivity(it);
	}
 
	
	/**
	 * m_isPressedBackButton marks a first press that is still waiting for a second. m_startTime
	 * records when that first press happened.
	 */
	boolean m_isPressedBackButton; 
	long m_startTime, m_endTime;
	
	public void onBackPressed() {
		m_endTime = System.currentTimeMillis();
		// Example: a first press at 10,000 ms shows the toast. A second press at 11,500 ms comes
		// 1,500 ms later, the flag is still set, and the app exits. A second press at 12,500 ms
		// comes 2,500 ms later, so the flag resets and the toast shows again as a new first press.
		if (m_endTime - m_startTime > 2000) {
			m_isPressedBackButton = false; 
		}
		//첫 버튼 누름 처리
		if (!m_isPressedBackButton) {
			m_isPressedBackButton = true;
			m_startTime = System.currentTimeMillis();
			Toast.makeText(this, R.string.toast_exit, Toast.LENGTH_SHORT).show();
		//종료 처리
		} else { 
			// Moves the task to the background and finishes this activity, then ends the process
			// instead of leaving it cached.
			moveTaskToBack(true);
			finish();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
