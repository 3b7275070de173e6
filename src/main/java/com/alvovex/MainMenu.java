/*
 * Runs the app's full-screen start menu. Five buttons open the option, settings, help and about
 * screens or a free-apps page, each with a click sound and a red pressed background. onCreate
 * builds the ad helpers and the sound, wires the listeners, then calls doEngineWork to load the
 * buy and free-app button state from EngineIO. onResume and onPause keep AddManager.activityState
 * current and react to purchase, exit and update flags. The back key shows an exit dialog and
 * requests a push ad at most once, and onDestroy releases engineIO, the ads and the player.
 */
package com.alvovex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.engine.AboutUsMenu;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.Config;
import android.engine.EngineIO;
import android.engine.FacebookHandler;
import android.engine.NetHandler;
import android.engine.UpdateDialog;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.flGHLGYZ.QORsmLAi38716.Airpush;

import java.util.Random;

public class MainMenu extends Activity {
	 Button BuyApp,start,setting,more_app,about,help,exit;
	 Button buy;
	Drawable freeAppButtonImg;	
	/**
	 * Limits getPushAds to one call per activity instance.
	 */
	int Push_count=0;
	int count=0;
	 /**
	  * Static flag set to true on every resume of this screen.
	  */
	 public static  boolean mainMenuStarted;
	 EngineIO engineIO;
	 NetHandler netHandler;
     ScrollView scrollView;
     LinearLayout scroll;
     AddManager addManager;
     MediaPlayer player;
     FacebookHandler facebookHandler;
     ProgressDialog myProgressDialog;
     Airpush airpush;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
 	   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
       
  	   setContentView(R.layout.main);
  	   facebookHandler=new FacebookHandler(this);
  	
  	   addManager = new AddManager(this);
  	   airpush=new Airpush(getApplicationContext());
  	   addManager.displayAdds();
  	   
       // create yields null if the sound cannot be prepared.
       player=MediaPlayer.create(this,R.raw.click_button); 
   	   player.setVolume(1.0f,1.0f);
   	   start =(Button)findViewById(R.id.Start);
	   // Each listener first calls refreshButtons so only the touched button can be red. It then
	   // plays the click on down and opens its screen on up.
	   start.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
		   refreshButtons();
			int action=event.getAction();	
			switch (action) 
			{
			case MotionEvent.ACTION_DOWN:
				start.setBackgroundResource(R.drawable.red_button);
				player.start();
			break;
			case MotionEvent.ACTION_UP:
				start.setBackgroundResource(R.drawable.blue_button);
				Intent option=new Intent(MainMenu.this,OptionMenu.class);
				startActivity(option);
				break;
			}
			// Returning false leaves the event unconsumed, so the Button's own touch handling
			// still runs.
			return false;
			}
		});
	   
	   
	   setting =(Button)findViewById(R.id.Setting);
	   setting.setOnTouchListener(new OnTouchListener() {
		   @Override
			public boolean onTouch(View arg0, MotionEvent event) {
			   refreshButtons();
			   int action=event.getAction();	
			   switch (action) 
				{
				case MotionEvent.ACTION_DOWN:
					setting.setBackgroundResource(R.drawable.red_button);
					player.start();
				break;
				case MotionEvent.ACTION_UP:
					setting.setBackgroundResource(R.drawable.blue_button);
					// This local Intent named setting hides the Button field only inside this
					// case.
					Intent setting=new Intent(MainMenu.this,Setting.class);
					startActivity(setting);
				break;
				}
			   return false;
			}
		});
	   
	   
	   more_app =(Button)findViewById(R.id.MoreApp);
	   more_app.setOnTouchListener(new OnTouchListener() {
		   
		   @Override
			public boolean onTouch(View arg0, MotionEvent event) {
			   refreshButtons();
		       int action=event.getAction();	
			if (action==MotionEvent.ACTION_DOWN) 
			{
				more_app.setBackgroundResource(R.drawable.red_button);
				player.start();
			}
			else if(action==MotionEvent.ACTION_UP)
			{
				// This button's idle background is the free-app image, or option when there is
				// none, not blue_button, matching refreshButtons and doEngineWork.
				if (freeAppButtonImg != null) more_app.setBackgroundDrawable(freeAppButtonImg);
				else more_app.setBackgroundResource(R.drawable.option);
				// The address comes from AppConstants.free_apps_url and opens in whichever app
				// handles ACTION_VIEW.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.free_apps_url));
				startActivity(i);
			}
			return false;
			}
		});
	   about =(Button)findViewById(R.id.About);
	   about.setOnTouchListener(new OnTouchListener() {
		   @Override
			public boolean onTouch(View arg0, MotionEvent event) {
			   refreshButtons();
			   int action=event.getAction();
		     if (action==MotionEvent.ACTION_DOWN) 
			{
				about.setBackgroundResource(R.drawable.red_button);
				player.start();
			}
			else if(action==MotionEvent.ACTION_UP)
			{
				about.setBackgroundResource(R.drawable.blue_button);
				// This local Intent named about likewise hides the Button field inside this
				// branch.
				Intent about=new Intent(getApplicationContext(),AboutUsMenu.class);
				startActivity(about);
			}
			return false;
			}
		});
	   
	   help =(Button)findViewById(R.id.Help);
	   help.setOnTouchListener(new OnTouchListener() {
		   
           @Override
           public boolean onTouch(View arg0, MotionEvent event) {
        	   refreshButtons();
        	   int action=event.getAction();
        	   if (action==MotionEvent.ACTION_DOWN) 
			{
				help.setBackgroundResource(R.drawable.red_button);
				player.start();
			}
			else if(action==MotionEvent.ACTION_UP)
			{
				help.setBackgroundResource(R.drawable.blue_button);	
				Intent it=new Intent(getApplicationContext(),Help.class);
				startActivity(it);
			}
			return false;
           }
       });
	
	// doEngineWork runs last, so the buttons it configures, such as more_app, are already looked
	// up.
	doEngineWork();
    }
    /**
     * Resets all buttons, then marks one red. Ids 2 to 6 are start, setting, more_app, about and
     * help, and an id below 1 or above 7 only resets.
     */
    public void setButtonBackGround(int id)
    {
    	refreshButtons();
    	if (id==1) {
			BuyApp.setBackgroundResource(R.drawable.red_button);
		} else if (id==2) {
			start.setBackgroundResource(R.drawable.red_button);
		} else if (id==3) {
			setting.setBackgroundResource(R.drawable.red_button);
		} else if (id==4) {
			more_app.setBackgroundResource(R.drawable.red_button);
		} else if (id==5) {
			about.setBackgroundResource(R.drawable.red_button);
		}else if(id==6) {
			help.setBackgroundResource(R.drawable.red_button);
		} else if (id==7) {
			exit.setBackgroundResource(R.drawable.red_button);
		} 
    }
    /**
     * more_app falls back to the option drawable when EngineIO supplied no image.
     */
    public void refreshButtons()
    {
    
    	start.setBackgroundResource(R.drawable.blue_button);
    	setting.setBackgroundResource(R.drawable.blue_button);
    	if (freeAppButtonImg != null) more_app.setBackgroundDrawable(freeAppButtonImg);
    	else more_app.setBackgroundResource(R.drawable.option);
    	about.setBackgroundResource(R.drawable.blue_button);
    	help.setBackgroundResource(R.drawable.blue_button);

    }
    @Override
	protected void onDestroy() {
		// Teardown order is the engine stream, then the running flag, then the ads. After that the
		// player is stopped, released and nulled, and super runs last.
		engineIO.close();
		Config.isAppRunning = false;
		addManager.pauseAdds();
		player.stop();
		player.release();
		player = null;
		super.onDestroy();
	}
    protected void onResume()
    {
    	super.onResume();
    	 mainMenuStarted = true;
    	 AddManager.activityState = "Resumed";
		 // exitApp wins over installUpdate. finish() returns at once, so the purchase check and
		 // init below still run.
		 if (UpdateDialog.exitApp == true) {
			finish();
		 }
		 else if(UpdateDialog.installUpdate == true)
		 {
			UpdateDialog.installUpdatedFile(this);
			finish();
		 }
		 	// The purchase flag is cleared once it is read, so the buy button is hidden and ads
		 	// removed only once per notice.
		 	if (AppConstants.appPurchased) {
				AppConstants.appPurchased = false;
				// buy is looked up in doEngineWork during onCreate, so it exists before any
				// resume.
				buy.setVisibility(View.GONE);
				addManager.removeAdds();
			}
			if (UpdateDialog.exitApp == true || UpdateDialog.installUpdate == true) {
				finish();
			}
			// The main menu starts the ad manager with 1 on every resume.
			addManager.init(1);
		
    }
    
     
  @Override
	    protected void onPause() {
	    	super.onPause();
	    	AddManager.activityState = "Paused";
	    }
  
  public void doEngineWork()
  {
	  
		  
	  // engineIO is created here and closed in onDestroy, and every call below depends on it.
	  engineIO = new EngineIO(this);		 
	  netHandler = new NetHandler(this);
	  
	  
	 
	  buy = (Button)findViewById(R.id.BuyApp);
	  // Stored in a field so that refreshButtons and the more_app listener reuse the same image.
	  freeAppButtonImg = engineIO.getFreeAppButtonImage();
	  // The buy button's visibility follows EngineIO, and a click hands the purchase flow to
	  // handleBuyApp with this activity.
	  if(engineIO.getBuyAppEnableStatus())
	  {
		  buy.setVisibility(View.VISIBLE);
	  }
	  else
	  {
		  buy.setVisibility(View.GONE);
	  }
	  buy.setOnClickListener(new View.OnClickListener() {
		  
          @Override
          public void onClick(View arg0) {
        	  engineIO.handleBuyApp(MainMenu.this);
          }
      });
	  

	  // When this status is off, more_app is hidden and its text and image are left unset.
	  if(engineIO.getFreeAppEnableStatus())
	  {
		  more_app.setVisibility(View.VISIBLE);
		  more_app.setText(engineIO.getFreeAppButtonText());
		  if(freeAppButtonImg != null) 
		  {
			  more_app.setBackgroundDrawable(freeAppButtonImg);
		  }
		  else
		  {
			  more_app.setBackgroundResource(R.drawable.option);
		  }
		  
	  }
	  else
	  {
		  more_app.setVisibility(View.GONE);
	  }

	  engineIO.showUpgradedAppList(MainMenu.this);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
        
      
  	// Back with count 0 shows the exit dialog and returns false without calling super, so the
  	// activity stays. Other keys go to the default handling.
  	if (keyCode == KeyEvent.KEYCODE_BACK && count==0) {
  		
               
  		// Push_count goes from 0 to 1 on the first back press, so later presses skip the ad.
  		if (Push_count < 1) {
				getPushAds();
			Push_count++;
  		}

  		
  		
  		engineIO.showBackPressedDialog(MainMenu.this);
              return false;
          } else if (keyCode == KeyEvent.KEYCODE_BACK)
              finish();
          return super.onKeyDown(keyCode, event);
      }
  public void getPushAds()
  {
	  // nextInt(2) returns 0 or 1 with equal odds. 0 opens the app wall and 1 opens the dialog ad.
	  Random random=new Random();
			int index=random.nextInt(2);
			if (index==0) 
			{
				airpush.startAppWall();
			}
			else if(index==1)
			{
				airpush.startDialogAd();
			}
			else
			{
				airpush.startLandingPageAd();
			}
  }
}
