/*
 * Tests of the purchase path: native pay requests answered through the billing dialog, the fields
 * of the pay log, the choice of pay type by SIM operator, and how TpadPayHandler maps result
 * codes. Each test starts the game first, and the After step resets both billing sources to unpaid
 * so a paid setting can't carry into the next test.
 */
package com.obvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;

import com.example.morizhanxianjd.mrMainActivity;
import com.obvelia.jar.pay.TPADPaySDK;
import com.obvelia.pay.PayBean;
import com.obvelia.pay.PayCallback;
import com.obvelia.pay.PayConfig;
import com.obvelia.pay.PayManager;
import com.obvelia.pay.TpadPayHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private LogServer logs;
	private mrMainActivity activity;

	@Before
	public void startGame() throws Exception {
		logs = LogServer.get();
		activity = Robolectric.setupActivity(mrMainActivity.class);
	}

	@After
	public void unpaid() {
		GameInterface.setBillingResult(GameInterface.UNPAID);
		TPADPaySDK.setResultCode(TPADPaySDK.UNPAID);
	}

	@Test
	public void purchaseAnswersNativeCodeUnpaidPaidAndCancelled() {
		// With billing at its unpaid default, confirming reports back under the game tag; the log
		// repeats the three arguments and ends with result code 1.
		MainActivity.startPayCallback(7, 8, 3);
		assertDialogOffers("获得120000金币，20元");
		GameTest.click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("payResult 7 8 3 1", lastLog("game"));

		// Once billing answers paid, the reported result code becomes 0.
		GameInterface.setBillingResult(GameInterface.PAID);
		MainActivity.startPayCallback(4, 5, 0);
		assertDialogOffers("超值大礼包,12元");
		GameTest.click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("payResult 4 5 0 0", lastLog("game"));

		// Cancelling the dialog reports 1, the same code as an unpaid billing.
		MainActivity.startPayCallback(1, 2, 9);
		GameTest.click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("payResult 1 2 9 1", lastLog("game"));
	}

	@Test
	public void payLogCarriesPriceDeductChargeAndCount() throws Exception {
		// Draining queued logs first makes the logs taken next begin with this purchase.
		logs.probe(activity);
		GameInterface.setBillingResult(GameInterface.PAID);
		MainActivity.startPayCallback(0, 0, 3);
		GameTest.click(DialogInterface.BUTTON_POSITIVE);
		// The purchase's first log carries deduct=start and its last deduct=success; the last one
		// is then checked for price, dt, charge and the exact chargeTime string.
		List<JSONObject> sent = logs.takeUntil("deduct", "success");
		assertEquals("start", sent.get(0).getString("deduct"));
		JSONObject paid = sent.get(sent.size() - 1);
		assertEquals("800", paid.getString("price"));
		assertEquals("pay_golden10", paid.getString("dt"));
		assertEquals("tpad", paid.getString("charge"));
		assertEquals("1001_2001_1", paid.getString("chargeTime"));
	}

	@Test
	public void chinaTelecomPicksEgameAndOtherOperatorsTpad() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Each new PayManager sets PayConfig.PayType from the operator code current at
		// construction, so the code is changed before each one is built.
		shadowOf(telephony).setSimOperator("46003");
		new PayManager(activity);
		assertEquals(PayConfig.AYX, PayConfig.PayType);
		shadowOf(telephony).setSimOperator("46000");
		new PayManager(activity);
		assertEquals(PayConfig.TPAD, PayConfig.PayType);
	}

	@Test
	public void tpadPaysByPriceAndReports2100AsSuccess() {
		final List<String> results = new ArrayList<String>();
		PayCallback callback = new PayCallback() {
			public void onPaySuccess() {
				results.add("success");
			}

			public void onPayFailed() {
				results.add("failed");
			}
		};
		TpadPayHandler handler = new TpadPayHandler(activity);
		// Bean 9 at the default unpaid code fails; bean 1 then succeeds with code 2100 and again
		// with 2000, so both codes count as success.
		PayManager.currentBean = (PayBean) MainActivity.payHelper.beans.get(9);
		handler.pay(callback);
		// The SDK logs the product id and the price it was asked to charge.
		assertEquals("pay YOUR_PRODUCT_ID_2 600", lastLog("TPADPaySDK"));
		PayManager.currentBean = (PayBean) MainActivity.payHelper.beans.get(1);
		TPADPaySDK.setResultCode(2100);
		handler.pay(callback);
		assertEquals("pay YOUR_PRODUCT_ID_0 200", lastLog("TPADPaySDK"));
		TPADPaySDK.setResultCode(2000);
		handler.pay(callback);
		assertEquals("[failed, success, success]", results.toString());
	}

	private static void assertDialogOffers(String product) {
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains(product));
	}

	/**
	 * The message of the newest log entry under the tag, or null when none was written.
	 */
	private static String lastLog(String tag) {
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
		return items.isEmpty() ? null : items.get(items.size() - 1).msg;
	}
}
