/*
 * Runs on the UI thread and looks for the PayBean whose pay ID equals the pending product id as
 * text, for example 12 matching "12". It then hands that bean to the shared PayManager.
 */
package com.obvelia;

import com.obvelia.pay.PayBean;
import com.obvelia.pay.PayManager;

final class PurchaseLauncher implements Runnable {
	public final void run() {
		PayManager payManager = MainActivity.payHelper;
		int productId = MainActivity.pendingProductId;
		// 按支付ID查找对应的商品
		PayBean payBean = null;
		for (int i = 0; i < payManager.beans.size(); i++) {
			PayBean bean = (PayBean) payManager.beans.get(i);
			if (bean.getPayID().equals(productId + "")) {
				payBean = bean;
				break;
			}
		}
		// If no bean matched, payBean is still null when it is passed to pay.
		payManager.pay(payBean, MainActivity.instance);
	}
}
