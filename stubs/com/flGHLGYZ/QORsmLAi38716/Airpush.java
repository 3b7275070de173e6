/*
 * Stand-in for the push-ad service's SDK, which is not rebuilt here. Each ad call only shows a
 * Toast that names the ad it stands for.
 */
package com.flGHLGYZ.QORsmLAi38716;

import android.content.Context;
import android.widget.Toast;

public class Airpush {
	Context context;

	public Airpush(Context context) {
		this.context = context;
	}

	public void startAppWall() {
		show("App wall ad");
	}

	public void startDialogAd() {
		show("Dialog ad");
	}

	public void startLandingPageAd() {
		show("Landing page ad");
	}

	private void show(String ad) {
		Toast.makeText(context, ad, Toast.LENGTH_SHORT).show();
	}
}
