package com.lee.membership;

import android.app.Activity;

// TEMP placeholder
public class Diary_view extends Activity {
}
