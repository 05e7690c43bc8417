package com.example.morizhanxianjd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import com.obvelia.push.PushService;
import com.test.push.TestPushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, done by Robolectric as Android would: creates and resumes an activity. Run by
 * name from the README (surefire's test patterns leave it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	/** Starts the game: mrMainActivity created and resumed. */
	@Test
	public void game() {
		// setupActivity runs create, start and resume.
		report(Robolectric.setupActivity(mrMainActivity.class));
	}

	/** Starts TestPushActivity, then creates and starts the service it asked for. */
	@Test
	public void push() {
		report(Robolectric.setupActivity(TestPushActivity.class));
		// Robolectric only records the service the activity started, so the test builds and runs
		// it itself.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Flags 0 and start id 1.
		Service service = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1).get();
		System.out.println("started " + service.getClass().getName());
	}

	private static void report(Activity activity) {
		// Reading app_name shows the app's resources loaded.
		System.out.println(activity.getClass().getName() + " created and resumed: " + activity.getString(R.string.app_name));
	}
}
