package com.lee.membership;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context so classes that are not activities, like Data_excel_1, can reach
 * it. It is null until onCreate has run.
 */
public class MyApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		MyApplication.context = getApplicationContext();
	}

	public static Context ApplicationContext() {
		return MyApplication.context;
	}

}
