/*
 * Shows a system share chooser with a plain-text invitation and the app's store link, then
 * finishes at once so only the chooser stays on screen.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class App_share extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareApp();
	}
	private void shareApp() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		String mStrMessage = "모임회비 앱을 한번 이용해 보세요.";
		mStrMessage += " https://play.google.com/store/apps/details?id=com.lee.membership";
		intent.putExtra(Intent.EXTRA_TEXT, mStrMessage);

		Intent chooser = Intent.createChooser(intent, "친구에게 공유하기");
		startActivity(chooser);
		finish();
	}
}
