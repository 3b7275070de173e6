/*
 * Runs a full-screen saw scene driven by a 200 ms Timer. While no tool panel is open, each tick
 * repaints the SawDemo view, posts a face change to the UI thread, keeps the looping saw sound
 * playing and pulses the vibrator. Sound and vibration preferences are read through Setting's file
 * helpers once, at creation, and the sound button rewrites sound.txt. The option button and the
 * back key open and close a tool panel that pauses these effects, and each tool button replaces
 * this screen with the chosen activity. onResume starts the timer, while onPause cancels it,
 * releases the player and finishes the activity.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public class SawActivity extends Activity {

	Timer timer;
	Handler handler;
	/**
	 * True while the tool panel is open; timer ticks and the sound toggle do nothing then.
	 */
	boolean selection_on = false;
	ImageButton option_Change;
	/**
	 * Frame counter for the happy faces, runs 1..5 and wraps back to 1.
	 */
	int smile = 1;
	/**
	 * Frame counter for both crying series, runs 1..3 and wraps back to 1.
	 */
	int cry = 1;
	/**
	 * Tick counter for changeSmileRunnable, alternating between 1 and 2.
	 */
	int make_change = 1;
	/**
	 * 1 while the tool panel is closed, 2 while it is open.
	 */
	int get_change = 1;
	/**
	 * Replaced by playMusic and released and set to null by onPause, so it may be null after a
	 * pause.
	 */
	MediaPlayer player;
	private SawDemo sd;
	String sound_status;
	String vibration_status;
	Vibrator vibrator;
	Setting setting;
	AddManager addManager;
	ImageView smileimage;
	Button arrow, woodCutter, woodSawCutter, chainSaw;
	LinearLayout linearLayout;
	LinearLayout cutter_bg;
	Button sound_change;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hide title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hide status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.saw2);
		sound_change = (Button) findViewById(R.id.sound_change3);

		cutter_bg = (LinearLayout) findViewById(R.id.hidebg);

		handler = new Handler();
		smileimage = (ImageView) findViewById(R.id.smileimg);
		option_Change = (ImageButton) findViewById(R.id.cutter_change_option);
		setting = new Setting();
		System.out.println("Setting===" + setting);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// readFile yields "ON" when the file has never been written, so sound and vibration start
		// enabled on first run.
		sound_status = setting.readFile(SawActivity.this, "sound.txt");
		vibration_status = setting
				.readFile(SawActivity.this, "vibration.txt");

		addManager = new AddManager(this);
		sd = (SawDemo) findViewById(R.id.CutterDemo01);
		arrow = (Button) findViewById(R.id.ArrowButton);
		woodCutter = (Button) findViewById(R.id.woodCutter);
		woodSawCutter = (Button) findViewById(R.id.woodSawCutter);
		chainSaw = (Button) findViewById(R.id.chainSaw);
		linearLayout = (LinearLayout) findViewById(R.id.LinearLayoutOnArrowButton5);
		// A new, unprepared player is not playing, so the first tick's playMusic releases it and
		// creates the looping saw player.
		player = new MediaPlayer();

		sound_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selection_on == false) {
					// Stopping the player is enough to silence it, because ticks call playMusic
					// only while sound_status is "ON"; turning sound back on lets the next tick
					// create a fresh player.
					if (sound_status.equals("ON")) {
						System.out.println("Making Sound Off");
						setting.writeFile(SawActivity.this, "sound.txt",
								"OFF");
						sound_status = "OFF";
						sound_change.setBackgroundResource(R.drawable.soundoff);
						player.stop();
					} else if (sound_status.equals("OFF")) {
						System.out.println("Making Sound ON");
						setting.writeFile(SawActivity.this, "sound.txt",
								"ON");
						sound_status = "ON";
						sound_change.setBackgroundResource(R.drawable.soundon);
					}
				}

			}
		});

		// Any stored value other than "ON" shows the off image.
		if (sound_status.equals("ON")) {
			sound_change.setBackgroundResource(R.drawable.soundon);
		} else {
			sound_change.setBackgroundResource(R.drawable.soundoff);
		}

		arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				arrow.setVisibility(View.GONE);
				linearLayout.setVisibility(View.VISIBLE);
			}
		});

		// First press opens the panel, blocks the sound button and sets selection_on so ticks skip
		// all effects; second press reverses this and resets get_change to 1. In both cases the
		// sound is stopped, and after closing, the next tick starts a new player.
		option_Change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (get_change == 1) {
					linearLayout.setVisibility(View.VISIBLE);
					get_change++;
					sound_change.setClickable(false);
					cutter_bg.setVisibility(View.VISIBLE);
					selection_on = true;
				} else if (get_change == 2) {
					sound_change.setClickable(true);
					selection_on = false;
					linearLayout.setVisibility(View.INVISIBLE);
					get_change = 1;
					cutter_bg.setVisibility(View.INVISIBLE);
				}
				if (player.isPlaying()) {
					player.stop();
				}
			}
		});

		// Each tool button finishes this screen before starting its target; this one restarts
		// SawActivity itself, so all counters begin again.
		woodCutter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent sawAgain = new Intent(SawActivity.this,
						SawActivity.class);
				startActivity(sawAgain);
			}
		});

		woodSawCutter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent cutterAgain = new Intent(SawActivity.this,
						CutterActivity.class);
				startActivity(cutterAgain);
			}
		});

		chainSaw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent drillerAgain = new Intent(SawActivity.this,
						DrillerActivity.class);
				startActivity(drillerAgain);
			}
		});
	}

	/**
	 * A stopped player is released and replaced, not restarted: a new looping player is created
	 * whenever the current one is not playing.
	 */
	private synchronized void playMusic() {
		// Null once onPause has released the player while a tick was already running.
		if (player != null && !player.isPlaying()) {
			player.release();
			player = MediaPlayer.create(this, R.raw.saw);
			player.setVolume(1.0f, 1.0f);
			player.setLooping(true);
			player.start();
			System.out.println("*******MEDIA PLAYER HAS BEEN STARTED******");
		}
	}

	/**
	 * Holds the same lock as playMusic, so a tick cannot create a player in the middle of this
	 * release. If any step throws, the catch stops the player only when it is still set.
	 */
	protected synchronized void onPause() {
		AddManager.activityState = "Paused";
		selection_on = false;
		try {
			// Cancelled first so no further tick starts; a tick already running waits for this
			// method's lock and then finds the player null.
			timer.cancel();
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
			System.out
					.println("***********MEDIA PLAYER HAS BEEN STOPED*********");
		} catch (Exception e) {
			if (player != null) {
				player.stop();
			}
		}
		// The activity is finished on every pause, so leaving the screen always ends it.
		finish();
		super.onPause();
	}

	protected void onResume() {
		AddManager.activityState = "Resumed";
		selection_on = false;
		// A new Timer is made on each resume, replacing the one onPause cancelled; if the update
		// flags below finish the activity, the resulting onPause cancels it again.
		startTimer();
		super.onResume();

		if (UpdateDialog.exitApp == true || UpdateDialog.installUpdate == true) {
			finish();
		}

		addManager.init(9);

	}

	// Switches the face image on every second tick
	Runnable changeSmileRunnable = new Runnable() {
		@Override
		public void run() {
			// Trace: make_change is 1, so the tick only raises it to 2; on the next tick it is 2,
			// so the face changes, then it resets to 0 and is incremented back to 1. With 200 ms
			// ticks the face changes every 400 ms.
			if (make_change == 2) {
				changeSmile();
				make_change = 0;
			}
			make_change++;
		}
	};

	/**
	 * Chooses the face from SawDemo's static touch state: with no hit, it cycles happy1 to happy5;
	 * with a hit and fewer than 40 touch events since the last lift, it cycles lcry1 to lcry3;
	 * with a hit at 40 or more, it cycles cry1 to cry3. Each counter keeps its value while the
	 * other series runs, so a series resumes where it stopped.
	 */
	public void changeSmile() 
	{
		if (SawDemo.isTouched == false) 
		{
			if (smile == 1) 
			{
				smileimage.setBackgroundResource(R.drawable.happy1);
				System.out.println("S111");
				smile++;
			} 
			else if (smile == 2) 
			{
				smileimage.setBackgroundResource(R.drawable.happy2);
				smile++;
				System.out.println("S222");
			} 
			else if (smile == 3) 
			{
				smileimage.setBackgroundResource(R.drawable.happy3);
				smile++;
				System.out.println("S33");
			} 
			else if (smile == 4) 
			{
				smileimage.setBackgroundResource(R.drawable.happy4);
				smile++;
				System.out.println("S444");
			} 
			else if (smile == 5) 
			{
				smileimage.setBackgroundResource(R.drawable.happy5);
				smile = 1;
				System.out.println("S555");
			}
		} 
		else if (SawDemo.isTouched == true && SawDemo.cry_count3 < 40) 
		{
			if (cry == 1) 
			{
				smileimage.setBackgroundResource(R.drawable.lcry1);
				cry++;
				System.out.println("C11");
			} 
			else if (cry == 2) 
			{
				smileimage.setBackgroundResource(R.drawable.lcry2);
				cry++;
				System.out.println("C22");
			} 
			else if (cry == 3) 
			{
				smileimage.setBackgroundResource(R.drawable.lcry3);
				cry = 1;
				System.out.println("C333");
			}
		}
		else if (SawDemo.isTouched == true && SawDemo.cry_count3 >= 40) 
		{
			if (cry == 1) 
			{
				smileimage.setBackgroundResource(R.drawable.cry1);
				cry++;
				System.out.println("C11");
			}
			else if (cry == 2) 
			{
				smileimage.setBackgroundResource(R.drawable.cry2);
				cry++;
				System.out.println("C22");
			} 
			else if (cry == 3) 
			{
				smileimage.setBackgroundResource(R.drawable.cry3);
				cry = 1;
				System.out.println("C333");
			}
		}
	}

	/**
	 * Back closes an open panel and otherwise finishes; both paths return false, and other keys go
	 * to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (get_change == 2) {
				sound_change.setClickable(true);
				selection_on = false;
				linearLayout.setVisibility(View.INVISIBLE);
				cutter_bg.setVisibility(View.GONE);
				get_change = 1;
			} else
				finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * The task runs on the Timer's own thread, starting at once and then every 200 ms, so the view
	 * is redrawn with postInvalidate and the face change goes through the UI handler. A 100 ms
	 * vibration on each 200 ms tick keeps the motor on about half the time.
	 */
	public void startTimer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {

				if (selection_on == false) {
					sd.postInvalidate();
					handler.post(changeSmileRunnable);
					if (sound_status.equals("ON")) {
						playMusic();
					}
					if (vibration_status.equals("ON")) {
						vibrator.vibrate(100);
					}
				}
			}
		}, 0, 200);
	}
}
