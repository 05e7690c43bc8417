/*
 * Keeps boolean flags and integer counts in a private preferences file named install_flags, reads
 * device and network facts, reads text and XML key maps from the app's assets, and posts
 * form-encoded requests over HttpURLConnection. getInstance caches one store and replaces it when
 * a different application context arrives. Flags are only ever set to true, and counts live under
 * the name prefixed with count_, so a flag and a count of the same name don't collide. Reads that
 * fail give empty values instead of throwing, while both request methods pass their exceptions to
 * the caller.
 */
package com.obvelia.pay.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Xml;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Flags and counts that last across starts, the device facts the pay logs carry, the app's config
 * assets, and the HTTP posts of the logs.
 */
public final class InstallFlagStore {
	/**
	 * Shared store, rebuilt by getInstance whenever the caller's application context differs from
	 * the one held here.
	 */
	private static InstallFlagStore instance;
	private Context context;
	private SharedPreferences preferences;

	/**
	 * Keeps the application context, so the identity check in getInstance compares like with like;
	 * a store built here reads the same preferences file as the cached one.
	 */
	public InstallFlagStore(Context context) {
		this.context = context.getApplicationContext();
		this.preferences = this.context.getSharedPreferences("install_flags", Context.MODE_PRIVATE);
	}

	public static synchronized InstallFlagStore getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new InstallFlagStore(context);
		}
		return instance;
	}

	public final boolean isFlagSet(String name) {
		return preferences.getBoolean(name, false);
	}

	/**
	 * commit writes synchronously on the calling thread, and nothing in this class clears a flag
	 * once set.
	 */
	public final void setFlag(String name) {
		preferences.edit().putBoolean(name, true).commit();
	}

	/**
	 * A count that was never stored reads as 0; the count_ prefix keeps counts apart from flags,
	 * e.g. setCount("pay", 3) stores count_pay=3 while isFlagSet("pay") reads its own key.
	 */
	public final int getCount(String name) {
		return preferences.getInt("count_" + name, 0);
	}

	public final void setCount(String name, int count) {
		preferences.edit().putInt("count_" + name, count).commit();
	}

	/**
	 * Any failure, such as the package not being found, gives an empty string rather than null.
	 */
	public final String getVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public final String getDensity() {
		return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
	}

	/**
	 * Without the phone-state permission the SecurityException is caught and an empty string is
	 * returned.
	 */
	public final String getImei() {
		try {
			return telephony().getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public final String getImsi() {
		try {
			return telephony().getSubscriberId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public final String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/** The SIM's operator: "DX" for China Telecom, else the operator code as it stands. */
	public final String getOperator() {
		// Three SIM operator codes collapse to one label; any other code passes through unchanged.
		String code = telephony().getSimOperator();
		if ("46003".equals(code) || "46005".equals(code) || "46011".equals(code)) {
			return "DX";
		}
		return code;
	}

	public final boolean isWifi() {
		NetworkInfo info = activeNetwork();
		// No active network counts as not Wi-Fi.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public final String getNetType() {
		NetworkInfo info = activeNetwork();
		// Empty when there is no active network, otherwise the subtype name the platform reports.
		return info == null ? "" : info.getSubtypeName();
	}

	public final String getMac() {
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	/** The text of an asset, trimmed; empty when it can't be read. */
	public final String readText(String assetPath) {
		try {
			// The inner finally closes the stream; any open, read or decode failure is printed and
			// turned into an empty string.
			InputStream in = context.getAssets().open(assetPath);
			try {
				return new String(readAll(in), "UTF-8").trim();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The elements under the root of an XML asset, each name mapped to its text. */
	public final HashMap readKeyMap(String assetPath) {
		HashMap map = new HashMap();
		try {
			InputStream in = context.getAssets().open(assetPath);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				// Depth 2 means a direct child of the root, so the root and deeper elements are
				// skipped; a later duplicate name overwrites the earlier value, and a parse error
				// ends the walk but keeps what was already put.
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
						map.put(parser.getName(), parser.nextText().trim());
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/** Posts the pairs form-encoded and returns the response body. */
	public final String requestWithPairs(String url, List pairs) throws Exception {
		// Joins name=value pairs with &, each side URL-encoded as UTF-8, e.g. the pairs (dt, "a
		// b") and (x, "1") become dt=a+b&x=1.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < pairs.size(); i++) {
			NameValuePair pair = (NameValuePair) pairs.get(i);
			if (i > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Ten-second connect and read limits; a timeout, or an error status when the body is
			// read, reaches the caller as an exception.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			try {
				return new String(readAll(in), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			// disconnect runs even when writing or reading throws.
			connection.disconnect();
		}
	}

	public final String requestWithMap(String url, HashMap map) throws Exception {
		List pairs = new ArrayList();
		// Keys and values are cast to String, so a map holding other types fails with
		// ClassCastException; the pair order is the HashMap's iteration order.
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			pairs.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
		}
		return requestWithPairs(url, pairs);
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private NetworkInfo activeNetwork() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// Copies in 1 KB chunks until read returns -1; the caller closes the stream.
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
