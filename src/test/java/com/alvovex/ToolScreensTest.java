/*
 * Runs the saw, cutter and driller screens through the same checks, indexed in step so that
 * SCREENS[i], SOUND_BUTTONS[i] and edge(i, ...) all describe one screen. Each test opens a screen
 * with open, which pauses the previous one first, and lets time pass with tick before asserting on
 * faces, sounds and vibration. The demo classes keep their touch flags in static fields, so
 * tearDown clears them to keep one test's touch from carrying into the next. Sound and vibration
 * choices are read from the same files Setting writes.
 */
package com.alvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The saw, cutter and driller screens, each through the same steps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolScreensTest {
	static final Class<?>[] SCREENS = { SawActivity.class, CutterActivity.class, DrillerActivity.class };
	/**
	 * Each screen names its sound button differently; the order must match SCREENS.
	 */
	static final int[] SOUND_BUTTONS = { R.id.sound_change3, R.id.sound_change, R.id.sound_change2 };
	ActivityController<? extends Activity> controller;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void tearDown() {
		close();
		SawDemo.isTouched = false;
		CutterDemo.isTouched = false;
		DrillerDemo.isTouched1 = DrillerDemo.isTouched2 = DrillerDemo.isTouched3 = false;
	}

	Activity open(Class<?> screen) {
		close();
		// setup runs create, start and resume and makes the screen visible, so its views have
		// sizes before edge reads them.
		controller = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	void close() {
		if (controller != null) {
			controller.pause();
		}
		controller = null;
	}

	/** Lets the screen's timer tick for real, then runs what it posted. */
	static void tick(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int background(View view) {
		// Gives the resource id the background drawable was loaded from, which the tests compare
		// with R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static void touch(View view, int action, float x, float y) {
		// The event goes through dispatchTouchEvent, so a touch listener set on the view receives
		// it before onTouchEvent.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A point on the saw line, on the cutter's ring and on the driller's first edge. */
	static float[] edge(int screen, View demo) {
		// Worked example for the saw on a 500-wide view: x = 300 and y = 1.824 * 300 - 45.16 =
		// 502.04.
		int w = demo.getWidth(), h = demo.getHeight();
		if (screen == 0) {
			float x = w * 0.6f;
			return new float[] { x, 1.824f * x - 45.16f };
		} else if (screen == 1) {
			// Integer division: a view 500 by 1000 gives x = 250 and y = 550 - 220 = 330.
			return new float[] { w / 2, h * 55 / 100 - h * 22 / 100 };
		}
		float x = w * 0.6f;
		// For a 500-wide view: x = 300 and y = 1.5 * 300 - 4 = 446.
		return new float[] { x, 1.5f * x - 4 };
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared on the activity's own class, not inherited
		// ones; setAccessible lets the test read private ones such as player.
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static boolean isOneOf(int value, int... ids) {
		for (int id : ids) {
			if (value == id) {
				return true;
			}
		}
		return false;
	}

	static boolean happy(View face) {
		return isOneOf(background(face), R.drawable.happy1, R.drawable.happy2, R.drawable.happy3, R.drawable.happy4,
				R.drawable.happy5);
	}

	@Test
	public void timerRedrawsTheToolAndStepsTheHappyFace() throws Exception {
		for (Class<?> screen : SCREENS) {
			Activity activity = open(screen);
			View face = activity.findViewById(R.id.smileimg);
			View demo = activity.findViewById(R.id.CutterDemo01);
			// Two reads of the face 500 ms apart: it must be happy at the first and different at
			// the second.
			tick(600);
			int firstFace = background(face);
			// Clearing here means the later wasInvalidated check sees only redraws from the second
			// wait.
			shadowOf(demo).clearWasInvalidated();
			assertTrue(screen.getSimpleName(), happy(face));
			tick(500);
			assertNotEquals(screen.getSimpleName(), firstFace, background(face));
			assertTrue(screen.getSimpleName(), shadowOf(demo).wasInvalidated());
		}
	}

	@Test
	public void touchOnTheEdgeBleedsAndCriesUntilTheFingerLifts() throws Exception {
		for (int i = 0; i < SCREENS.length; i++) {
			Activity activity = open(SCREENS[i]);
			View face = activity.findViewById(R.id.smileimg);
			View demo = activity.findViewById(R.id.CutterDemo01);
			float[] at = edge(i, demo);
			// Bleeding must show straight away: the view is drawn right after the down event,
			// without ticking.
			touch(demo, MotionEvent.ACTION_DOWN, at[0], at[1]);
			Bitmap drawn = Bitmap.createBitmap(demo.getWidth(), demo.getHeight(), Bitmap.Config.ARGB_8888);
			demo.draw(new Canvas(drawn));
			// Two entries per screen, an expected blood spot as offsets from the touch point
			// scaled by the view size; blood[2 * i] and blood[2 * i + 1] pick this screen's pair.
			// For the saw touched at 300, 502.04 on a 500 by 1000 view: (300 - 50 + 40, 502.04 -
			// 210 + 30) gives pixel 290, 322.
			int[] blood = { (int) (at[0] - demo.getWidth() * 10 / 100 + 10 + 30), (int) (at[1] - demo.getHeight() * 21 / 100 + 30),
					(int) (at[0] - demo.getWidth() * 3 / 100 + 30), (int) (at[1] - demo.getHeight() * 21 / 100 + 30),
					(int) (at[0] - demo.getWidth() * 22 / 100 + 15), (int) (at[1] - demo.getHeight() * 55 / 100 + 30) };
			int pixel = drawn.getPixel(blood[2 * i], blood[2 * i + 1]);
			// The pixel must be strongly red with little green.
			assertTrue(SCREENS[i].getSimpleName(), Color.red(pixel) > 120 && Color.green(pixel) < 60);
			tick(600);
			// After 600 ms with the finger still down, the face must show one of the crying
			// images.
			assertTrue(SCREENS[i].getSimpleName(), isOneOf(background(face), R.drawable.lcry1, R.drawable.lcry2,
					R.drawable.lcry3, R.drawable.cry1, R.drawable.cry2, R.drawable.cry3));
			touch(demo, MotionEvent.ACTION_UP, at[0], at[1]);
			tick(600);
			// Within 600 ms of lifting the finger the face must be happy again.
			assertTrue(SCREENS[i].getSimpleName(), happy(face));
		}
	}

	@Test
	public void soundButtonSwitchesTheStoredSettingAndItsImage() throws Exception {
		for (int i = 0; i < SCREENS.length; i++) {
			Activity activity = open(SCREENS[i]);
			Button sound = (Button) activity.findViewById(SOUND_BUTTONS[i]);
			assertEquals(R.drawable.soundon, background(sound));
			tick(300);
			// The current player is captured before toggling, since switching sound off and on
			// must end this player and leave a new one playing.
			MediaPlayer playing = (MediaPlayer) field(activity, "player");
			sound.performClick();
			// A Setting created without its activity lifecycle is used only to read the file, with
			// the screen as context.
			assertEquals("OFF", new Setting().readFile(activity, "sound.txt"));
			assertEquals(R.drawable.soundoff, background(sound));
			sound.performClick();
			assertEquals("ON", new Setting().readFile(activity, "sound.txt"));
			assertEquals(R.drawable.soundon, background(sound));
			// Another 300 ms lets the screen start its new player before the two players are
			// compared.
			tick(300);
			assertEquals(SCREENS[i].getSimpleName(), ShadowMediaPlayer.State.END, shadowOf(playing).getState());
			assertTrue(((MediaPlayer) field(activity, "player")).isPlaying());
		}
	}

	@Test
	public void optionButtonOpensThePickerWhoseButtonsOpenEachTool() throws Exception {
		// Tool buttons are ordered like SCREENS, so tools[t] must start SCREENS[t]; every screen
		// is tried with every tool, including itself.
		int[] tools = { R.id.woodCutter, R.id.woodSawCutter, R.id.chainSaw };
		for (Class<?> screen : SCREENS) {
			for (int t = 0; t < tools.length; t++) {
				// Picking a tool finishes the screen, so a fresh one is opened for every pick.
				Activity activity = open(screen);
				View picker = activity.findViewById(R.id.LinearLayoutOnArrowButton5);
				assertFalse(picker.isShown());
				activity.findViewById(R.id.cutter_change_option).performClick();
				assertTrue(picker.isShown());
				activity.findViewById(tools[t]).performClick();
				assertTrue(activity.isFinishing());
				assertEquals(SCREENS[t].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void backClosesTheOpenPickerElseTheScreen() throws Exception {
		for (int i = 0; i < SCREENS.length; i++) {
			Activity activity = open(SCREENS[i]);
			View picker = activity.findViewById(R.id.LinearLayoutOnArrowButton5);
			activity.findViewById(R.id.cutter_change_option).performClick();
			// onKeyDown is called directly, so only the activity's own handling of Back runs.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertFalse(picker.isShown());
			// Closing the picker must make the sound button clickable again.
			assertTrue(SCREENS[i].getSimpleName(), activity.findViewById(SOUND_BUTTONS[i]).isClickable());
			assertFalse(activity.isFinishing());
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void soundLoopsAndPhoneVibratesOnlyWhileTheirSettingIsOn() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Both files are written before the screens open, so each screen reads the same value at
		// creation: ON must give a looping, playing player and vibration, OFF neither.
		for (String status : new String[] { "ON", "OFF" }) {
			new Setting().writeFile(context, "sound.txt", status);
			new Setting().writeFile(context, "vibration.txt", status);
			for (Class<?> screen : SCREENS) {
				// Reset so vibration from the previous screen isn't counted for this one.
				shadowOf(vibrator).reset();
				Activity activity = open(screen);
				tick(300);
				MediaPlayer player = (MediaPlayer) field(activity, "player");
				assertEquals(screen.getSimpleName() + status, status.equals("ON"), player.isPlaying() && player.isLooping());
				assertEquals(screen.getSimpleName() + status, status.equals("ON"), shadowOf(vibrator).isVibrating());
			}
		}
	}
}
