/*
 * Static settings the engine reads: three master config addresses tried in turn, the More Apps
 * page, the update's storage path, the feedback mail address and a purchased flag.
 */
package android.engine;

/**
 * Addresses and names that the engine shares. The master links and the More Apps page point at
 * this machine, where the config server stand-in (stubs/server) listens.
 */
public class AppConstants {
	public static String primaryMasterLink = "http://localhost:8765/master.txt";
	public static String secondaryMasterLink = "http://localhost:8765/master.txt";
	public static String thirdMasterLink = "http://localhost:8765/master.txt";
	public static String free_apps_url = "http://localhost:8765/moreapps.html";
	/** Path below external storage that the update is downloaded to and installed from. */
	public static String updatedFileName = "Example Apps/BPTracker.apk";
	public static String feedbackMailId = "feedback@example.com";
	/**
	 * Tests set this to true and expect the Buy button hidden and ads removed after the main menu
	 * resumes.
	 */
	public static boolean appPurchased = false;
}
