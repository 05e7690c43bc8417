/*
 * Starts an Egame purchase for the product in PayManager.currentBean and feeds the SDK's three
 * listener callbacks into the shared PayHandler result path. pay stores the caller's callback in
 * the static slot before calling the SDK, because PayResultRunnable reads it from there.
 */
package com.obvelia.pay;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePayJD;
import cn.egame.terminal.paysdk.EgamePayListener;

public final class EgamePayHandler extends PayHandler implements EgamePayListener {

	String chargeId = "";
	private Activity activity;

	public EgamePayHandler(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public final void pay(PayCallback callback) {
		PayHandler.callback = callback;
		// The reserved3 column holds the Egame charge id, so currentBean must already be set, as
		// PayManager.pay does.
		chargeId = PayManager.currentBean.payIDForReserved3;
		EgamePayJD.pay(activity, chargeId, this);
	}

	@Override
	public final void payCancel(String purchaseCode) {
		// A cancel is reported as error code -1, so the failure log name ends in "_-1".
		notifyError(-1);
	}

	@Override
	public final void payFailed(String purchaseCode, int errorInt) {
		notifyError(errorInt);
	}

	@Override
	public final void paySuccess(String paramString) {
		notifyResult(true, "success");
	}

}
