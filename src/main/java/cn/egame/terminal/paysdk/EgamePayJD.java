/*
 * Maps a purchase id to a billing code and a prompt, asks the user to confirm in a dialog on
 * mrMainActivity.instance, and on confirmation calls GameInterface.doBilling, reporting the result
 * to the listener. pay writes the shared statics index and payCode, and order reads them, so order
 * relies on pay having run first.
 */
package cn.egame.terminal.paysdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.example.morizhanxianjd.mrMainActivity;

public class EgamePayJD {
	public static int index;
	/**
	 * Billing code of the last matched id; null until a match, and kept unchanged when an id
	 * matches none.
	 */
	public static String payCode;
	/**
	 * Indexed by index; for example id "5006976" sets index 9, the last entry.
	 */
	public static String[] message = { "正版激活，0.1元", "原地复活，1元", "超值大礼包,12元",
			"获得200钻石，4元", "获得1250钻石，6元", "获得2000钻石，8元", "获得20000金币，10元",
			"获得50000金币，16元", "获得120000金币，20元", "每日首充大礼包，2元", };

	/**
	 * The ids are distinct, so at most one branch matches; for example "5006979" gives payCode
	 * "004" and index 2.
	 */
	public static void pay(Context ctx, String ss,
			final EgamePayListener listener) {
		Log.d("EgamePay", ss);
		if (ss.equals("5006976")) {
			payCode = "003";
			index = 9;
		}
		if (ss.equals("5006977")) {
			payCode = "001";
			index = 0;
		}
		if (ss.equals("5006978")) {
			payCode = "002";
			index = 1;
		}
		if (ss.equals("5006979")) {
			payCode = "004";
			index = 2;
		}
		if (ss.equals("5006980")) {
			payCode = "005";
			index = 3;
		}
		if (ss.equals("5006981")) {
			payCode = "006";
			index = 4;
		}
		if (ss.equals("5006982")) {
			payCode = "007";
			index = 5;
		}
		if (ss.equals("5006983")) {
			payCode = "008";
			index = 6;
		}
		if (ss.equals("5006984")) {
			payCode = "009";
			index = 7;
		}
		if (ss.equals("5006985")) {
			payCode = "010";
			index = 8;
		}
		order(ss, listener);
	}

	/**
	 * message[index] is read here when the dialog is built; only show is posted to the UI thread.
	 */
	public static void order(final String ss, final EgamePayListener listener) {

		final AlertDialog.Builder localBuilder = new android.app.AlertDialog.Builder(
				mrMainActivity.instance).setTitle("购买提醒")
				.setMessage("是否购买," + message[index] + "?");
		localBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The callback reports with the original ss, not ss1.
						GameInterface.doBilling(mrMainActivity.instance, true,
								true, payCode, null,
								new GameInterface.IPayCallback() {
									public void onResult(int resultCode,
											String ss1, Object object) {
										// 1 reports success; 2 and 3 are reported as cancelled
										switch (resultCode) {

										case 1:
											listener.paySuccess(ss);

											break;
										case 2:
											listener.payCancel(ss);

											break;
										case 3:
											listener.payCancel(ss);

											break;
										// Other result codes call no listener method.
										default:
											break;

										}

									}
								});

					}
				});
		localBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Declining reports a cancel without calling the billing service.
						listener.payCancel(ss);
						dialog.cancel();
						dialog.dismiss();
					}
				});
		mrMainActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				localBuilder.create().show();
			}
		});

	}

}
