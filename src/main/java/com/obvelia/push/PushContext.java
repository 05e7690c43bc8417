/*
 * Singleton that writes the push client's registration into the push preferences, but only while
 * the is_push_open switch is on.
 */
package com.obvelia.push;

import android.content.Context;

import com.obvelia.push.common.PushPreferences;
import com.obvelia.push.config.PushConfig;
import com.obvelia.push.util.Log;

public final class PushContext {
	private static PushContext instance;

	public static synchronized PushContext getInstance() {
		if (instance == null) {
			instance = new PushContext();
		}
		return instance;
	}

	/**
	 * Stores the client's registration while the push switch is on; with it off nothing is registered.
	 */
	public final void register(Context context) {
		PushPreferences preferences = PushPreferences.getInstance(context);
		if (!preferences.getBoolean("is_push_open", false)) {
			return;
		}
		// Joins appKey, clientId, uid and the stored fm_value with commas; an unset static field
		// appears as "null", e.g. k, c, u and f give "k,c,u,f".
		String registration = PushConfig.appKey + "," + PushConfig.clientId + "," + PushConfig.uid + ","
				+ preferences.getString("fm_value", "");
		preferences.putString("registration", registration);
		Log.logDebug("PushContext", "registered " + registration);
	}
}
