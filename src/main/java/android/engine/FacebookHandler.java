/*
 * Holds the activity passed to its constructor and does nothing else.
 */
package android.engine;

import android.app.Activity;

public class FacebookHandler {
	Activity activity;

	public FacebookHandler(Activity activity) {
		this.activity = activity;
	}
}
