/*
 * Drives the About screen's Update App button against a local server: a master response saved
 * beforehand points at a file on that server, and the update dialog's buttons then download it,
 * offer to install it, or exit. setUp remembers the static master link and tearDown restores it
 * and clears the static UpdateDialog.exitApp, so one test's changes don't reach the next. The
 * dialog that reports the download doesn't appear at once, so tests wait until the latest dialog
 * is a different one before checking it.
 */
package android.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.alvovex.MainMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Files;

/** Update App: the dialog, the download, the install and Exit. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	TestServer server;
	String primary;

	@Before
	public void setUp() throws Exception {
		// Robolectric's MediaPlayer shadow needs media info for a data source before it can use
		// it; every source here is given a 1000 ms clip with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		server = new TestServer().serve("/update.apk", new byte[] { 'P', 'K', 3, 4, 0, 7 });
		// Kept so a test that points the master link at another address can have it put back in
		// tearDown.
		primary = AppConstants.primaryMasterLink;
	}

	@After
	public void tearDown() {
		server.stop();
		AppConstants.primaryMasterLink = primary;
		UpdateDialog.exitApp = false;
	}

	AboutUsMenu aboutWith(String apk) {
		EngineIO engineIO = new EngineIO(RuntimeEnvironment.getApplication());
		// Written before the About screen opens so its update check finds it; the second field
		// carries the download address built from the given path.
		engineIO.saveMasterResponse(TestServer.config("1", server.url(apk), "0", "", "0", "", "", "0"));
		engineIO.close();
		AboutUsMenu about = Robolectric.setupActivity(AboutUsMenu.class);
		EngineTest.tap(about.updateAppButton);
		assertEquals("A new version of this app is available.", EngineTest.latestMessage());
		return about;
	}

	static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Running the main looper's queue lets whatever the click posted, such as a new dialog or
		// a started activity, happen before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void updateDownloadsTheApkAndInstallsIt() throws Exception {
		AboutUsMenu about = aboutWith("/update.apk");
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		click(AlertDialog.BUTTON_POSITIVE);
		// Polls until the download-result dialog replaces the update dialog.
		EngineTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != update);
		assertEquals("Download Complete ,Install Now ?", EngineTest.latestMessage());
		// The saved file must hold exactly the bytes the server sent.
		assertArrayEquals(server.bodies.get("/update.apk"), Files.readAllBytes(UpdateDialog.getUpdatedFile().toPath()));
		click(AlertDialog.BUTTON_POSITIVE);
		Intent install = shadowOf(about).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith(AppConstants.updatedFileName));
		// A cancelled install result must lead to the message asking to uninstall the current
		// version.
		shadowOf(about).receiveResult(install, Activity.RESULT_CANCELED, null);
		assertTrue(EngineTest.latestMessage().startsWith("Please uninstall current version"));
	}

	@Test
	public void failedDownloadSaysSo() throws Exception {
		aboutWith("/missing.apk");
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		click(AlertDialog.BUTTON_POSITIVE);
		EngineTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != update);
		assertEquals("Download failed. Please try later.", EngineTest.latestMessage());
	}

	@Test
	public void withoutForceUpdateThereIsNoUpdate() {
		// The server has no body for this path and answers 404, and the button must then report
		// that no update is available.
		AppConstants.primaryMasterLink = server.url("/none");
		AboutUsMenu about = Robolectric.setupActivity(AboutUsMenu.class);
		EngineTest.tap(about.updateAppButton);
		assertEquals("No update available.", EngineTest.latestMessage());
	}

	@Test
	public void exitClosesTheAboutMenuAndTheMainMenuWhenItResumes() {
		ActivityController<MainMenu> menu = Robolectric.buildActivity(MainMenu.class).setup();
		AboutUsMenu about = aboutWith("/update.apk");
		// The negative button is Exit: it finishes About at once, while MainMenu, already running,
		// only finishes after a pause and resume.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(about.isFinishing());
		menu.pause().resume();
		assertTrue(menu.get().isFinishing());
	}
}
