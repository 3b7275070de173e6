/*
 * Shows a fullscreen menu of three buttons, each of which opens its own activity. Each button's
 * touch listener turns the button red and plays a click sound on touch-down. On touch-up it resets
 * all three backgrounds to blue, turns its own text red and starts the matching activity. All
 * three listeners share one MediaPlayer field. onResume and onPause write this activity's
 * lifecycle state into a static field of AddManager, and onResume also closes the menu when an
 * UpdateDialog exit or install flag is set.
 */
package com.alvovex;

import android.app.Activity;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.UpdateDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class OptionMenu extends Activity{
	MediaPlayer player;
	AddManager addManager;
	Button saw,cutter,driller;
	String [] restrictions;
	String fileType="";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, because Android rejects them
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.option_menu);
		addManager=new AddManager(this);
		player=new MediaPlayer();
		     
		saw=(Button)findViewById(R.id.Saw);
		saw.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					saw.setBackgroundResource(R.drawable.saw_red);
					// The previous player is released before a new one is created for each press,
					// so the shared field holds one click-sound instance at a time across all
					// three buttons.
					player.release();
					player= MediaPlayer.create(OptionMenu.this,R.raw.click_button);
					player.setVolume(1.0f, 1.0f);
					player.start();
					break;
				case MotionEvent.ACTION_UP:
					saw.setBackgroundResource(R.drawable.saw_blue);
					saw.setTextColor(Color.RED);
					// Resets every button to blue so no button stays highlighted from an earlier
					// press when the next activity opens.
					refreshButtons();
					Intent s=new Intent(OptionMenu.this,SawActivity.class);
					startActivity(s);
					break;
				default:
					break;
			}
				// Returning false leaves the event unconsumed, so the Button's own touch handling
				// still runs after this listener.
				return false;
			}
		});

		cutter=(Button)findViewById(R.id.Cutter);
		cutter.setOnTouchListener(new View.OnTouchListener() {
		   public boolean onTouch(View v, MotionEvent event) {
		   switch (event.getAction())
		   {
		    case MotionEvent.ACTION_DOWN:
		     cutter.setBackgroundResource(R.drawable.cutter_red);
		     player.release();
		     player= MediaPlayer.create(OptionMenu.this,R.raw.click_button);
		     player.setVolume(1.0f, 1.0f);
		     player.start();
		     break;
		    case MotionEvent.ACTION_UP:
		     cutter.setBackgroundResource(R.drawable.cutter_blue);
		     cutter.setTextColor(Color.RED);
		     refreshButtons();
		     Intent c=new Intent(OptionMenu.this,CutterActivity.class);
		     startActivity(c);
		     break;
		    default:
		     break;
		   }
		    return false;
		   }
		  });

		driller=(Button)findViewById(R.id.Driller);
		driller.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					driller.setBackgroundResource(R.drawable.driller_red);
					player.release();
					player= MediaPlayer.create(OptionMenu.this,R.raw.click_button);
					player.setVolume(1.0f, 1.0f);
					player.start();
					break;
				case MotionEvent.ACTION_UP:
					driller.setBackgroundResource(R.drawable.driller_blue);
					driller.setTextColor(Color.RED);
					refreshButtons();
					Intent d=new Intent(OptionMenu.this,DrillerActivity.class);
					startActivity(d);
					break;
				default:
					break;
			}
				return false;
			}
		});
	}

	/**
	 * Selects which button to highlight: 1 is saw, 2 is cutter and 3 is driller; any other value
	 * leaves all three blue because refreshButtons runs first.
	 */
	public void setButtonBackGround(int page){
		refreshButtons();
		if(page==1)
			saw.setBackgroundResource(R.drawable.saw_red);
		else if(page==2)
			cutter.setBackgroundResource(R.drawable.cutter_red);
		else if(page==3)
			driller.setBackgroundResource(R.drawable.driller_red);
	}
	
	public void refreshButtons(){
		saw.setBackgroundResource(R.drawable.saw_blue);
		cutter.setBackgroundResource(R.drawable.cutter_blue);
		driller.setBackgroundResource(R.drawable.driller_blue);
		
	}
		
	@Override
	protected void onResume() {
	super.onResume();
	// Records this activity's latest lifecycle step in a static string that onPause overwrites
	// with "Paused".
	AddManager.activityState="Resumed";
	// finish() does not return from this method, so addManager.init(5) still runs even when the
	// menu is closing.
	if(UpdateDialog.exitApp || UpdateDialog.installUpdate){
	this.finish();
	}
	addManager.init(5);
		}

	@Override
	protected void onPause() {
	super.onPause();
	AddManager.activityState="Paused";
		}
	
}
