package com.lee.membership;

import android.app.Activity;

// TEMP placeholder
public class Pic_view extends Activity {
}
