/*
 * Runs a full-screen cutting screen with a CutterDemo view, an animated face, a sound toggle and a
 * tool-choice panel. onResume starts a 50 ms Timer; each tick, unless the panel is open, requests
 * a redraw, posts the face animation to the main thread, keeps the looping cutter sound going when
 * sound is ON and vibrates when vibration is ON. Sound and vibration settings are read from
 * "sound.txt" and "vibration.txt" through Setting, and the sound toggle writes its file back. Tool
 * buttons finish this screen and open another, and onPause cancels the timer, releases the player
 * and finishes the activity.
 */
package com.alvovex;

import android.app.Activity;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.UpdateDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public class CutterActivity extends Activity{
	
	private CutterDemo cd;Button arrow,woodCutter,woodSawCutter,chainSaw;
	LinearLayout linearLayout,cutter_bg;
	ImageView smileimage;
	Timer timer;
	Button sound_change;
	Handler handler;
	/**
	 * True while the tool panel is open; timer ticks then do nothing and sound-toggle clicks are
	 * ignored.
	 */
	boolean selection_on=false;
	/**
	 * smile cycles 1 to 5 and cry 1 to 3 through face frames, make_change counts ticks, and
	 * get_change is 1 when the panel is closed and 2 when open.
	 */
	int smile=1,cry=1,make_change=1,get_change=1;
	boolean play=true;
	String sound_status;
	Setting setting;
	MediaPlayer player;
	ImageButton option_cutter;
	Vibrator vibrator;
	String vibration_status;
	AddManager addManager;

	public void onCreate( Bundle SavedInstanceState ) {
		   super.onCreate( SavedInstanceState );
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		   setContentView( R.layout.cutter);
		   sound_change=(Button) findViewById(R.id.sound_change);
		   cutter_bg=(LinearLayout) findViewById(R.id.hidebg);
		   setting= new Setting();
		   handler= new Handler();
		   smileimage=(ImageView) findViewById(R.id.smileimg);
		   System.out.println("Setting==="+setting);
		  // Only the exact text "ON" counts as on here and in the timer; the toggle switches only
		  // from "ON" or "OFF".
		  sound_status=setting.readFile(this,"sound.txt");
		  vibrator=(Vibrator) getSystemService(VIBRATOR_SERVICE);
	      vibration_status=setting.readFile(CutterActivity.this,"vibration.txt");
		  System.out.println("Sound Status=="+sound_status);
		  addManager= new AddManager(this);
		   cd= ( CutterDemo ) findViewById( R.id.CutterDemo01 );
		   arrow =(Button)findViewById(R.id.ArrowButton);
		   woodCutter=(Button)findViewById(R.id.woodCutter);
		   woodSawCutter=(Button)findViewById(R.id.woodSawCutter);
		   chainSaw=(Button)findViewById(R.id.chainSaw);
		   linearLayout=(LinearLayout)findViewById(R.id.LinearLayoutOnArrowButton5);
		   
		   if(sound_status.equals("ON")){
			   sound_change.setBackgroundResource(R.drawable.soundon);
		   }
		   else{ 
			   sound_change.setBackgroundResource(R.drawable.soundoff);
		   }
			   
		   // This empty player is not playing, so the first tick with sound ON passes playMusic's
		   // check, releases it and creates the real looping player.
		   player= new MediaPlayer();
		   option_cutter=(ImageButton)findViewById(R.id.cutter_change_option);
		   // Scheduled in onResume and cancelled in onPause; a cancelled java.util.Timer rejects
		   // new tasks, and onPause finishes the activity so this instance is not resumed again.
		   timer= new Timer();
		    	  sound_change.setOnClickListener(new OnClickListener(){
		    	  
		    	  @Override
				public void onClick(View arg0) {
		    		  if(selection_on){
		    			  
		    		  }
		    		  else{
		    	   if(sound_status.equals("ON")){
		    		   System.out.println("Making Sound Off");
		    		   setting.writeFile(CutterActivity.this,"sound.txt","OFF");
		                 sound_status="OFF";
		    		   sound_change.setBackgroundResource(R.drawable.soundoff);
		    		   // Turning sound back on only changes the setting; the next tick sees the
		    		   // stopped player and playMusic replaces it.
		    		   player.stop();
		    		   
		    	   }
		    	   else if(sound_status.equals("OFF")){
		    		   System.out.println("Making Sound ON");
		                 setting.writeFile(CutterActivity.this,"sound.txt","ON");
		                 sound_status="ON";
		    		   sound_change.setBackgroundResource(R.drawable.soundon);
		    		   	    		   
		    	   }
		    		  }
		       }
		    });
		    	  option_cutter.setOnClickListener(new OnClickListener(){
		    		
		    			@Override
		    			public void onClick(View arg0) {
		    				
		    				// First click opens the panel, stops the sound and disables the sound
		    				// toggle; the second click restores them and resets get_change, and
		    				// sound restarts on the next tick if ON.
		    				if(get_change==1){
		    				selection_on=true;
		    				
		    				linearLayout.setVisibility(View.VISIBLE);
		    			
		    				get_change++;
		    				if(player.isPlaying()) player.stop();
		    				sound_change.setClickable(false);
		    				cutter_bg.setVisibility(View.VISIBLE);
		    						    				
		    			}
		    				else if(get_change==2){

		    					sound_change.setClickable(true);
		    					selection_on=false;
		    					linearLayout.setVisibility(View.INVISIBLE);
		    					
			    				cutter_bg.setVisibility(View.GONE);
		    					get_change=1;
		    				}
		    			}
		    		});
		    		
		    		// Shows the panel without changing get_change or selection_on, so ticks keep
		    		// running.
		    		arrow.setOnClickListener(new OnClickListener(){
		    		
		    			@Override
		    			public void onClick(View arg0) {
		    								
		    				arrow.setVisibility(View.GONE);
		    				linearLayout.setVisibility(View.VISIBLE);			
		    			}
		    		});
		    		
		    		woodCutter.setOnClickListener(new OnClickListener(){
		    		
		    			@Override
		    			public void onClick(View arg1) {
		    				
		    				// Each tool button finishes this screen before starting the next;
		    				// woodSawCutter starts a fresh CutterActivity.
		    				CutterActivity.this.finish();
		    				Intent sawAgain = new Intent(CutterActivity.this,SawActivity.class);
		    				startActivity(sawAgain);
		    			}
		    		});
		    		woodSawCutter.setOnClickListener(new OnClickListener(){
		    		
		    			@Override
		    			public void onClick(View arg2) {
		    				
		    				CutterActivity.this.finish();
		    				Intent cutterAgain = new Intent(CutterActivity.this,CutterActivity.class);
		    				startActivity(cutterAgain);
		    			}
		    		});
		    		chainSaw.setOnClickListener(new OnClickListener(){
		    		
		    			@Override
		    			public void onClick(View arg3) {
		    				
		    				CutterActivity.this.finish();
		    				Intent drillerAgain = new Intent(CutterActivity.this,DrillerActivity.class);
		    				startActivity(drillerAgain);
		    			}
		    		});	
}

	private synchronized void playMusic () {
		
		// This is called on every 50 ms tick while sound is ON. A new looping player is created
		// only when nothing is playing; the old one is released. Once onPause has released the
		// player, a tick that was already running finds null and does nothing.
		if(player != null && !player.isPlaying()){			
			player.release();
			player = MediaPlayer.create(this, R.raw.cutter);
			player.setVolume(1.0f,1.0f);
			player.setLooping(true);
			player.start();
			System.out.println("***********MEDIA PLAYER HAS BEEN STARTED*********");
		}
	}
	/**
	 * Synchronized with playMusic so the player is not released while a tick is recreating it; the
	 * catch stops the player if releasing fails before it is nulled.
	 */
	protected synchronized void onPause() {
		selection_on=false;
		
		AddManager.activityState="Paused";
		try{
			timer.cancel();
			  if(player.isPlaying()){ 
				player.stop();
			  }
			  player.release();
			  player=null;
			  System.out.println("***********MEDIA PLAYER HAS BEEN STOPED*********");
		 }catch(Exception e){
			  if(player != null)
				  player.stop();
		  }
		finish();
		super.onPause();
	}
	/**
	 * Schedules ticks at once and then every 50 ms, and finishes at once when an UpdateDialog exit
	 * or install flag is set.
	 */
	protected void onResume() {
		
		selection_on=false;
		startTimer();
		super.onResume();
		AddManager.activityState="Resumed";
		if(UpdateDialog.exitApp||UpdateDialog.installUpdate){
			this.finish();
		}
		addManager.init(2);
	}
	
		/**
		 * Picks a face frame from CutterDemo state: untouched cycles happy1 to happy5; touched
		 * with cry_count under 40 cycles lcry1 to lcry3, and from 40 up cycles cry1 to cry3; both
		 * crying sequences share the cry counter.
		 */
		public void changeSmile(){
			if(!CutterDemo.isTouched){
				if(smile==1) 
				{
					smileimage.setBackgroundResource(R.drawable.happy1);
					smile++;
				} 
				else if( smile==2) 
				{
					smileimage.setBackgroundResource(R.drawable.happy2);
					smile++;
				}
				else if( smile==3) 
				{
					smileimage.setBackgroundResource(R.drawable.happy3);
					smile++;
				}
				else if( smile==4) 
				{
					smileimage.setBackgroundResource(R.drawable.happy4);
					smile++;
				}
				else if( smile==5) 
				{
					smileimage.setBackgroundResource(R.drawable.happy5);
					smile=1;
				}
			}
			else if(CutterDemo.isTouched&&(CutterDemo.cry_count<40)){
				if(cry==1) 
				{
					
					smileimage.setBackgroundResource(R.drawable.lcry1);
					cry++;
				} 
				else if( cry==2) 
				{
					smileimage.setBackgroundResource(R.drawable.lcry2);
					cry++;
				}
				else if( cry==3) 
				{
					smileimage.setBackgroundResource(R.drawable.lcry3);
					cry=1;
				}
				
			}
			else if(CutterDemo.isTouched&&(CutterDemo.cry_count>=40)){
				if(cry==1) 
				{
					
					smileimage.setBackgroundResource(R.drawable.cry1);
					cry++;
					System.out.println("C11");
				} 
				else if( cry==2) 
				{
					smileimage.setBackgroundResource(R.drawable.cry2);
					cry++;
					System.out.println("C22");
				}
				else if( cry==3) 
				{
					smileimage.setBackgroundResource(R.drawable.cry3);
					cry=1;
					System.out.println("C333");
				}
				
			}
		}
		/**
		 * Back closes the open panel the same way as the option button's second click, otherwise
		 * finishes; it returns false for Back and defers every other key to the superclass.
		 */
		public boolean onKeyDown( int keyCode, KeyEvent event ) {
	        boolean chain = false;
	         
	        if( keyCode == KeyEvent.KEYCODE_BACK ) {
	        	if(get_change==2)
	        	{
					sound_change.setClickable(true);
	

	    			selection_on=false;
					linearLayout.setVisibility(View.INVISIBLE);
					
    				cutter_bg.setVisibility(View.GONE);
					get_change=1;
	        	}
	        	else
	        	finish();
	        }
	        else {
	            chain = super.onKeyDown( keyCode, event );
	        }
	        return chain;
	    }
		/**
		 * Posted once per tick: make_change climbs from 1, changeSmile fires at 5 and the counter
		 * restarts at 2, so the first change comes on tick 5 and then every 4 ticks, 200 ms apart.
		 */
		Runnable changeSmileRunnable=new Runnable(){

			@Override
			public void run() {
				if(make_change==5){
						changeSmile();
						make_change=1;
						
					}
					
					make_change++;}};
	
		public void startTimer()
		{
			// Runs on the Timer thread: postInvalidate may be called off the main thread, and the
			// face change is posted through handler because views must be changed on the main
			// thread.
			timer.schedule( new TimerTask( ) {
	
				public void run( ) {
					if(!selection_on){
						cd.postInvalidate();
						handler.post(changeSmileRunnable);
						System.out.println("*********** Sound Status=="+sound_status);
						if(sound_status.equals("ON")){
							playMusic();
						}
						if(vibration_status.equals("ON")){
							vibrator.vibrate(100);
						}
							
					}
				}
			}, 0, 50 );
	
		}
				
}
