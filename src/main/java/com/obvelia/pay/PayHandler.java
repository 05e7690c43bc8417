/*
 * Base class for the SDK handlers. Subclasses report through notifyResult or notifyError, which
 * store the outcome on the handler and post a PayResultRunnable to the Activity's UI thread to log
 * it and call the static callback.
 */
package com.obvelia.pay;

import android.app.Activity;
import android.content.Context;

import com.obvelia.pay.network.PayLogTask;

public abstract class PayHandler {

	Context context;
	PayLogTask logTask;
	/**
	 * Static, so all handlers share one callback and the most recent pay call replaces it.
	 */
	public static PayCallback callback;
	boolean success;
	String message;

	public PayHandler(Activity activity) {
		this.context = activity;
	}

	protected final void notifyResult(boolean success, String message) {
		this.success = success;
		this.message = message;
		try {
			((Activity) context).runOnUiThread(new PayResultRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final void notifyError(int code) {
		// For example, code 2100 becomes the message "2100".
		notifyResult(false, new StringBuilder().append(code).toString());
	}

}
