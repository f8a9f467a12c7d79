package com.lee.membership;

import android.app.Activity;

// TEMP placeholder
public class App_test extends Activity {
}
