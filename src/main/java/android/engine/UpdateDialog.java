/*
 * Runs the update flow. show offers Update or Exit, download fetches the APK to external storage
 * on a worker thread, and installUpdatedFile hands the saved file to the package installer. Every
 * engine screen reads the static flags in onResume and finishes itself while either one is true.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Says that a new version is available. Update downloads it and lets AboutUsMenu ask to install
 * it; Exit closes the app, as every screen checks exitApp when it resumes.
 */
public class UpdateDialog {
	/**
	 * Static, so they outlive the dialog and reach every screen; nothing here clears them.
	 */
	public static boolean exitApp, installUpdate;
	AboutUsMenu activity;
	EngineIO engineIO;

	public UpdateDialog(AboutUsMenu activity, EngineIO engineIO) {
		this.activity = activity;
		this.engineIO = engineIO;
	}

	public static File getUpdatedFile() {
		return new File(Environment.getExternalStorageDirectory(), AppConstants.updatedFileName);
	}

	public void show() {
		AlertDialog prompt = new AlertDialog.Builder(activity).create();
		prompt.setTitle("Update");
		prompt.setMessage("A new version of this app is available.");
		prompt.setButton("Update", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				download();
			}
		});
		prompt.setButton2("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exitApp = true;
				activity.finish();
			}
		});
		prompt.show();
	}

	void download() {
		// Network work stays off the UI thread. Results come back through the activity's handler
		// or runOnUiThread, because dialogs may only be shown from the UI thread.
		new Thread() {
			public void run() {
				if (engineIO.netHandler.downloadFile(engineIO.getUpdateApkUrl(), getUpdatedFile())) {
					// Message 0 tells AboutUsMenu that the file has been saved.
					activity.handler.sendEmptyMessage(0);
				} else {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							engineIO.showPrompt(activity, "Download failed. Please try later.");
						}
					});
				}
			}
		}.start();
	}

	public static void installUpdatedFile(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(getUpdatedFile()), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
