/*
 * AsyncTask that sends one log request off the UI thread, with the mode set in the constructor
 * choosing the payload. Modes 1 and 2 post buildPayJson's device-and-purchase JSON as a "params"
 * form pair. Mode 3 posts buildSdkJson's device JSON with a dotype. Mode 4 asks an SDK selector
 * service for a payment SDK name and applies the reply through PayConfig.ChangePaySDK. Requests go
 * through InstallFlagStore, and a failed request in modes 1 to 3 is printed and leaves the result
 * null, which onPostExecute ignores.
 */
package com.obvelia.pay.network;

import android.content.Context;
import android.os.AsyncTask;

import com.obvelia.pay.PayBean;
import com.obvelia.pay.PayConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class PayLogTask extends AsyncTask {

	private Context context;
	private ConnectNetMessage info;

	/**
	 * Only the constructors set the mode: the pay constructor takes it from the caller, and the
	 * dotype constructor fixes it at 3. A value with no matching case makes doInBackground return
	 * null without sending anything.
	 */
	private int mode = -1;
	private String dotype = "";
	private String deduct = "";
	private String price = "";
	private InstallFlagStore store;

	/**
	 * Per-product attempt count; it becomes the last part of chargeTime.
	 */
	private int payIndex;

	public PayLogTask(Context context, int mode, String deduct, PayBean pay) {
		this.context = context;
		this.mode = mode;
		this.dotype = pay.getPayDotype();
		this.deduct = deduct;
		this.price = pay.getPayPrice();
		info = ConnectNetMessage.getInstance(this.context);
		store = new InstallFlagStore(context);
		// Read at construction time, so the "start" log built in PayManager.pay sees the count
		// before that call's increment, while result logs see it after.
		payIndex = store.getCount(pay.getPayName());
	}

	/**
	 * Mode 3 leaves price and deduct as "" and payIndex as 0; buildSdkJson does not send those
	 * fields.
	 */
	public PayLogTask(Context context, String dotype) {
		this.context = context;
		this.mode = 3;
		this.dotype = dotype;
		info = ConnectNetMessage.getInstance(this.context);
		store = new InstallFlagStore(context);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final Object doInBackground(Object[] params) {
		String result = null;
		// Modes 1 and 2 build the same request, because the mode number itself is not sent; they
		// differ only in the deduct text the caller passed.
		switch (this.mode) {
		case 1:
			List list = new ArrayList();
			list.add(new BasicNameValuePair("params", buildPayJson(info)));
			try {
				result = store.requestWithPairs("http://logs.example/UMS/log/coop?", list);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		case 2:
			List list2 = new ArrayList();
			list2.add(new BasicNameValuePair("params", buildPayJson(info)));
			try {
				result = store.requestWithPairs("http://logs.example/UMS/log/coop?", list2);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		case 3:
			List list3 = new ArrayList();
			list3.add(new BasicNameValuePair("params", buildSdkJson(info)));
			try {
				result = store.requestWithPairs("http://logs.example/UMS/log/coop?", list3);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		case 4:
			try {
				String operator = info.getMobileType();
				// With no operator, mode 4 returns "" without sending a request or touching
				// PayConfig.
				if (operator == null || operator.equals("")) {
					return "";
				}
				HashMap map = new HashMap();
				// Joins the fm value and client type with "@"; for example, "f1" and "c1" give
				// "f1@c1".
				map.put("fm", info.getFmValue() + "@" + info.getClientType());
				map.put("operator", operator);
				result = store.requestWithMap(
						"http://dev.sdkchooser.example/sdk-selector/receive-data", map);
				// A reply of "ayx" or "tpad" switches PayType for later logs and handlers; any
				// other reply leaves it unchanged.
				PayConfig.ChangePaySDK(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		return result;
	}

	private String buildSdkJson(ConnectNetMessage info) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("imei", info.getImei());
			jsonObject.put("imsi", info.getImsi());
			jsonObject.put("v", info.getVersion());
			jsonObject.put("fm", info.getFmValue());
			jsonObject.put("op", info.getMobileType());
			jsonObject.put("net", info.getNetType());
			jsonObject.put("l", info.getLanguage());
			jsonObject.put("app", info.getAppName());
			jsonObject.put("r", info.getDensity());
			jsonObject.put("dt", this.dotype);
			jsonObject.put("ct", info.getClientType());
			jsonObject.put("model", info.getPhoneModel());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If a put throws, the keys already added are still returned in the JSON.
		return jsonObject.toString();
	}

	private String buildPayJson(ConnectNetMessage info) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("imei", info.getImei());
			jsonObject.put("imsi", info.getImsi());
			jsonObject.put("v", info.getVersion());
			jsonObject.put("fm", info.getFmValue());
			jsonObject.put("op", info.getMobileType());
			jsonObject.put("net", info.getNetType());
			jsonObject.put("l", info.getLanguage());
			jsonObject.put("app", info.getAppName());
			jsonObject.put("r", info.getDensity());
			jsonObject.put("model", info.getPhoneModel());
			jsonObject.put("dt", this.dotype);
			jsonObject.put("ct", info.getClientType());
			jsonObject.put("price", this.price);
			jsonObject.put("deduct", this.deduct);
			// charge is read from PayConfig.PayType at send time, not from the handler that took
			// the payment.
			jsonObject.put("charge", PayConfig.getChargeType());
			// Joins two key-map entries and the counter; for example, wpchannel "w1", skyappid
			// "s2" and payIndex 3 give "w1_s2_3". If getPayInfo returns null, the exception is
			// caught and chargeTime is left out of the JSON.
			jsonObject.put("chargeTime", info.getPayInfo().get("wpchannel") + "_" + info.getPayInfo().get("skyappid") + "_" + payIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
	}

	@Override
	protected final void onPostExecute(Object result) {
	}

}
