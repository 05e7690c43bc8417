/*
 * Describes one purchasable item: an id, display name, price string, log type tag and per-channel
 * charge ids. Equality compares only payID, so two beans with the same id are equal whatever their
 * other fields hold.
 */
package com.obvelia.pay;

public final class PayBean {

	String payID;
	String payName;
	String payPrice;
	String payDotype;
	String payIDForTpad;
	String payIDForMM;
	String payIDForReserved1;
	String payIDForReserved2;
	String payIDForReserved3;

	/**
	 * There are eight parameters but nine fields: payIDForReserved2 gets no value, stays null and
	 * is printed as "null" by toString.
	 */
	public PayBean(String payID, String payName, String payPrice, String payDotype, String payIDForTpad,
			String payIDForMM, String payIDForReserved1, String payIDForReserved3) {
		super();
		this.payID = payID;
		this.payName = payName;
		this.payPrice = payPrice;
		this.payDotype = payDotype;
		this.payIDForTpad = payIDForTpad;
		this.payIDForMM = payIDForMM;
		this.payIDForReserved1 = payIDForReserved1;
		this.payIDForReserved3 = payIDForReserved3;
	}

	public final String getPayID() {
		return payID;
	}

	public final String getPayName() {
		return payName;
	}

	public final String getPayPrice() {
		return payPrice;
	}

	public final String getPayDotype() {
		return payDotype;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null)
			return false;
		// Expects a PayBean argument; any other type throws ClassCastException at this cast.
		return ((PayBean) o).payID.equals(payID);
	}

	@Override
	public final String toString() {
		return "PayBean [payID=" + payID + ", payName=" + payName
				+ ", payPrice=" + payPrice + ", payDotype=" + payDotype
				+ ", payIDForTpad=" + payIDForTpad + ", payIDForMM="
				+ payIDForMM + ", payIDForReserved1=" + payIDForReserved1
				+ ", payIDForReserved2=" + payIDForReserved2
				+ ", payIDForReserved3=" + payIDForReserved3 + "]";
	}

}
