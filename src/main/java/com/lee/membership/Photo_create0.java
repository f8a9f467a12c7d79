/*
 * Shows a year label and a month grid for choosing the month to pick photos from; choosing a month
 * opens Photo_create with the "diary_id" extra, the month number and the year, then closes this
 * screen. The year starts at the current calendar year, and the two buttons move it back or
 * forward, redrawing the label and the grid each time.
 */
package com.lee.membership;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

public class Photo_create0 extends Activity {
	
	GridView gridView = null;
	
	TextView today = null;
	int year;
	
	String diary_id;
	 
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.photo_create0);
      
      int screen_width = getResources().getDisplayMetrics().widthPixels;
      int screen_height = getResources().getDisplayMetrics().heightPixels;

      // Example: a 1080 by 2400 pixel screen gives a 756 by 1200 window.
      int new_window_width = screen_width * 70 / 100;
      int new_window_height = screen_height * 50 / 100;

      ViewGroup.LayoutParams layout = getWindow().getAttributes();
      // Math.max keeps a larger fixed size; MATCH_PARENT and WRAP_CONTENT are negative, so they
      // are replaced by the computed size.
      layout.width = Math.max(layout.width, new_window_width);
      layout.height = Math.max(layout.height, new_window_height);
      getWindow().setAttributes((WindowManager.LayoutParams) layout);
      
	   today = (TextView)findViewById(R.id.today);
	   
	   diary_id = getIntent().getExtras().getString("diary_id");
	       
	   year = Calendar.getInstance().get(Calendar.YEAR);
   
	   fillDate(year); 	
   
	   listMon(year);     
	
	   Button btnPre = (Button) findViewById(R.id.pre);
	   btnPre.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
			
				year = year - 1;
				fillDate(year); 	
		        listMon(year);  	  	     
		    }
	   });
	   
	   Button btnNext = (Button) findViewById(R.id.next);
	   btnNext.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
			
				year = year + 1;
				fillDate(year); 	
		        listMon(year); 	     
		    }
	   });
   }
   
   private void fillDate(int year) {
	   today.setText(year + "년");
   } 
   
   private void listMon(int yyyy) {
	   // Final so the click listener keeps the year that was current when this grid was built.
	   final String yyear = Integer.toString(yyyy);
	   gridView = (GridView) findViewById(R.id.mon_list);
	   gridView.setAdapter(new ImageAdapter(this));
     
	   gridView.setOnItemClickListener(new OnItemClickListener(){
		   public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		   
		   ((ImageView) v).setImageResource(R.drawable.back);
		   // Grid positions start at 0, so position 0 becomes month "1" and position 11 becomes
		   // "12".
		   String mon = Integer.toString(position+1);
      
		   Intent intent = new Intent(Photo_create0.this,Photo_create.class);
		   intent.putExtra("diary_id", diary_id);
		   intent.putExtra("mon", mon);
		   intent.putExtra("yyear", yyear);
		   startActivity(intent);
		   finish();
		   }
	   });
   }
}
