/*
 * Collects an optional reply address and the feedback text, builds a mail draft to the feedback
 * address and hands it to whichever mail app the user picks, then closes. Empty feedback gets a
 * prompt instead. Like the other engine screens, it shows the ad banner and finishes on resume
 * once an exit or update install is pending.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.alvovex.R;

/**
 * Hands the user's feedback to the phone's mail app.
 */
public class FeedBackForm extends Activity {
	EditText email, feedback;
	Button submit, cancel;
	AddManager addManager;
	EngineIO engineIO;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_feedback_dialog);
		addManager = new AddManager(this);
		// Used here only for its prompt dialog. It is closed in onDestroy because its constructor
		// opens the database.
		engineIO = new EngineIO(this);
		email = (EditText) findViewById(R.id.EditText_feedback_email);
		feedback = (EditText) findViewById(R.id.EditText_feedback_text);
		submit = (Button) findViewById(R.id.Button_submit_feedback);
		cancel = (Button) findViewById(R.id.Button_cancel_feedback);

		submit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String text = feedback.getText().toString().trim();
				// The text is trimmed first, so feedback of only spaces counts as empty and the
				// form stays open.
				if (text.length() == 0) {
					engineIO.showPrompt(FeedBackForm.this, "Please write your feedback.");
					return;
				}
				Intent mail = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type limits the chooser to apps that handle e-mail.
				mail.setType("message/rfc822");
				mail.putExtra(Intent.EXTRA_EMAIL, new String[] { AppConstants.feedbackMailId });
				mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " feedback");
				// The reply address goes in as typed, even when empty, followed by a blank line
				// and the feedback.
				mail.putExtra(Intent.EXTRA_TEXT, "E-mail: " + email.getText() + "\n\n" + text);
				startActivity(mail);
				finish();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void onDestroy() {
		super.onDestroy();
		engineIO.close();
	}

	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}

	protected void onResume() {
		super.onResume();
		if (UpdateDialog.exitApp || UpdateDialog.installUpdate) {
			finish();
		}
		addManager.init(11);
	}
}
