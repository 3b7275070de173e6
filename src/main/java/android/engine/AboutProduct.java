/*
 * Shows the product text as a full-screen, untitled screen with the ad banner at its foot, and
 * closes itself on resume once the user has chosen to exit the app or install an update.
 */
package android.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.alvovex.R;

public class AboutProduct extends Activity {
	AddManager addManager;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_abt_prod2);
		addManager = new AddManager(this);
	}

	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}

	protected void onResume() {
		super.onResume();
		if (UpdateDialog.exitApp || UpdateDialog.installUpdate)// exit Hit
		{
			finish();
		}
		addManager.init(8);
	}
}
