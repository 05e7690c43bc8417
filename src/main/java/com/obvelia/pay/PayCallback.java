/*
 * Receives the outcome of a purchase attempt, with one method for success and one for failure.
 */
package com.obvelia.pay;

public interface PayCallback {

	void onPaySuccess();

	void onPayFailed();
}
