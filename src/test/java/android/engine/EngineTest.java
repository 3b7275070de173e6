/*
 * Drives the engine end to end against a local HTTP test server. It covers fetching the master
 * config with fallback links, listing upgraded apps with their icons, the More Apps and Buy App
 * buttons on the main menu, and the exit dialog. Tests wait on background threads by polling while
 * idling the main looper. Static AppConstants and AddManager fields are saved and restored around
 * each test.
 */
package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovex.MainMenu;
import com.alvovex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

/** The master config, the upgraded apps, More Apps, Buy App and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
	TestServer server;
	String primary, secondary, third, freeApps;

	@Before
	public void setUp() throws Exception {
		// Every MediaPlayer source gets a 1000 ms duration so screens that play sounds can be set
		// up.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// /icon.png is a 30 by 20 PNG, which is why the width checks below expect 30.
		server = new TestServer().serve("/icon.png", TestServer.png(30, 20));
		// The links are static and tests reassign them, so their values are kept for tearDown.
		primary = AppConstants.primaryMasterLink;
		secondary = AppConstants.secondaryMasterLink;
		third = AppConstants.thirdMasterLink;
		freeApps = AppConstants.free_apps_url;
	}

	@After
	public void tearDown() {
		server.stop();
		AppConstants.primaryMasterLink = primary;
		AppConstants.secondaryMasterLink = secondary;
		AppConstants.thirdMasterLink = third;
		AppConstants.free_apps_url = freeApps;
		// Static flags are reset so a purchase or ad removal does not leak into the next test.
		AppConstants.appPurchased = false;
		AddManager.addsRemoved = false;
	}

	/**
	 * A config with forceUpdate, buy and free app off, the upgraded flag on, and two apps that
	 * share the served icon.
	 */
	String upgradedConfig() {
		return TestServer.config("0", "", "0", "", "0", "", "", "1",
				TestServer.app("Alpha", server.url("/icon.png"), "A short description of Alpha", "0.00", "4"),
				TestServer.app("Beta", server.url("/icon.png"), "Quick", "$1.99", "unrated"));
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time so work
		// posted from background threads runs. The final idle runs whatever the last change
		// posted.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(View view) {
		// A press and a release at (5, 5), sent as touch events, which reach touch listeners as
		// well as the click handling.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + ";";
		}
		StringBuilder all = new StringBuilder();
		// Depth-first, each text followed by ';'. A list row gives, for example, "Alpha;A short
		// descriptio...;Free;".
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	@Test
	public void upgradeAppFetchesTheConfigThenListsTheApps() throws Exception {
		server.serve("/master.txt", upgradedConfig());
		AppConstants.primaryMasterLink = server.url("/master.txt");
		AboutUsMenu about = Robolectric.setupActivity(AboutUsMenu.class);
		tap(about.upgradeAppButton);
		// The config has not been fetched yet when the first tap comes, so the prompt shows.
		assertEquals("No Upgraded Version available.Please try later", latestMessage());
		// Waits until the background fetch has parsed the upgraded flag; the second tap then
		// starts the list.
		waitFor(() -> about.engineIO.getUpgradedVersionAvlStatus());
		tap(about.upgradeAppButton);
		Intent started = shadowOf(about).getNextStartedActivity();
		assertEquals(UpgradedApps.class.getName(), started.getComponent().getClassName());

		ActivityController<UpgradedApps> controller = Robolectric.buildActivity(UpgradedApps.class, started).setup();
		UpgradedApps list = controller.get();
		// Icons load in the background, so the test waits until the second app's icon is no longer
		// the default.
		waitFor(() -> list.icon[1] != list.defaultIcon);
		ExpandableListAdapter adapter = list.upgradedAppsList.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		RelativeLayout row = (RelativeLayout) adapter.getGroupView(0, false, null, list.upgradedAppsList);
		// Descriptions are expected cut to 18 characters with "..." always appended ("Quick"
		// becomes "Quick..."), and a price of "0.00" is expected to show as "Free".
		assertEquals("Alpha;A short descriptio...;Free;", texts(row));
		assertEquals(30, ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap().getWidth());
		assertEquals(R.drawable.star4, shadowOf(((ImageView) row.getChildAt(4)).getDrawable()).getCreatedFromResId());
		assertEquals("Beta;Quick...;$1.99;", texts(adapter.getGroupView(1, false, null, list.upgradedAppsList)));

		assertTrue(list.upgradedAppsList.expandGroup(1));
		View details = adapter.getChildView(1, 0, true, null, list.upgradedAppsList);
		// Expanding a row shows the name and both descriptions, and its buy button opens the app's
		// buy link.
		assertTrue(texts(details).startsWith("Beta;Quick;Beta long description;"));
		details.findViewById(R.id.Button_buy_upgraded_app).performClick();
		assertEquals("http://localhost/buy/Beta", shadowOf(list).getNextStartedActivity().getDataString());
		assertEquals("Back", list.cancel.getText().toString());
		list.cancel.performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void masterLinkFallsBackToTheSecondThenTheThird() throws Exception {
		String config = TestServer.config("0", "", "0", "", "1", "From third", "", "0");
		server.serve("/nohash.txt", "no config here").serve("/third.txt", config);
		// A port one above the server's, where the test expects no listener, so the primary link
		// fails outright.
		AppConstants.primaryMasterLink = "http://localhost:" + (server.server.getAddress().getPort() + 1) + "/none";
		// The second link answers 200 but with text that has no '#'. The test expects that answer
		// to be rejected, so the third link is tried.
		AppConstants.secondaryMasterLink = server.url("/nohash.txt");
		AppConstants.thirdMasterLink = server.url("/third.txt");
		AboutUsMenu about = Robolectric.setupActivity(AboutUsMenu.class);
		about.hitMasterLink();
		waitFor(() -> about.engineIO.getFreeAppEnableStatus());
		// A new EngineIO reads the saved row, which proves the third link's config was stored and
		// not only parsed.
		EngineIO saved = new EngineIO(about);
		assertEquals("From third", saved.getFreeAppButtonText());
		saved.close();
	}

	@Test
	public void savedConfigShowsMoreAppsAndBuyAppUntilPurchased() throws Exception {
		EngineIO engineIO = new EngineIO(RuntimeEnvironment.getApplication());
		// Saved before MainMenu is built, so the menu's own EngineIO reads it when it is created.
		engineIO.saveMasterResponse(TestServer.config("0", "", "1", "http://localhost/store", "1", "Free Apps",
				server.url("/icon.png"), "0"));
		AppConstants.free_apps_url = "http://localhost/more";
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		MainMenu menu = controller.get();
		View moreApp = menu.findViewById(R.id.MoreApp);
		assertEquals("Free Apps", ((TextView) moreApp).getText().toString());
		assertEquals(30, ((BitmapDrawable) moreApp.getBackground()).getBitmap().getWidth());
		tap(moreApp);
		assertEquals("http://localhost/more", shadowOf(menu).getNextStartedActivity().getDataString());
		View buy = menu.findViewById(R.id.BuyApp);
		assertTrue(buy.isShown());
		buy.performClick();
		assertEquals("http://localhost/store", shadowOf(menu).getNextStartedActivity().getDataString());

		// After a purchase and a pause and resume, the Buy button is expected hidden and ads
		// removed.
		AppConstants.appPurchased = true;
		controller.pause().resume();
		assertFalse(buy.isShown());
		assertTrue(AddManager.addsRemoved);

		// The server does not serve this image path, so there is no image and the button falls
		// back to the option drawable. Buy is off, so the Buy button is hidden.
		engineIO.saveMasterResponse(TestServer.config("0", "", "0", "", "1", "More", server.url("/missing.png"), "0"));
		MainMenu fallback = Robolectric.setupActivity(MainMenu.class);
		assertEquals(R.drawable.option, shadowOf(fallback.findViewById(R.id.MoreApp).getBackground()).getCreatedFromResId());
		assertFalse(fallback.findViewById(R.id.BuyApp).isShown());
		engineIO.close();
	}

	@Test
	public void mainMenuOpensTheUpgradedListAndAsksBeforeExiting() throws Exception {
		MainMenu plain = Robolectric.setupActivity(MainMenu.class);
		// With no saved config the menu starts nothing, and a key other than back leaves it open.
		assertNull(shadowOf(plain).getNextStartedActivity());
		plain.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(plain.isFinishing());

		new EngineIO(RuntimeEnvironment.getApplication()).saveMasterResponse(upgradedConfig());
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		// With the upgraded config saved, the menu opens the list on start, and the list's cancel
		// button reads "Back".
		Intent entry = shadowOf(menu).getNextStartedActivity();
		assertEquals(UpgradedApps.class.getName(), entry.getComponent().getClassName());
		assertEquals("Back", Robolectric.buildActivity(UpgradedApps.class, entry).setup().get().cancel.getText().toString());

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// No dismisses the dialog and the menu stays open; the next back press builds a fresh
		// dialog.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isFinishing() || dialog.isShowing());
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		// Yes finishes the menu, first starting the list again, this time with a cancel button
		// that reads "Exit".
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
		Intent exit = shadowOf(menu).getNextStartedActivity();
		assertEquals("Exit", Robolectric.buildActivity(UpgradedApps.class, exit).setup().get().cancel.getText().toString());
	}
}
