/*
 * Activity with no layout that copies the app's membership.db file byte for byte to
 * membership_backup.db in its external files directory. It then shows a success or failure toast
 * and closes itself.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class DbBackup extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backupDB();
	}
	
	private void backupDB() {
		
		Context myContext = getApplicationContext(); 
		
		try{
			File externalDir = myContext.getExternalFilesDir(null);
			File currentDB = myContext.getDatabasePath("membership.db");
			File backupDB = new File(externalDir,"membership_backup.db");
	
			// Try-with-resources closes both channels even when the copy throws.
			try (FileChannel src = new FileInputStream(currentDB).getChannel();
					FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
				dst.transferFrom(src, 0, src.size());
			}
			Toast.makeText(this, R.string.toast_backup_1, Toast.LENGTH_LONG).show();
		}catch(Exception e){
			Toast.makeText(this, R.string.toast_backup_0, Toast.LENGTH_LONG).show();
		}
		// Runs after either toast, so the activity finishes whatever the outcome.
		finish();
	}
}
