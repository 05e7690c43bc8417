/*
 * Stand-in for the TPAD pay SDK, which is not served. It bills nothing: each pay answers unpaid
 * (a code other than 2000 and 2100) unless a test's own call set another code.
 */
package com.obvelia.jar.pay;

import android.app.Activity;
import android.util.Log;

public class TPADPaySDK {
	public static final int UNPAID = 4000;
	private static int resultCode = UNPAID;
	private PayResultListener listener;

	public TPADPaySDK(Activity activity, PayResultListener listener, String appId, String appKey, String channel) {
		this.listener = listener;
	}

	/** For tests only: the code the next pays answer with. */
	public static void setResultCode(int code) {
		resultCode = code;
	}

	public void pay(String productId, String price) {
		Log.i("TPADPaySDK", "pay " + productId + " " + price);
		listener.onResult(resultCode);
	}
}
