package com.lee.membership;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one memo photo whole. The "path_filename" extra is the image's file path (MediaStore DATA).
 */
public class Pic_view2 extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_view2);

        String path_filename = getIntent().getStringExtra("path_filename");

        ImageView imageView = (ImageView) findViewById(R.id.imageView1);
        imageView.setImageBitmap(BitmapFactory.decodeFile(path_filename));
    }
}
