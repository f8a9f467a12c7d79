/*
 * Opens this app's store listing as soon as the activity is created, then finishes itself, using
 * the market: link first and the web listing as a fallback.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class App_test extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appLink();
	}
	private void appLink() {
		Intent i = new Intent(Intent.ACTION_VIEW);

		try {
			i.setData(Uri.parse("market://details?id=com.lee.membership"));
			startActivity(i);
			finish();
		} catch (ActivityNotFoundException anfe) {
			// Reached when no installed app handles the market: scheme, so the same intent is sent
			// again with only its data switched to the web URL.
			i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lee.membership"));
			startActivity(i);
			finish();
		}
	}
}
