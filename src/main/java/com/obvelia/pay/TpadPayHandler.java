/*
 * Drives the TPAD SDK. The constructor creates the SDK with this handler as its result listener
 * and the fm value from ConnectNetMessage. pay maps the current bean's price to a product id
 * before charging, and onResult turns code 2000 into success and any other code into an error that
 * carries the code.
 */
package com.obvelia.pay;

import android.app.Activity;

import com.obvelia.jar.pay.PayResultListener;
import com.obvelia.jar.pay.TPADPaySDK;
import com.obvelia.pay.network.ConnectNetMessage;

public final class TpadPayHandler extends PayHandler implements PayResultListener {
	private TPADPaySDK sdk;
	private Activity activity;

	public TpadPayHandler(Activity activity) {
		super(activity);
		this.activity = activity;
		// ConnectNetMessage.getInstance builds the shared device info on its first call, so
		// creating this handler may be what builds it.
		this.sdk = new TPADPaySDK(activity, this, "YOUR_APP_ID", "YOUR_APP_KEY",
				ConnectNetMessage.getInstance(activity).getFmValue());
	}

	@Override
	public final void onResult(int code) {
		if (code == 2000) {
			notifyResult(true, "success");
		} else {
			notifyError(code);
		}
	}

	public final void pay(PayCallback callback) {
		PayHandler.callback = callback;
		TPADPaySDK tpadPaySDKLib = sdk;
		String productID = "";
		String payPrice = PayManager.currentBean.payPrice;
		// Prices "400", "600", "800" and "1000" map to ids 1 to 4; "200", null and any other price
		// fall back to id 0. For example, price "800" selects YOUR_PRODUCT_ID_3.
		if ((payPrice != null) && (!payPrice.equals("200"))) {
			if (payPrice.equals("400")) {
				productID = "YOUR_PRODUCT_ID_1";
			} else if (payPrice.equals("600")) {
				productID = "YOUR_PRODUCT_ID_2";
			} else if (payPrice.equals("800")) {
				productID = "YOUR_PRODUCT_ID_3";
			} else if (payPrice.equals("1000")) {
				productID = "YOUR_PRODUCT_ID_4";
			} else {
				productID = "YOUR_PRODUCT_ID_0";
			}
		} else {
			productID = "YOUR_PRODUCT_ID_0";
		}
		tpadPaySDKLib.pay(productID, PayManager.currentBean.payPrice);
	}
}
