/*
 * Takes one snapshot of device and app details and stores it in a new ConnectNetMessage. The
 * values come mostly from an InstallFlagStore made for the given context, plus two bundled config
 * files and string resources. ConnectNetMessage.getInstance calls build once and caches the
 * result, so the values captured here stay fixed for later logs.
 */
package com.obvelia.pay.network;

import android.content.Context;
import android.os.Build;

import com.example.morizhanxianjd.R;

public final class ConnectNetMessageBuilder {
	private InstallFlagStore store;
	private Context context;

	public ConnectNetMessageBuilder(Context context) {
		super();
		this.context = context;
		this.store = new InstallFlagStore(context);
	}

	public final ConnectNetMessage build() {
		ConnectNetMessage info = new ConnectNetMessage();
		info.setVersion(store.getVersion());
		info.setDensity(store.getDensity());
		info.setImei(store.getImei());
		info.setImsi(store.getImsi());
		info.setFmValue(store.readText("config/fm.txt"));
		info.setLanguage(store.getLanguage());
		info.setMobileType(store.getOperator());
		// Wi-Fi takes precedence, so NetType is either "WIFI" or whatever the store's getNetType
		// returns.
		if (store.isWifi()) {
			info.setNetType("WIFI");
		} else {
			info.setNetType(store.getNetType());
		}
		// Spaces become underscores; for example, a model "AB 12" is stored as "AB_12".
		info.setPhoneModel(Build.MODEL.replace(" ", "_"));
		info.setMac(store.getMac());
		info.setAppName(context.getString(R.string.app_name));
		info.setPayInfo(store.readKeyMap("config/tpadkey.xml"));
		info.setClientType(context.getString(R.string.clientType));
		return info;
	}
}
