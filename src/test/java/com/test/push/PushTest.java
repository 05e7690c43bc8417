/*
 * Checks that push registration and the push service follow the is_push_open switch: with it off
 * nothing is registered and the service stops itself, and after TestPushActivity runs the switch
 * is on and the registration holds the configured client fields with the stored fm_value.
 */
package com.test.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obvelia.push.PushContext;
import com.obvelia.push.PushService;
import com.obvelia.push.common.PushPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void pushRegistersAndRunsOnlyWithTheSwitchOn() {
		Application app = RuntimeEnvironment.getApplication();
		PushPreferences preferences = PushPreferences.getInstance(app);
		// The switch is set off explicitly, so the off case doesn't depend on state left in the
		// single shared preferences instance.
		preferences.putBoolean("is_push_open", false);
		PushContext.getInstance().register(app);
		assertNull(preferences.getString("registration", null));
		PushService off = Robolectric.buildService(PushService.class).create().startCommand(0, 1).get();
		assertTrue(shadowOf(off).isStoppedBySelf());

		Robolectric.setupActivity(TestPushActivity.class);
		// The intent TestPushActivity sent is fed into a built service, because Robolectric
		// doesn't run started services on its own.
		Intent intent = shadowOf(app).getNextStartedService();
		PushService on = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 2).get();
		assertFalse(shadowOf(on).isStoppedBySelf());
		assertTrue(preferences.getBoolean("is_push_open", false));
		assertEquals("tp_01", preferences.getString("fm_value", null));
		assertEquals("game_jsdx,ruhua,girl,tp_01", preferences.getString("registration", null));
	}
}
