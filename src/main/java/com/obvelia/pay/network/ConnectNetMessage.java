/*
 * Lazily created singleton holding device and app details: version, density, IMEI, IMSI, fm value,
 * operator, network type, model, MAC, app name, key map and client type. PayLogTask sends these
 * with each log, and TpadPayHandler passes the fm value to its SDK. getInstance builds the object
 * once through ConnectNetMessageBuilder using the first Context it receives; later calls return
 * the same object whatever context they pass. The setters are public, so a change made by any
 * caller shows up in every later log.
 */
package com.obvelia.pay.network;

import android.content.Context;

import java.util.HashMap;

public final class ConnectNetMessage {
	/**
	 * Null until the first getInstance call, after which the same object is returned.
	 */
	private static ConnectNetMessage instance;
	private String version;
	private String density;
	private String imei;
	private String imsi;
	/**
	 * Holds the text of config/fm.txt as read by the builder. It is sent as the "fm" log field,
	 * passed as the TPAD SDK's last constructor argument and used in the mode-4 "fm" value.
	 */
	private String fmValue;
	private String language;
	/**
	 * Holds the operator string from InstallFlagStore.getOperator; logs send it as "op", and a
	 * mode-4 PayLogTask requires it to be non-empty.
	 */
	private String mobileType;
	private String netType;
	private String phoneModel;
	/**
	 * Only readable through toString; no getter returns it.
	 */
	private String mac;
	private String appName;
	/**
	 * Raw key map read from config/tpadkey.xml; buildPayJson reads its "wpchannel" and "skyappid"
	 * entries.
	 */
	private HashMap payInfo;
	private String clientType;

	public static ConnectNetMessage getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectNetMessageBuilder(context).build();
		}
		return instance;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final void setPayInfo(HashMap payInfo) {
		this.payInfo = payInfo;
	}

	public final String getDensity() {
		return density;
	}

	public final void setDensity(String density) {
		this.density = density;
	}

	public final String getImei() {
		return imei;
	}

	public final void setImei(String imei) {
		this.imei = imei;
	}

	public final String getImsi() {
		return imsi;
	}

	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public final String getFmValue() {
		return fmValue;
	}

	public final void setFmValue(String fmValue) {
		this.fmValue = fmValue;
	}

	public final String getLanguage() {
		return language;
	}

	public final void setLanguage(String language) {
		this.language = language;
	}

	public final String getMobileType() {
		return mobileType;
	}

	/**
	 * The parameter is named operator because this field stores the carrier string, not a handset
	 * type.
	 */
	public final void setMobileType(String operator) {
		this.mobileType = operator;
	}

	public final String getNetType() {
		return netType;
	}

	public final void setNetType(String netType) {
		this.netType = netType;
	}

	public final String getPhoneModel() {
		return phoneModel;
	}

	public final void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public final String getAppName() {
		return appName;
	}

	public final void setMac(String mac) {
		this.mac = mac;
	}

	public final HashMap getPayInfo() {
		return payInfo;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final String getClientType() {
		return clientType;
	}

	public final void setClientType(String clientType) {
		this.clientType = clientType;
	}

	@Override
	public final String toString() {
		return "ConnectNetMessage [Version=" + version + ", Desity=" + density
				+ ", Imei=" + imei + ", Imsi=" + imsi + ", FmValue=" + fmValue
				+ ", Language=" + language + ", MobileType=" + mobileType
				+ ", NetType=" + netType + ", PhoneModle=" + phoneModel
				+ ", Mac=" + mac + ", AppName=" + appName + ", PayInfo="
				+ payInfo + ", ClientType=" + clientType + "]";
	}
}
