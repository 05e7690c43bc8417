/*
 * Sends debug messages to Android's log under the given tag.
 */
package com.obvelia.push.util;

public final class Log {

	public static void logDebug(String tag, String message) {
		android.util.Log.d(tag, message);
	}
}
