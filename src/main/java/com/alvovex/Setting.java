/*
 * An activity that shows two checkboxes, each expanding or collapsing a radio group for sound or
 * vibration; picking a radio button immediately writes "ON" or "OFF" to a private file. Its
 * readFile and writeFile use only the Context passed in, which lets SawActivity create a plain
 * Setting object and call them to share the same files.
 */
package com.alvovex;

import android.app.Activity;
import android.content.Context;
import android.engine.AddManager;
import android.engine.UpdateDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Setting extends Activity {
	RadioButton sound_on, sound_off;
	RadioButton vibration_on, vibration_off;
	RadioGroup rgSound;
	RadioGroup rgVibration;
	CheckBox sound_box, vibration_box;
	String sound_status;
	String sound = "sound.txt";
	String vibration = "vibration.txt";
	/**
	 * 1 means the next checkbox change expands its group, and 2 means it collapses it.
	 */
	int clickOnArrowSoundCount = 1;
	int clickOnArrowVibrationCount = 1;
	AddManager addManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hide title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Hide status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.setting);
		sound_box = (CheckBox) findViewById(R.id.soundcheck);
		vibration_box = (CheckBox) findViewById(R.id.vibrationcheck);
		sound_box.setChecked(false);
		vibration_box.setChecked(false);

		sound_on = (RadioButton) findViewById(R.id.SoundOn);
		sound_off = (RadioButton) findViewById(R.id.SoundOff);
		vibration_on = (RadioButton) findViewById(R.id.VibrationOn);
		vibration_off = (RadioButton) findViewById(R.id.VibrationOff);
		sound_status = readFile(this, sound);
		System.out.println("Sound Status==" + sound_status);
		String st = readFile(this, "vibration.txt");
		System.out.println("Sound Status==" + st);

		addManager = new AddManager(this);

		rgSound = (RadioGroup) findViewById(R.id.RadioGroupSound);
		rgVibration = (RadioGroup) findViewById(R.id.RadioGroupVibration);

		sound_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Driven by the counter rather than isChecked: at 1 the box is checked and
						// the group shown; at 2 it is unchecked, the group hidden and the counter
						// set to 0, which the increment then turns back into 1.
						if (clickOnArrowSoundCount == 1) {
							sound_box.setChecked(true);
							rgSound.setVisibility(android.view.View.VISIBLE);
						} else if (clickOnArrowSoundCount == 2) {
							sound_box.setChecked(false);
							rgSound.setVisibility(android.view.View.GONE);
							clickOnArrowSoundCount = 0;
						}
						clickOnArrowSoundCount++;
					}
				});

		vibration_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (clickOnArrowVibrationCount == 1) {
							vibration_box.setChecked(true);
							rgVibration
									.setVisibility(android.view.View.VISIBLE);
						} else if (clickOnArrowVibrationCount == 2) {
							vibration_box.setChecked(false);
							rgVibration.setVisibility(android.view.View.GONE);
							clickOnArrowVibrationCount = 0;
						}
						clickOnArrowVibrationCount++;
					}
				});

		// Each pick is saved at once; there is no separate save step.
		rgSound.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.SoundOn:
							writeFile(Setting.this, sound, "ON");
							break;
						case R.id.SoundOff:
							writeFile(Setting.this, sound, "OFF");
							break;
						}
					}
				});

		rgVibration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.VibrationOn:
							writeFile(Setting.this, vibration, "ON");
							break;
						case R.id.VibrationOff:
							writeFile(Setting.this, vibration, "OFF");
							break;
						}
					}
				});

		// The listeners are already attached, so restoring the checked button also triggers them
		// and writes the same value back. A file holding neither value leaves both buttons
		// unchecked.
		if (readFile(this, sound).equals("ON")) {
			sound_on.setChecked(true);
		}
		if (readFile(this, sound).equals("OFF")) {
			sound_off.setChecked(true);
		}

		if (readFile(this, vibration).equals("ON")) {
			vibration_on.setChecked(true);
		}
		if (readFile(this, vibration).equals("OFF")) {
			vibration_off.setChecked(true);
		}
	}

	// Returns the stored value, or "ON" when the file is missing or unreadable
	public String readFile(Context context, String fileName) {
		String s=null;
		
		try 
		{
			FileInputStream fIn = context.openFileInput(fileName);
			InputStreamReader isr = new InputStreamReader(fIn);
			// Reads once into a 30-character buffer; unfilled slots stay '\0', and trim removes
			// them because it strips every character at or below a space.
			char[] inputBuffer = new char[30];
			
			isr.read(inputBuffer);
			isr.close();
			String readString = new String(inputBuffer);
			s = readString.trim();

			Log.v("Test", "Data from file " + fileName + "  is =  " + s);
		} 
		catch (FileNotFoundException e)
		{
			s="ON";
		} 
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			s="ON";
		}
		return s;
	}

	public void writeFile(Context context, String fileName, String data) {
		try {
			Log.v(data, "data written in file " + fileName + " is = " + data);

			// MODE_PRIVATE replaces the file's contents, so it only ever holds the last value
			// written. I/O errors are printed and swallowed, leaving the previous value in place.
			FileOutputStream fOut = context.openFileOutput(fileName,
					MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(data);
			osw.flush();
			osw.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	protected void onResume() {
		super.onResume();
		AddManager.activityState = "Resumed";

		// Leaves when either UpdateDialog flag is set; init still runs after finish is requested.
		if (UpdateDialog.exitApp == true || UpdateDialog.installUpdate == true) {
			finish();
		}
		addManager.init(10);

	}

	/**
	 * Marks the shared AddManager state as paused, matching the "Resumed" set in onResume.
	 */
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}
}
