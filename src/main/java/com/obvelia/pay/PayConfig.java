/*
 * Holds process-wide payment settings in static fields. PayType selects the active SDK, and ispay
 * makes PayManager report each purchase as successful without charging. The charge type strings
 * end up in pay logs.
 */
package com.obvelia.pay;

public class PayConfig {

	public static final int TPAD = 1;
	public static final int AYX = 2;
	public static int PayType = AYX;
    public static boolean ispay = false;
    
    /**
     * Only "ayx" and "tpad" change PayType; null, empty or any other string leaves it unchanged.
     */
    public static void ChangePaySDK(String sdk){
    	if(sdk != null && !sdk.equals("")){
    		if(sdk.equals("ayx")){
    			PayType = AYX;
    		}
    	}
    	if("tpad".equals(sdk)){
    		PayType = TPAD;
    	}
    }

	public static String getChargeType() {
		String payType = "";
		switch (PayType) {
		case TPAD:
			payType = "tpad";
			break;
		case AYX:
			payType = "ayx";
			break;
		}
		return payType;
	}
	
	/**
	 * Uses the same mapping as getChargeType and names the SDK in error log methods.
	 */
	public static String getErrorChargeType() {
		String payType = "";
		switch (PayType) {
		case TPAD:
			payType = "tpad";
			break;
		case AYX:
			payType = "ayx";
			break;
		}
		return payType;
	}

}
