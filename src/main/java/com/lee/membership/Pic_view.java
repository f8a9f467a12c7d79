package com.lee.membership;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one image whole. The "ppath" extra is the image's file path (MediaStore DATA).
 */
public class Pic_view extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_view);

        String ppath = getIntent().getStringExtra("ppath");

        ImageView imageView = (ImageView) findViewById(R.id.imageView1);
        imageView.setImageBitmap(BitmapFactory.decodeFile(ppath));
    }
}
