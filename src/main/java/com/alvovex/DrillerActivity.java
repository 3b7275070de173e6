/*
 * Runs a full-screen drilling screen in which a 50 ms timer redraws the DrillerDemo view, animates
 * a face image, keeps background music looping and vibrates, each only while the tool panel is
 * closed. onCreate reads the sound and vibration choices from files through Setting, and the sound
 * button toggles its choice and rewrites its file. onResume starts the timer, while onPause
 * cancels it, releases the player and finishes the activity, so each return builds a fresh
 * instance. The tool buttons finish this screen and start the chosen activity.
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

public class DrillerActivity extends Activity {
	MediaPlayer player;
	LinearLayout linearLayout;
	Button arrow, woodCutter, woodSawCutter, chainSaw, sound_change;
	Handler handler;
	ImageView smileimage;
	AddManager addManager;
	Setting setting;
	String sound_status;
	String vibration_status;
	Timer timer;
	private DrillerDemo dd;
	Vibrator vibrator;
	ImageButton option_Change;
	/**
	 * True while the tool panel is open; it pauses the timer's work and blocks the sound toggle.
	 */
	boolean selection_on = false;
	/**
	 * smile cycles 1 to 5 and cry cycles 1 to 3 to pick the next face frame; make_change counts
	 * timer ticks between face updates.
	 */
	int smile = 1;
	int cry = 1;
	int make_change = 1;
	boolean touched = false;
	/**
	 * 1 while the tool panel is closed and 2 while it is open; option_Change and the back key
	 * switch it.
	 */
	int get_change = 1;
	LinearLayout cutter_bg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drill2);
		sound_change = (Button) findViewById(R.id.sound_change2);
		cutter_bg = (LinearLayout) findViewById(R.id.hidebg);

		handler = new Handler();
		smileimage = (ImageView) findViewById(R.id.smileimg);
		option_Change = (ImageButton) findViewById(R.id.cutter_change_option);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); // Get vibrate
																	// service

		setting = new Setting();
		System.out.println("Setting===" + setting);

		sound_status = setting.readFile(DrillerActivity.this, "sound.txt");
		vibration_status = setting.readFile(DrillerActivity.this, "vibration.txt");

		addManager = new AddManager(this);
		dd = (DrillerDemo) findViewById(R.id.CutterDemo01);
		arrow = (Button) findViewById(R.id.ArrowButton);
		woodCutter = (Button) findViewById(R.id.woodCutter);
		woodSawCutter = (Button) findViewById(R.id.woodSawCutter);
		chainSaw = (Button) findViewById(R.id.chainSaw);

		linearLayout = (LinearLayout) findViewById(R.id.LinearLayoutOnArrowButton5);
		// This player is idle, so the first tick finds it not playing and playMusic replaces it
		// with the looping track.
		player = new MediaPlayer();

		if (sound_status.equals("ON")) {
			sound_change.setBackgroundResource(R.drawable.soundon);
		} else {
			sound_change.setBackgroundResource(R.drawable.soundoff);
		}
		sound_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("ON CLICKKKKKKKKKKKKKKKKKKKKKKKKKK");

				// Switching ON does not start playback here; the next timer tick sees a stopped
				// player and playMusic builds a new one.
				if (!selection_on) {
					if (sound_status.equals("ON")) {
						System.out.println("Making Sound Off");
						setting.writeFile(DrillerActivity.this, "sound.txt", "OFF");
						sound_status = "OFF";
						sound_change.setBackgroundResource(R.drawable.soundoff);
						player.stop();
					} else if (sound_status.equals("OFF")) {
						System.out.println("Making Sound ON");
						setting.writeFile(DrillerActivity.this, "sound.txt", "ON");
						sound_status = "ON";
						sound_change.setBackgroundResource(R.drawable.soundon);

					}
				}

			}
		});
		arrow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				arrow.setVisibility(View.GONE);
				linearLayout.setVisibility(View.VISIBLE);

			}
		});
		option_Change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opening the panel disables the sound button and sets selection_on, which halts
				// the timer's redraw, face, sound and vibration work until the panel closes.
				if (get_change == 1) {
					linearLayout.setVisibility(View.VISIBLE);
					get_change = get_change + 1;

					sound_change.setClickable(false);
					cutter_bg.setVisibility(View.VISIBLE);
					selection_on = true;
				} else

				if (get_change == 2) {
					sound_change.setClickable(true);
					linearLayout.setVisibility(View.INVISIBLE);
					get_change = 1;
					selection_on = false;
					cutter_bg.setVisibility(View.INVISIBLE);
				}
				// Music stops on either toggle. It restarts only from a tick after the panel is
				// closed, because ticks skip playMusic while selection_on is set.
				if (player.isPlaying()) {
					player.stop();
				}

			}
		});

		woodCutter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing first means this screen is not left underneath the new one.
				finish();
				Intent sawAgain = new Intent(DrillerActivity.this, SawActivity.class);
				startActivity(sawAgain);
			}
		});

		woodSawCutter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent cutterAgain = new Intent(DrillerActivity.this, CutterActivity.class);
				startActivity(cutterAgain);
			}
		});

		chainSaw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent drillerAgain = new Intent(DrillerActivity.this, DrillerActivity.class);
				startActivity(drillerAgain);
			}
		});
	}

	// Function to play background music
	private synchronized void playMusic() {
		// After stop, isPlaying is false, so the next tick releases it and builds a new player.
		// After onPause it is null, and a tick that was already running does nothing.
		if (player != null && !player.isPlaying()) {
			player.release();
			player = MediaPlayer.create(this, R.raw.driller);
			player.setVolume(1.0f, 1.0f);
			player.setLooping(true);
			player.start();
			System.out.println("***********MEDIA PLAYER HAS BEEN STARTED********");
		}
	}

	@Override
	protected synchronized void onPause() {
		AddManager.activityState = "Paused";
		selection_on = false;
		try {
			// Cancelling the timer first stops new ticks; a running tick waits for this method's
			// lock. The catch covers a null timer or player.
			timer.cancel();
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
			System.out.println("***********MEDIA PLAYER HAS BEEN STOPED*********");
		} catch (Exception ex) {
			if (player != null) {
				player.stop();
			}
		}

		// The screen never survives a pause, so any later launch rereads the settings files in
		// onCreate.
		finish();
		super.onPause();
	}

	/**
	 * Listen Resume Method when app is relaunched
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume creates a new Timer, and onPause cancels it.
		startTimer();
		selection_on = false;
		AddManager.activityState = "Resumed";
		// The update-dialog flags close this screen; the onPause that follows cancels the timer
		// that was just started.
		if (UpdateDialog.exitApp || UpdateDialog.installUpdate) {
			finish();
		}
		addManager.init(3);
	}

	Runnable changeSmileRunnable = new Runnable() {
		public void run() {
			// changeSmile runs on the fifth tick; make_change then goes to 1 and straight to 2, so
			// later calls come every fourth tick, which is 200 ms at the timer's 50 ms period.
			if (make_change == 5) {
				changeSmile();
				make_change = 1;
			}
			make_change++;
		}
	};

	public void changeSmile() {

		// The face reacts to the three touch flags that DrillerDemo shares statically.
		if (DrillerDemo.isTouched1 == true || DrillerDemo.isTouched2 == true
				|| DrillerDemo.isTouched3 == true) {
			touched = true;
		} else {
			touched = false;
		}

		// When not touched, the face cycles happy1 to happy5. When touched with any drill flag
		// set, it cycles cry1 to cry3. When touched without a drill flag, the image stays as it
		// is.
		if (touched == false) {
			if (smile == 1) {
				smileimage.setBackgroundResource(R.drawable.happy1);
				smile = smile + 1;
			} else if (smile == 2) {
				smileimage.setBackgroundResource(R.drawable.happy2);
				smile = smile + 1;
			} else if (smile == 3) {
				smileimage.setBackgroundResource(R.drawable.happy3);
				smile = smile + 1;
			} else if (smile == 4) {
				smileimage.setBackgroundResource(R.drawable.happy4);
				smile = smile + 1;
			} else if (smile == 5) {
				smileimage.setBackgroundResource(R.drawable.happy5);
				smile = 1;
			}
		}

		else if (touched == true && (DrillerDemo.drill1 || DrillerDemo.drill2 || DrillerDemo.drill3)) {
			if (cry == 1) {
				smileimage.setBackgroundResource(R.drawable.cry1);
				cry = cry + 1;
				System.out.println("C11");
			} else if (cry == 2) {
				smileimage.setBackgroundResource(R.drawable.cry2);
				cry = cry + 1;
				System.out.println("C22");
			} else if (cry == 3) {
				smileimage.setBackgroundResource(R.drawable.cry3);
				cry = 1;
				System.out.println("C333");

			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes an open tool panel and keeps the screen; with the panel closed, it
			// finishes the activity.
			if (get_change == 2) {
				sound_change.setClickable(true);
				selection_on = false;
				linearLayout.setVisibility(View.INVISIBLE);
				cutter_bg.setVisibility(View.GONE);
				get_change = 1;
			} else {
				finish();
			}

		} else {
			result = super.onKeyDown(keyCode, msg);
		}

		return result;

	}

	/**
	 * Function to start timer for animation
	 */
	public void startTimer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// This runs on the Timer's thread, so postInvalidate and handler.post hand the
				// redraw and the face update to the UI thread.
				if (!selection_on) {
					dd.postInvalidate();
					handler.post(changeSmileRunnable);
					if (sound_status.equals("ON")) {
						playMusic();
					}
					if (vibration_status.equals("ON")) {
						// A 100 ms pulse on every 50 ms tick overlaps the previous one, so
						// vibration stays continuous while the setting is ON.
						vibrator.vibrate(100);
					}
				}

			}
		}, 0, 50);
	}

}
