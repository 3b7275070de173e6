/*
 * Shows a full-screen page of fixed instruction text and keeps the shared ad manager told whether
 * this screen is in front. onCreate fills the text views and builds the ad manager. onResume marks
 * the screen resumed, closes it when an exit or update is flagged, and starts the ad manager with
 * 4, while onPause marks it paused.
 */
package com.alvovex;

import android.app.Activity;
import android.engine.AddManager;
import android.engine.UpdateDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class Help extends Activity{
	TextView  helpText,t2,t3,t4,t5,t6,t7,t8;
        AddManager addManager;
       public void onCreate(Bundle savedInstanceState)
       {
	       super.onCreate(savedInstanceState);
		   // The title feature has to be requested before setContentView, so this comes first. The
		   // flags then hide the status bar.
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
		   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	       setContentView(R.layout.help);
	      
	       
	         // These lookups find views in the help layout, so they must follow setContentView.
	         t2  =(TextView)findViewById(R.id.TextView02);
	         t3  =(TextView)findViewById(R.id.TextView03);
	         t4  =(TextView)findViewById(R.id.TextView04);
	         t5  =(TextView)findViewById(R.id.TextView05);
	         t6  =(TextView)findViewById(R.id.TextView06);
	         t7  =(TextView)findViewById(R.id.TextView07);
	         t8  =(TextView)findViewById(R.id.TextView08);
	         helpText  =(TextView)findViewById(R.id.help_text);
		
			  // t4 and t8 get the colour but no text here, so they keep the text the layout gives
			  // them.
			  t2.setTextColor(Color.DKGRAY);
			  t3.setTextColor(Color.DKGRAY);
			  t4.setTextColor(Color.DKGRAY);
			  t5.setTextColor(Color.DKGRAY);
			  t6.setTextColor(Color.DKGRAY);
			  t7.setTextColor(Color.DKGRAY);
			  t8.setTextColor(Color.DKGRAY);
			  t2.setText(" Wanna grab others attention or outrage your friends by playing tricks on them?");
			  t3.setText(" Get ready to have fun! Show your friends that your phone cuts your finger.How to do so? \n");
			
			  t5.setText(" . Choose a cutter of your choice(Wood Saw cutter, Chain Saw Cutter and Wood Cutter).");
			  t6.setText(" . Just touch the edges of selected cutter with your finger");
			 
			  t7.setText(" . And see the effects.");
			  
	         // helpText carries the full instructions as one string, separate from the
	         // line-by-line views.
	         helpText.setText("Wanna grab others attention or outrage your friends by playing tricks on them? \n " +
		             	"Getready to have fun! Show your friends that your phone cuts your finger..How to do so? \n" +
		             	" Choose a cutter of your choice(Wood Saw cutter, Chain Saw Cutter and Wood Cutter).\n " +
		             		"Just touch the edges of selected cutter with your finger.And see the effects.");
	         
	         // onResume always follows onCreate, so addManager exists when init is called.
	         addManager=new AddManager(this);
	         
        }
       
       protected void onResume()
       {
       	super.onResume();
       	// activityState is a static string on AddManager, shared by every screen that sets it.
       	AddManager.activityState = "Resumed";
       	// finish() returns at once, so the addManager.init call below still runs on this pass.
       	if (UpdateDialog.exitApp == true || UpdateDialog.installUpdate == true) {
			finish();
		}
       	// init runs on every resume, and this screen passes 4.
       	addManager.init(4);
       }
       @Override
       protected void onPause() {
       	super.onPause();
       	// Paused mirrors the Resumed value set in onResume.
       	AddManager.activityState = "Paused";	
       }
      }
