/*
 * Stand-in for the listener interface of Egame's pay SDK, which is not served: the three results
 * that EgamePayJD reports and EgamePayHandler receives.
 */
package cn.egame.terminal.paysdk;

public interface EgamePayListener {

	void paySuccess(String purchaseCode);

	void payCancel(String purchaseCode);

	void payFailed(String purchaseCode, int errorCode);
}
