package com.lee.membership;

import android.app.Activity;

// TEMP placeholder
public class Photo_memo_create0 extends Activity {
}
