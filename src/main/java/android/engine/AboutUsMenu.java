/*
 * Menu screen whose six buttons open the company, product, sound credits and feedback screens or
 * start app update and upgrade checks. Each touch listener resets every button to blue through
 * changeButtonImage, turns its own button red on press and acts on release. Update and upgrade
 * first refresh the master configuration on a background thread through NetHandler and EngineIO
 * when EngineIO's stored flag is off, then let EngineIO or showUpgradedApps decide what to show.
 * Installing goes from a handler message to a confirmation dialog, then to the system package
 * installer, whose result is reported in onActivityResult.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.alvovex.R;
import com.alvovex.SoundCradits;

public class AboutUsMenu extends Activity {
	Button comp, prod, sound_cradites, updateAppButton, upgradeAppButton,
			feedbackButton;
	EngineIO engineIO;
	NetHandler netHandler;
	AddManager addManager;
	ProgressDialog myProgressDialog;

	/** set the install code */
	private int installationCode = 1;
	private Dialog dialog;
	private ProgressDialog progressDialog;

	/**
	 * Any message posted here opens the install prompt, whatever its content; the no-argument
	 * Handler binds to the Looper of the thread building the activity, so handleMessage runs on
	 * that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showInstallDialog("Download Complete ,Install Now ?");
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.engine_about);
		sound_cradites = (Button) findViewById(R.id.soundcd);
		// The helpers are built before the listeners are attached because the listeners, onResume
		// and onDestroy all use them.
		engineIO = new EngineIO(this);
		netHandler = new NetHandler(this);
		addManager = new AddManager(this);

		comp = (Button) findViewById(R.id.comp);
		prod = (Button) findViewById(R.id.prod);
		updateAppButton = (Button) findViewById(R.id.update_app);
		upgradeAppButton = (Button) findViewById(R.id.upgrade_app);
		feedbackButton = (Button) findViewById(R.id.feedback);

		// Returning false lets the Button's own touch handling run as well, which keeps later
		// events such as ACTION_UP arriving.
		comp.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent me) {
				// The reset runs on every event, including moves, before the switch, so on
				// ACTION_DOWN only this button ends up red.
				changeButtonImage();
				int action = me.getAction();

				switch (action) {
				case MotionEvent.ACTION_DOWN:
					comp.setBackgroundResource(R.drawable.red_button);
					break;

				// Navigation happens only on ACTION_UP; a cancelled gesture just leaves every
				// button blue through the reset above.
				case MotionEvent.ACTION_UP:
					comp.setBackgroundResource(R.drawable.blue_button);
					Intent i = new Intent(getApplicationContext(),
							AboutCompany.class);
					startActivity(i);
					break;
				}
				return false;
			}
		});

		prod.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent me) {
				int action = me.getAction();
				changeButtonImage();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					prod.setBackgroundResource(R.drawable.red_button);
					break;

				case MotionEvent.ACTION_UP:
					changeButtonImage();
					prod.setBackgroundResource(R.drawable.blue_button);
					Intent i2 = new Intent(getApplicationContext(),
							AboutProduct.class);
					startActivity(i2);
					break;

				}
				return false;
			}
		});

		updateAppButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent me) {
				changeButtonImage();
				int action = me.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					updateAppButton.setBackgroundResource(R.drawable.red_button);
					break;

				case MotionEvent.ACTION_UP:
					changeButtonImage();
					updateAppButton.setBackgroundResource(R.drawable.blue_button);

					// When the forced-update flag is off, the master configuration is fetched
					// first; hitMasterLink returns at once, so handleUpdateButton below runs
					// without waiting for that fetch.
					if (!engineIO.getForceUpdateEnableStatus())
					{
						hitMasterLink();
					}
					engineIO.handleUpdateButton(AboutUsMenu.this);
					break;
				}
				return false;
			}

		});

		upgradeAppButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent me) {
				changeButtonImage();
				int action = me.getAction();

				switch (action) {
				case MotionEvent.ACTION_DOWN:
					upgradeAppButton
							.setBackgroundResource(R.drawable.red_button);
					break;

				case MotionEvent.ACTION_UP:
					upgradeAppButton.setBackgroundResource(R.drawable.blue_button);
					// Same pattern as the update button: refresh the master configuration when the
					// upgrade flag is off, then let showUpgradedApps read whatever state EngineIO
					// holds at that moment.
					if (!engineIO.getUpgradedVersionAvlStatus())
					{
						hitMasterLink();
					}
					showUpgradedApps();

					changeButtonImage();
					break;

				}
				return false;
			}
		});

		sound_cradites.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent me) {

				changeButtonImage();
				int action = me.getAction();

				switch (action) {
				case MotionEvent.ACTION_DOWN:
					sound_cradites
							.setBackgroundResource(R.drawable.red_button);
					break;

				case MotionEvent.ACTION_UP:
					sound_cradites
							.setBackgroundResource(R.drawable.blue_button);
					Intent it = new Intent(getApplicationContext(),
							SoundCradits.class);
					startActivity(it);

					changeButtonImage();
					break;

				}
				return false;
			}
		});

		// Unlike the other listeners, the reset here runs only on ACTION_DOWN and ACTION_UP, and
		// on release the button returns to blue only through changeButtonImage.
		feedbackButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent me) {

				int action = me.getAction();

				switch (action) {
				case MotionEvent.ACTION_DOWN:
					changeButtonImage();
					feedbackButton.setBackgroundResource(R.drawable.red_button);
					break;

				case MotionEvent.ACTION_UP:
					Intent intent = new Intent(AboutUsMenu.this,
							FeedBackForm.class);
					startActivity(intent);
					changeButtonImage();
					break;

				}
				return false;
			}
		});

	}

	/**
	 * Puts every button back to the blue idle image; since each listener calls this before marking
	 * its own button red, at most one button is highlighted at a time.
	 */
	public void changeButtonImage() {
		comp.setBackgroundResource(R.drawable.blue_button);
		prod.setBackgroundResource(R.drawable.blue_button);
		updateAppButton.setBackgroundResource(R.drawable.blue_button);
		upgradeAppButton.setBackgroundResource(R.drawable.blue_button);
		feedbackButton.setBackgroundResource(R.drawable.blue_button);
		sound_cradites.setBackgroundResource(R.drawable.blue_button);
	}

	/** check Showing of upgraded app possible or not */
	public void showUpgradedApps() {
		// A screen opens only when the availability flag is set and the count is positive; for
		// example, a set flag with a count of 0 still shows the prompt.
		if (engineIO.getUpgradedVersionAvlStatus()) {
			if (engineIO.getUpgradedAppCount() > 0) {
				Intent intent = new Intent(this, UpgradedApps.class);
				/** 1st time enter into the upgraeded app */
				intent.putExtra("AppState", "Entry");
				startActivity(intent);
			} else {
				engineIO.showPrompt(this,
						"No Upgraded Version available.Please try later");
			}

		} else {
			engineIO.showPrompt(this,
					"No Upgraded Version available.Please try later");
		}
	}

	/** show Install dialog */
	private void showInstallDialog(String msg) {

		// setButton and setButton2 are the older positive and negative button setters; the dialog
		// closes on either click, so the empty "No" handler simply dismisses it.
		AlertDialog prompt = new AlertDialog.Builder(AboutUsMenu.this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
				installUpdatedFile();

			}
		});
		prompt.setButton2("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		prompt.show();
	}

	/** install updated file */
	public void installUpdatedFile() {
		// ACTION_VIEW with the package-archive MIME type asks the system installer to open the APK
		// at that fixed path, started under installationCode so its result returns to
		// onActivityResult.
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file:///sdcard/Example Apps/BPTracker.apk"),
				"application/vnd.android.package-archive");
		startActivityForResult(intent, installationCode);
	}

	/**
	 * get Result of package manager of ackowlage and show the according response
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_OK reports success, RESULT_CANCELED asks the user to reinstall manually from the
		// SD card file named by AppConstants.updatedFileName, and any other result code shows
		// nothing.
		if (requestCode == installationCode) {
			if (resultCode == RESULT_OK) {
				engineIO.showPrompt(this, "Application Sucessfully installed");
			} else if (resultCode == RESULT_CANCELED) {
				engineIO.showPrompt(
						this,
						"Please uninstall current version to install updated version and install updated version from SD Card/"
								+ AppConstants.updatedFileName);
			}
		}
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the EngineIO created in onCreate.
		engineIO.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// An exit or update choice finishes the screen, but with no return, addManager.init(6)
		// still runs afterward.
		if(UpdateDialog.exitApp || UpdateDialog.installUpdate)// exit Hit
		{
			finish();
			}
		addManager.init(6);
		
	}

	/** Hit Master Api from NET */
	public synchronized void hitMasterLink() {
		// The lock covers only creating and starting the thread; the network fetch runs on the new
		// thread, so the caller never blocks on it.
		new Thread() {
			private String masterResponse;

			public void run() {
				super.run();
				try {
					/**
					 * hit master user config from primary if response is bad
					 * response then from secondary and third location for master config.
					 */
					masterResponse = netHandler
							.getDataFrmUrl(AppConstants.primaryMasterLink);
					// A response is accepted only if it is non-null and contains '#'; otherwise
					// the secondary link and then the third are tried in order, the first accepted
					// one is saved, and nothing is saved if all three fail.
					if (masterResponse != null && masterResponse.indexOf("#")!=-1) {
						engineIO.saveMasterResponse(masterResponse);
					} else {
						System.out
								.println("fails first time and masterResponse = "
										+ masterResponse);
						
						masterResponse = netHandler
						.getDataFrmUrl(AppConstants.secondaryMasterLink);
								if (masterResponse != null && masterResponse.indexOf("#")!=-1) {
							engineIO.saveMasterResponse(masterResponse);
						} else {
							System.out
							.println("fails second time time and masterResponse = "
									+ masterResponse);
							
							
							masterResponse = netHandler
							.getDataFrmUrl(AppConstants.thirdMasterLink);
									if (masterResponse != null && masterResponse.indexOf("#")!=-1) {
								engineIO.saveMasterResponse(masterResponse);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	

}
