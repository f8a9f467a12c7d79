/*
 * Plain holder of an int and two EditText fields, with no behavior.
 */
package com.lee.membership;

import android.widget.EditText;

public class ViewHolder {
	int ref;
	EditText editText1;
	EditText editText2;
}
