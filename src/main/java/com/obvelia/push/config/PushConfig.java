package com.obvelia.push.config;

/**
 * Who the push client is; set by the app before the push service starts.
 */
public final class PushConfig {
	public static String appName;
	/**
	 * Null until the app sets them; PushContext joins them into the registration.
	 */
	public static String appKey;
	public static String clientId;
	public static String uid;
}
