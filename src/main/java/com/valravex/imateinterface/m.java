package com.valravex.imateinterface;

/**
 * A bank card read by its magnetic stripe (DeviceConnection.a): a() card number, c() track 2,
 * d() track 3, b() the error text of a failed read.
 */
public class m {
	private String cardNo = "";
	private String error = "";
	private String track2 = "";
	private String track3 = "";

	public String a() {
		return cardNo;
	}

	public String b() {
		return error;
	}

	public String c() {
		return track2;
	}

	public String d() {
		return track3;
	}

	void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	void setError(String error) {
		this.error = error;
	}

	void setTrack2(String track2) {
		this.track2 = track2;
	}

	void setTrack3(String track3) {
		this.track3 = track3;
	}
}
