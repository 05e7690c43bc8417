/*
 * Single-instance wrapper over the "push" preferences file; its getters return the caller's
 * default when a key is missing.
 */
package com.obvelia.push.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push settings, kept in the app's SharedPreferences; each put is stored at once.
 */
public final class PushPreferences {
	private static PushPreferences instance;
	private SharedPreferences preferences;

	private PushPreferences(Context context) {
		preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
	}

	/**
	 * The first caller's application context fixes the file for the whole process, and later
	 * contexts are ignored.
	 */
	public static synchronized PushPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new PushPreferences(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * commit blocks until the value is written, so any reader sees it right after the call.
	 */
	public final void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public final void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public final boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public final String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
}
