package com.lee.membership;

import android.app.Activity;

// TEMP placeholder
public class Gr_list extends Activity {
}
