/*
 * Checks the ad banner on real screens. Every screen adds the banner until removeAdds is called.
 * The main menu's banner swaps images on a 10 s cycle only while the menu is resumed. Pressing
 * back twice on the main menu shows a single ad toast and does not close the menu. Static state is
 * reset after each test so later tests start with ads on.
 */
package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvovex.CutterActivity;
import com.alvovex.DrillerActivity;
import com.alvovex.Help;
import com.alvovex.MainMenu;
import com.alvovex.OptionMenu;
import com.alvovex.R;
import com.alvovex.SawActivity;
import com.alvovex.Setting;
import com.alvovex.SoundCradits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The ad banner on every screen and the push ad on the main menu. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * Every screen expected to show the banner once it is set up.
	 */
	static final Class<?>[] SCREENS = { MainMenu.class, OptionMenu.class, SawActivity.class, CutterActivity.class,
			DrillerActivity.class, Setting.class, Help.class, SoundCradits.class, AboutUsMenu.class, AboutCompany.class,
			AboutProduct.class, FeedBackForm.class };

	@Before
	public void setUp() {
		// Robolectric's MediaPlayer needs info for each source. This gives every source a 1000 ms
		// duration and no preparation delay, so screens that load sounds can be set up.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void tearDown() {
		// addsRemoved is static and would otherwise carry over into the next test.
		AddManager.addsRemoved = false;
	}

	/** The banner that the screen shows, or null. */
	static ImageView banner(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			// isShown skips a banner hidden by removeAdds.
			if (child instanceof ImageView && child.isShown()) {
				return (ImageView) child;
			}
		}
		return null;
	}

	static int image(ImageView banner) {
		// The resource id the drawable was built from, which tells staticadd1 from staticadd2.
		return shadowOf(banner.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void everyScreenShowsTheBannerUntilAdsAreRemoved() {
		for (boolean removed : new boolean[] { false, true }) {
			for (Class<?> screen : SCREENS) {
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
				ImageView banner = banner(controller.get());
				// The first pass expects a banner on each screen; the second pass expects none.
				assertEquals(screen.getSimpleName(), removed, banner == null);
				if (!removed) {
					assertEquals(R.drawable.staticadd1, image(banner));
				}
				controller.pause();
			}
			// Any activity will do. The flag it sets is static, so the second pass sees ads
			// removed on every screen.
			new AddManager(Robolectric.setupActivity(Help.class)).removeAdds();
		}
	}

	@Test
	public void mainMenuBannerSwitchesEveryTenSecondsWhileResumed() {
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		ImageView banner = banner(controller.get());
		// After 10 s the first switch moves from staticadd1 to staticadd2, and the next one moves
		// back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(R.drawable.staticadd2, image(banner));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(R.drawable.staticadd1, image(banner));
		controller.pause();
		// Ten paused seconds must not switch the image, and resuming must reuse the same banner
		// view rather than add another one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		controller.resume();
		assertEquals(R.drawable.staticadd1, image(banner));
		assertTrue(banner == banner(controller.get()));
	}

	@Test
	public void backOnTheMainMenuShowsOnePushAd() {
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Two back presses give one toast: the ad is offered once and the menu stays open.
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" ad"));
		assertFalse(menu.isFinishing());
	}
}
