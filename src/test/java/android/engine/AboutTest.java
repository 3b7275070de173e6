/*
 * Robolectric tests for the About product screen and the feedback form. Each screen is reached by
 * tapping its button on AboutUsMenu and building the activity from the intent that the tap
 * started.
 */
package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About product and the feedback form, opened from the about menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	@Test
	public void productButtonShowsTheProductText() {
		AboutUsMenu about = Robolectric.setupActivity(AboutUsMenu.class);
		EngineTest.tap(about.prod);
		Intent intent = shadowOf(about).getNextStartedActivity();
		AboutProduct product = Robolectric.buildActivity(AboutProduct.class, intent).setup().get();
		// The product text is expected as the first child of the content root, ahead of the banner
		// that init appends.
		TextView text = (TextView) ((ViewGroup) product.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(text.isShown() && text.getText().toString().contains("the saw, the cutter or the driller"));
	}

	@Test
	public void feedbackIsMailedOnlyWhenWritten() {
		AboutUsMenu about = Robolectric.setupActivity(AboutUsMenu.class);
		EngineTest.tap(about.feedbackButton);
		Intent intent = shadowOf(about).getNextStartedActivity();
		FeedBackForm form = Robolectric.buildActivity(FeedBackForm.class, intent).setup().get();
		// Only the address is filled in, so the feedback is still empty.
		form.email.setText("me@example.org");
		form.submit.performClick();
		assertEquals("Please write your feedback.", EngineTest.latestMessage());
		// Empty feedback must start nothing and leave the form open.
		assertNull(shadowOf(form).getNextStartedActivity());
		assertFalse(form.isFinishing());

		form.feedback.setText("Great fun");
		form.submit.performClick();
		Intent mail = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(AppConstants.feedbackMailId, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The subject is the app_name string followed by " feedback".
		assertEquals("Cutter Prank feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is the typed address, a blank line and then the feedback text.
		assertEquals("E-mail: me@example.org\n\nGreat fun", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(form.isFinishing());
	}
}
