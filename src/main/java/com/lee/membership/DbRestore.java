/*
 * Copies membership_backup.db from the external files directory over the live membership.db, the
 * reverse of the backup activity. It then shows a toast for the outcome and finishes.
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

public class DbRestore extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoreDB();
	}
	
	private void restoreDB() {
		
		Context myContext = getApplicationContext(); 
		
		try {
			File externalDir = myContext.getExternalFilesDir(null);
			File pastDB = new File(externalDir,"membership_backup.db");
			File restoreDB = myContext.getDatabasePath("membership.db");

			// The backup is opened first, so a missing backup throws before the output stream
			// truncates the live database.
			FileChannel src = new FileInputStream(pastDB).getChannel();
			FileChannel dst = new FileOutputStream(restoreDB).getChannel();
			dst.transferFrom(src, 0, src.size());
			src.close();
			dst.close();
			Toast.makeText(this, R.string.toast_restore_1, Toast.LENGTH_SHORT).show();	    
		} catch (Exception e) {
			Toast.makeText(this, R.string.toast_restore_0, Toast.LENGTH_SHORT).show();
		}
		// Runs after either toast, so the activity closes on success and failure alike.
		finish();
	}
}
