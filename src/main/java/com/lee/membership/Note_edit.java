package com.lee.membership;

import android.app.Activity;

// TEMP placeholder
public class Note_edit extends Activity {
}
