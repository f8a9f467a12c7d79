/*
 * On creation, opens an app for the smsto: URI built from the "id" extra, without setting any
 * layout of its own. onClick sends the same intent again, and the options menu is inflated from
 * R.menu.main.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

// 문자보내기

public class Sms_send_2 extends Activity {

Intent intent; 
    String receiver; 
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        receiver=getIntent().getStringExtra("id"); 
        // The URI is "smsto:" followed by two spaces and the receiver; a missing extra makes the
        // text "null".
        Uri n = Uri.parse("smsto:" + "  "  + receiver); 
        intent = new Intent(Intent.ACTION_VIEW, n); 
        startActivity(intent); 
    } 
    
    public void onClick(View v){ 
        Uri n = Uri.parse("smsto:" + "  " + receiver); 
        Intent intent = new Intent(Intent.ACTION_VIEW, n); 
        startActivity(intent); 
    } 

    @Override 
    public boolean onCreateOptionsMenu(Menu menu) { 
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu); 
        return true; 
    } 

}
