/*
 * Runs on the UI thread after an SDK result. It sends a pay log (mode 1 on success, mode 2 on
 * failure) and then calls the shared callback, and does nothing when no bean or callback is set.
 */
package com.obvelia.pay;

import com.obvelia.pay.network.PayLogTask;

final class PayResultRunnable implements Runnable {
	
	final PayHandler owner;

	PayResultRunnable(PayHandler handler) {
		owner = handler;
	}

	@Override
	public final void run() {
		if (PayManager.currentBean == null || PayHandler.callback == null) {
			return;
		}
		// Without this, a null message would appear as "null" in the error method name.
		if (owner.message == null) {
			owner.message = "";
		}
		String method;
		if (owner.success) {
			owner.logTask = new PayLogTask(owner.context, 1, owner.message, PayManager.currentBean);
			owner.logTask.execute("");
			PayHandler.callback.onPaySuccess();
		} else {
			// For example, with PayType TPAD and code 2100 this gives "error_tpad_2100"; the
			// prefix follows PayType, not the handler that ran.
			method = "error_" + PayConfig.getErrorChargeType() + "_" + owner.message;
			owner.logTask = new PayLogTask(owner.context, 2, method, PayManager.currentBean);
			owner.logTask.execute("");
			// Error code 2100 from the TPAD SDK is reported as a success
			if (method.contains("error_tpad_2100")) {
				PayHandler.callback.onPaySuccess();
			} else {
				PayHandler.callback.onPayFailed();
			}
		}
	}
}
