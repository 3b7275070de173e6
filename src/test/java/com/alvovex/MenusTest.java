/*
 * Checks the menu screens by touching their buttons and looking at the drawable each one shows and
 * the activity it starts. pressAndRelease is shared by every test: it sends a down and an up
 * touch, asserts the pressed and released backgrounds, and returns the class name of the next
 * started activity, so each press must start exactly one screen. The settings test relies on the
 * sound and vibration files outliving the activity, which a later SawActivity reads.
 */
package com.alvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.engine.AboutCompany;
import android.engine.AboutUsMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The main and option menus, the settings, help and credits screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusTest {
	@Before
	public void setUp() {
		// Each screen's MediaPlayer needs media info from Robolectric's shadow; every source gets
		// a one-second clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static String pressAndRelease(Activity activity, int button, int pressed, int released) {
		View view = activity.findViewById(button);
		// Point 5,5 lies inside the button, so its touch handling sees a press on the view itself.
		ToolScreensTest.touch(view, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(pressed, ToolScreensTest.background(view));
		ToolScreensTest.touch(view, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(released, ToolScreensTest.background(view));
		// getNextStartedActivity consumes the intent, so successive calls see successive starts;
		// if the release started nothing it returns null and getComponent throws.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void mainMenuButtonsTurnRedWithAClickAndOpenTheirScreens() {
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		assertTrue(menu.start.isShown() && menu.setting.isShown() && menu.about.isShown() && menu.help.isShown());
		assertFalse(menu.more_app.isShown() || menu.buy.isShown());
		int[] buttons = { R.id.Start, R.id.Setting, R.id.About, R.id.Help };
		Class<?>[] screens = { OptionMenu.class, Setting.class, AboutUsMenu.class, Help.class };
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(screens[i].getName(), pressAndRelease(menu, buttons[i], R.drawable.red_button, R.drawable.blue_button));
			// Each press must leave the menu's player playing.
			assertTrue(menu.player.isPlaying());
		}
	}

	@Test
	public void optionMenuOpensEachTool() {
		OptionMenu menu = Robolectric.setupActivity(OptionMenu.class);
		assertEquals(SawActivity.class.getName(), pressAndRelease(menu, R.id.Saw, R.drawable.saw_red, R.drawable.saw_blue));
		assertEquals(CutterActivity.class.getName(), pressAndRelease(menu, R.id.Cutter, R.drawable.cutter_red, R.drawable.cutter_blue));
		assertEquals(DrillerActivity.class.getName(), pressAndRelease(menu, R.id.Driller, R.drawable.driller_red, R.drawable.driller_blue));
	}

	@Test
	public void settingsShowTheirChoicesStoreThemAndCheckThemAgain() {
		Setting setting = Robolectric.setupActivity(Setting.class);
		CheckBox[] boxes = { setting.sound_box, setting.vibration_box };
		View[] groups = { setting.rgSound, setting.rgVibration };
		RadioButton[] off = { setting.sound_off, setting.vibration_off };
		String[] files = { "sound.txt", "vibration.txt" };
		// Both settings go through the same steps: the check box shows its radio group, Off is
		// written to its file at once, and a second click hides the group again.
		for (int i = 0; i < 2; i++) {
			assertFalse(groups[i].isShown());
			boxes[i].performClick();
			assertTrue(groups[i].isShown());
			off[i].performClick();
			assertEquals("OFF", setting.readFile(setting, files[i]));
			boxes[i].performClick();
			assertFalse(groups[i].isShown());
		}
		// A fresh Setting activity must restore both Off choices from the files.
		Setting reopened = Robolectric.setupActivity(Setting.class);
		assertTrue(reopened.sound_off.isChecked() && reopened.vibration_off.isChecked());
		reopened.sound_on.performClick();
		assertEquals("ON", reopened.readFile(reopened, "sound.txt"));
		// Only create is run; the saw screen reads both files then, now ON for sound and still OFF
		// for vibration.
		SawActivity saw = Robolectric.buildActivity(SawActivity.class).create().get();
		assertEquals("ON", saw.sound_status);
		assertEquals("OFF", saw.vibration_status);
	}

	@Test
	public void helpCreditsAndCompanyShowTheirTexts() {
		Help help = Robolectric.setupActivity(Help.class);
		assertTrue(help.helpText.getText().toString().contains("Just touch the edges"));
		SoundCradits credits = Robolectric.setupActivity(SoundCradits.class);
		assertTrue(credits.sound1.isShown() && credits.sound1.getText().toString().startsWith("Chain Saw"));
		AboutUsMenu about = Robolectric.setupActivity(AboutUsMenu.class);
		assertEquals(AboutCompany.class.getName(), pressAndRelease(about, R.id.comp, R.drawable.red_button, R.drawable.blue_button));
		AboutCompany company = Robolectric.setupActivity(AboutCompany.class);
		// The text is found as the first child of the activity's content frame rather than by id.
		TextView text = (TextView) ((ViewGroup) company.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(text.isShown() && text.getText().toString().startsWith("We are"));
	}
}
