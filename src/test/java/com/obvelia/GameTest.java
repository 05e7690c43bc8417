/*
 * Robolectric tests of the game activity: its window and audio settings at start, an install log
 * sent only once across two starts, the more-games entry, and both outcomes of the exit dialog.
 * click is shared with PurchaseTest; it presses a button on the latest dialog and then drains the
 * main looper.
 */
package com.obvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.view.WindowManager;

import com.example.morizhanxianjd.mrMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Test
	public void startSetsUpTheGameAndLogsTheInstallOnce() throws Exception {
		// Probing first drains logs left by earlier tests, so the later probe returns only what
		// the two starts send.
		LogServer logs = LogServer.get();
		logs.probe(RuntimeEnvironment.getApplication());
		mrMainActivity activity = Robolectric.setupActivity(mrMainActivity.class);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		assertEquals(10, MainActivity.payHelper.beans.size());

		// A second start must not log the install again; the probe queues a marker log behind
		// every log task started so far and returns all the logs that came before it.
		Robolectric.setupActivity(mrMainActivity.class);
		List<JSONObject> sent = logs.probe(activity);
		int installs = 0;
		for (JSONObject log : sent) {
			if ("bjsg_install".equals(log.getString("dt"))) {
				installs++;
			}
		}
		assertEquals(sent.toString(), 1, installs);
	}

	@Test
	public void moreGamesReachesTheBillingSdk() {
		Robolectric.setupActivity(mrMainActivity.class);
		mrMainActivity.MoreGame();
		assertEquals("More games", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitCancelKeepsTheGameAndConfirmEndsTheProcess() {
		mrMainActivity activity = Robolectric.setupActivity(mrMainActivity.class);
		mrMainActivity.MyExit();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		// Allows every permission but turns System.exit into a SecurityException carrying the
		// status, so the confirm path can be observed without ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			mrMainActivity.MyExit();
			click(DialogInterface.BUTTON_POSITIVE);
			fail("the process was not ended");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removing the manager in finally keeps exit from being blocked in later tests.
			System.setSecurityManager(null);
		}
	}

	static void click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling runs whatever the click posted to the main looper before the caller checks
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
