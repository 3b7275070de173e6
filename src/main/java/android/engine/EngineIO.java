/*
 * Loads the master config text, saved in a one-column SQLite table, on construction and parses it
 * into flags, URLs and nine parallel per-app lists. saveMasterResponse replaces the saved text and
 * parses it again. Each screen creates its own EngineIO, reads its getters and uses its helpers
 * for prompts, the upgraded-app list, the exit dialog, buying and updating. The NetHandler it
 * holds does the HTTP work for images and downloads.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.Vector;

/**
 * Keeps the last master config in a database and reads its fields. The config is one text split
 * on '#': forceUpdate#updateApkUrl#buyAppEnabled#buyAppUrl#freeAppEnabled#freeAppButtonText#
 * freeAppButtonImageUrl#upgradedVersionAvailable#app#app... where a flag is "1" for on and each
 * app is name|iconUrl|smallDesc|longDesc|screenShot1Url|screenShot2Url|buyLink|price|rating.
 */
public class EngineIO extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "engine.db";
	/**
	 * Holds at most one row, because saving deletes before inserting.
	 */
	static final String TABLE = "master";
	Context context;
	NetHandler netHandler;
	/**
	 * Reset on every parse, so these values never outlive the config text they came from.
	 */
	boolean forceUpdate, buyAppEnabled, freeAppEnabled, upgradedVersionAvailable;
	String updateApkUrl = "", buyAppUrl = "", freeAppButtonText = "", freeAppButtonImageUrl = "";
	/**
	 * Parallel lists: index i of each one describes the same app. The getters hand out these live
	 * vectors, which the next parse clears and refills.
	 */
	Vector<String> appName = new Vector<String>();
	Vector<String> appIcon = new Vector<String>();
	Vector<String> smallDesc = new Vector<String>();
	Vector<String> longDesc = new Vector<String>();
	Vector<String> screenShot1 = new Vector<String>();
	Vector<String> screenShot2 = new Vector<String>();
	Vector<String> buyLinks = new Vector<String>();
	Vector<String> price = new Vector<String>();
	Vector<String> rating = new Vector<String>();

	public EngineIO(Context context) {
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
		netHandler = new NetHandler(context);
		// The getters answer from the last saved config straight away. With no saved row,
		// parse("") leaves every flag off and every list empty.
		parse(readMasterResponse());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (response TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	String readMasterResponse() {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "response" }, null, null, null, null, null);
		try {
			// An empty table gives "", not null, so parse never receives null.
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	public synchronized void saveMasterResponse(String response) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("response", response);
		// Deleting first keeps the table at one row. Parsing last keeps the fields in step with
		// what was stored.
		db.delete(TABLE, null, null);
		db.insert(TABLE, null, values);
		parse(response);
	}

	synchronized void parse(String response) {
		// Limit -1 keeps trailing empty fields, so "0#url#" yields three fields and every position
		// keeps its meaning.
		String[] fields = response.split("#", -1);
		forceUpdate = flag(fields, 0);
		updateApkUrl = field(fields, 1);
		buyAppEnabled = flag(fields, 2);
		buyAppUrl = field(fields, 3);
		freeAppEnabled = flag(fields, 4);
		freeAppButtonText = field(fields, 5);
		freeAppButtonImageUrl = field(fields, 6);
		upgradedVersionAvailable = flag(fields, 7);
		// Same order as the pipe-separated parts of each app entry.
		Vector<?>[] lists = { appName, appIcon, smallDesc, longDesc, screenShot1, screenShot2, buyLinks, price, rating };
		for (Vector<?> list : lists) {
			list.clear();
		}
		// Everything from field 8 onward is an app entry.
		for (int i = 8; i < fields.length; i++) {
			String[] app = fields[i].split("\\|", -1);
			// An entry with fewer than nine parts is skipped whole, so the lists stay the same
			// length. Parts past the ninth are ignored.
			if (app.length < lists.length) {
				continue;
			}
			for (int j = 0; j < lists.length; j++) {
				@SuppressWarnings("unchecked")
				Vector<String> list = (Vector<String>) lists[j];
				list.add(app[j].trim());
			}
		}
	}

	private static String field(String[] fields, int index) {
		// A field past the end reads as "", which also turns its flag off.
		return index < fields.length ? fields[index].trim() : "";
	}

	private static boolean flag(String[] fields, int index) {
		// Only exactly "1" after trimming counts as on; "true" or "2" count as off.
		return field(fields, index).equals("1");
	}

	public boolean getForceUpdateEnableStatus() {
		return forceUpdate;
	}

	public boolean getUpgradedVersionAvlStatus() {
		return upgradedVersionAvailable;
	}

	public boolean getBuyAppEnableStatus() {
		return buyAppEnabled;
	}

	public boolean getFreeAppEnableStatus() {
		return freeAppEnabled;
	}

	public String getFreeAppButtonText() {
		return freeAppButtonText;
	}

	/** The image at freeAppButtonImageUrl, or null when there is none or it can't be had. */
	public Drawable getFreeAppButtonImage() {
		// The GET runs on the calling thread and blocks it until it ends or times out.
		if (freeAppButtonImageUrl.length() == 0) {
			return null;
		}
		Bitmap bitmap = netHandler.getImageFromUrl(freeAppButtonImageUrl);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	String getUpdateApkUrl() {
		return updateApkUrl;
	}

	public int getUpgradedAppCount() {
		return appName.size();
	}

	public Vector<String> getAppName() {
		return appName;
	}

	public Vector<String> getAppIcon() {
		return appIcon;
	}

	public Vector<String> getSmallDesc() {
		return smallDesc;
	}

	public Vector<String> getLongDesc() {
		return longDesc;
	}

	public Vector<String> getScreenShot1() {
		return screenShot1;
	}

	public Vector<String> getScreenShot2() {
		return screenShot2;
	}

	public Vector<String> getUpgradedAppBuyLinks() {
		return buyLinks;
	}

	public Vector<String> getPrice() {
		return price;
	}

	public Vector<String> getRating() {
		return rating;
	}

	public void showPrompt(Context context, String message) {
		// Built on the context passed in, not the stored one, so the dialog belongs to the screen
		// that asks for it.
		AlertDialog prompt = new AlertDialog.Builder(context).create();
		prompt.setMessage(message);
		prompt.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();
	}

	/** Opens the upgraded list, as AboutUsMenu.showUpgradedApps does, when it has apps. */
	public void showUpgradedAppList(Activity activity) {
		startUpgradedApps(activity, "Entry");
	}

	private void startUpgradedApps(Activity activity, String appState) {
		// The flag alone is not enough: with no complete app entries, nothing opens.
		if (!getUpgradedVersionAvlStatus() || getUpgradedAppCount() == 0) {
			return;
		}
		Intent intent = new Intent(activity, UpgradedApps.class);
		// Tells UpgradedApps whether it was opened on entry or on exit.
		intent.putExtra("AppState", appState);
		activity.startActivity(intent);
	}

	public void showBackPressedDialog(final Activity activity) {
		AlertDialog prompt = new AlertDialog.Builder(activity).create();
		prompt.setMessage("Do you want to exit?");
		prompt.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The list is started before finish, so it appears as the screen closes.
				startUpgradedApps(activity, "Exit");
				activity.finish();
			}
		});
		prompt.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();
	}

	/** The purchase is made on the store's page; nothing here reports one. */
	public void handleBuyApp(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buyAppUrl)));
	}

	public void handleUpdateButton(AboutUsMenu activity) {
		// The forceUpdate flag, not upgradedVersionAvailable, decides whether the update dialog
		// appears.
		if (getForceUpdateEnableStatus()) {
			new UpdateDialog(activity, this).show();
		} else {
			showPrompt(activity, "No update available.");
		}
	}
}
