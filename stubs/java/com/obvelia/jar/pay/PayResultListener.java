/*
 * Stand-in for the result listener of the TPAD pay jar, which is not served.
 */
package com.obvelia.jar.pay;

public interface PayResultListener {

	void onResult(int code);
}
