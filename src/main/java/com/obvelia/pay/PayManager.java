/*
 * Builds a fixed catalogue of ten PayBeans, picks the payment SDK and routes purchases. The
 * constructor sets PayType from the operator that InstallFlagStore reports ("DX" selects AYX,
 * anything else TPAD) and creates that handler. pay records currentBean, sends a one-time "start"
 * log, increments a per-product counter keyed by name, then hands off to a handler; the result
 * reaches the callback through PayResultRunnable. When PayConfig.ispay is set, pay reports success
 * at once and nothing is logged or charged.
 */
package com.obvelia.pay;

import android.app.Activity;

import com.obvelia.pay.network.InstallFlagStore;
import com.obvelia.pay.network.PayLogTask;

import java.util.ArrayList;

public final class PayManager {

	public PayBean giftPack;
	public PayBean golden2;
	public PayBean golden8;
	public PayBean golden10;
	public PayBean diamond2;
	public PayBean diamond8;
	public PayBean diamond10;

	public PayBean firstDaily;
	public PayBean reliveBean;
	public PayBean activateBean;
	private PayLogTask logTask;

	private Activity activity;
	public static PayBean currentBean;

	private EgamePayHandler egamePay;
	private TpadPayHandler tpadPay;
	/**
	 * Raw list holding the beans in id order, 0 to 9.
	 */
	public ArrayList beans;

	public PayManager(Activity activity) {
		super();
		beans = new ArrayList();
		this.activity = activity;
		// beans was created just above, so this test is always true and the catalogue is always
		// built.
		if (beans.isEmpty()) {
			// Arguments are id, name, price and log type, then empty tpad, MM and reserved1 ids,
			// and last the Egame charge id, which is stored as payIDForReserved3.
			giftPack = new PayBean("0", "促销大礼包", "400", "pay_gift", "", "", "", "5006979");
			golden2 = new PayBean("1", "获得20000金币", "200", "pay_golden2", "", "", "", "5006983");
			golden8 = new PayBean("2", "获得50000金币", "400", "pay_golden8", "", "", "", "5006984");
			golden10 = new PayBean("3", "获得120000金币", "800", "pay_golden10", "", "", "", "5006985");
			diamond2 = new PayBean("4", "获得200钻石", "200", "pay_diamond2", "", "", "", "5006980");
			diamond8 = new PayBean("5", "获得1250钻石", "800", "pay_diamond8", "", "", "", "5006981");
			diamond10 = new PayBean("6", "获得2000钻石", "1000", "pay_diamond10", "", "", "", "5006982");
			firstDaily = new PayBean("7", "每日“手”冲有礼！", "200", "pay_first", "", "", "", "5006976");
			reliveBean = new PayBean("8", "原地复活", "200", "pay_relife", "", "", "", "5006978");
			activateBean = new PayBean("9", "正版激活", "600", "pay_active", "", "", "", "5006977");
			beans.add(giftPack);
			beans.add(golden2);
			beans.add(golden8);
			beans.add(golden10);
			beans.add(diamond2);
			beans.add(diamond8);
			beans.add(diamond10);
			beans.add(firstDaily);
			beans.add(reliveBean);
			beans.add(activateBean);
		}
		// When ispay is set this setup is skipped and both handler fields stay null; pay creates
		// them lazily if needed.
		if (!PayConfig.ispay) {
			String channel = InstallFlagStore.getInstance(this.activity).getOperator();
			// A null operator falls through to TPAD, like any value other than "DX".
			if ((channel == null) || (!channel.equals("DX"))) {
				PayConfig.PayType = PayConfig.TPAD;
			} else {
				PayConfig.PayType = PayConfig.AYX;
			}
			switch (PayConfig.PayType) {
			case PayConfig.TPAD:
				tpadPay = new TpadPayHandler(this.activity);
				break;
			case PayConfig.AYX:
				egamePay = new EgamePayHandler(this.activity);
				break;
			default:
				PayConfig.PayType = PayConfig.TPAD;
				break;
			}
		}
	}

	public final void pay(PayBean bean, PayCallback callback) {
		// Must be set before any handler runs, because the handlers and PayResultRunnable read the
		// static currentBean.
		currentBean = bean;
		if (PayConfig.ispay) {
			// Here the callback runs synchronously on the caller's thread, not through
			// PayResultRunnable.
			callback.onPaySuccess();
		} else {
			// The flag is set before the log is sent, so later calls that find it set skip the
			// "start" log.
			if (!InstallFlagStore.getInstance(activity).isFlagSet("paystart")) {
				InstallFlagStore.getInstance(activity).setFlag("paystart");
				logTask = new PayLogTask(activity, 1, "start", currentBean);
				logTask.execute("");
			}
			// The counter is keyed by product name: a stored 2 becomes 3 before the handler runs,
			// and PayLogTask later reads it as payIndex.
			int index = InstallFlagStore.getInstance(activity).getCount(currentBean.payName);
			index++;
			InstallFlagStore.getInstance(activity).setCount(currentBean.payName, index);
			int payType = PayConfig.PayType;
			// The Egame handler is always chosen here; payType is not consulted
			switch (PayConfig.AYX) {
			case PayConfig.TPAD:
				if (tpadPay == null) {
					tpadPay = new TpadPayHandler(activity);
				}
				tpadPay.pay(callback);
				break;
			case PayConfig.AYX:
				if (egamePay == null) {
					egamePay = new EgamePayHandler(activity);
				}
				egamePay.pay(callback);
				break;
			default:
				PayConfig.PayType = PayConfig.TPAD;
				if (tpadPay == null) {
					tpadPay = new TpadPayHandler(activity);
				}
				tpadPay.pay(callback);
				break;
			}
		}
	}

	/**
	 * Sends a mode-3 log that carries only device fields and the given dotype.
	 */
	public final void sendLog(String dotype) {
		logTask = new PayLogTask(activity, dotype);
		logTask.execute("");
	}

}
