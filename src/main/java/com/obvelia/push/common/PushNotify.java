/*
 * Lazily created singleton with no state or behaviour beyond its instance.
 */
package com.obvelia.push.common;

public final class PushNotify {
	private static PushNotify instance;

	public static synchronized PushNotify getInstance() {
		if (instance == null) {
			instance = new PushNotify();
		}
		return instance;
	}
}
