package com.lee.membership;

import android.content.Intent;

/**
 * The memo twin of Photo_create0: the same month picker, opened from Memo_view with a "memo_id"
 * extra. The id is handed on to Photo_create, which then links the ticked images in
 * memo_photo_info instead of photo_info.
 */
public class Photo_memo_create0 extends Photo_create0 {

	@Override
	public void startActivity(Intent intent) {
		intent.putExtra("memo_id", getIntent().getExtras().getString("memo_id"));
		super.startActivity(intent);
	}
}
