/*
 * A full-screen screen that fills three text views with credits for the app's sound recordings. It
 * shares the same AddManager resume and pause bookkeeping, and the same UpdateDialog exit check,
 * as the other screens.
 */
package com.alvovex;

import android.app.Activity;
import android.engine.AddManager;
import android.engine.UpdateDialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class SoundCradits extends Activity {

	TextView sound1, sound2, sound3;
	AddManager addManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hide title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Hide status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.soundcd);

		addManager = new AddManager(this);
		sound1 = (TextView) findViewById(R.id.sound1);
		sound2 = (TextView) findViewById(R.id.sound2);
		sound3 = (TextView) findViewById(R.id.sound3);

		// The credit text is set in code here, replacing whatever text the layout gives these
		// views.
		sound1.setText("Chain Saw ( Electric Sander Sound) \n Recorded By: Jordan Sample. \n ");
		sound2.setText("Wood Cutter ( Mechanic Scissors) \n Recorded By: SoundUser01. \n");
		sound3.setText("Wood Saw Cutter ( WoodSaw1) \n Recorded By: AudioMaker. \n");
	}

	protected void onResume() {
		super.onResume();
		AddManager.activityState = "Resumed";

		// Closes the screen when either UpdateDialog flag is set; the init call below runs even in
		// that case.
		if (UpdateDialog.exitApp == true || UpdateDialog.installUpdate == true) {
			finish();
		}
		addManager.init(15);

	}

	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}
}
