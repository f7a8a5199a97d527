package com.valravex.imateinterface;

/**
 * A card read by its chip (DeviceConnection.a): a() card number, g() track 2 equivalent data,
 * b() the error text of a failed read.
 */
public class k {
	private String cardNo = "";
	private String error = "";
	private String track2 = "";

	public String a() {
		return cardNo;
	}

	public String b() {
		return error;
	}

	public String g() {
		return track2;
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
}
