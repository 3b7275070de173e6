/*
 * Adds one ad banner to the bottom of a screen's content. Once displayAdds is called, it swaps the
 * banner between two images every ten seconds while the shared activityState reads "Resumed". The
 * static addsRemoved flag, once set by removeAdds, stops every later init from adding a banner.
 */
package android.engine;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvovex.R;

/**
 * Shows the bundled ad banner at the foot of a screen. After removeAdds() no screen shows it for
 * the rest of the run.
 */
public class AddManager {
	/**
	 * Written by each screen's lifecycle methods. switchAdd flips the image only while this equals
	 * "Resumed".
	 */
	public static String activityState;
	static boolean addsRemoved;
	static final long SWITCH_MILLIS = 10000;
	Activity activity;
	ImageView banner;
	Handler handler = new Handler();
	boolean firstAdd = true;

	Runnable switchAdd = new Runnable() {
		public void run() {
			if (banner != null && "Resumed".equals(activityState)) {
				firstAdd = !firstAdd;
				banner.setImageResource(firstAdd ? R.drawable.staticadd1 : R.drawable.staticadd2);
			}
			// Reposts itself even after a skipped turn, so the 10 s cycle keeps running until
			// pauseAdds or removeAdds cancels it.
			handler.postDelayed(this, SWITCH_MILLIS);
		}
	};

	public AddManager(Activity activity) {
		this.activity = activity;
	}

	/** Adds the banner to the screen once, unless ads were removed. */
	public void init(int screen) {
		// The banner check makes repeated onResume calls add only one banner per instance.
		if (addsRemoved || banner != null) {
			return;
		}
		banner = new ImageView(activity);
		banner.setImageResource(R.drawable.staticadd1);
		activity.addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/** Switches the banner's image every 10 seconds while the screen is resumed. */
	public void displayAdds() {
		// Cancelling first stops repeated calls from queueing several switch cycles. The first
		// switch, from staticadd1 to staticadd2, comes 10 s later.
		handler.removeCallbacks(switchAdd);
		handler.postDelayed(switchAdd, SWITCH_MILLIS);
	}

	public void pauseAdds() {
		handler.removeCallbacks(switchAdd);
	}

	public void removeAdds() {
		addsRemoved = true;
		pauseAdds();
		if (banner != null) {
			banner.setVisibility(View.GONE);
		}
	}
}
