package com.valravex.imateinterface;

/**
 * An ID card read by the reader (DeviceConnection.a). Its text is the card's 256 bytes of UCS-2:
 * name (15 characters), sex code (1), nation code (2), birth date (8, yyyyMMdd), address (35),
 * ID number (18), issuing office (15), validity start and end (8 each). j() is the photo (WLT)
 * for the photo decoder, e() the error text of a failed read.
 */
public class l {
	private String text = "";
	private byte[] photo = new byte[0];
	private String error = "";

	private String field(int from, int length) {
		int end = Math.min(text.length(), from + length);
		return from >= end ? "" : text.substring(from, end).trim();
	}

	/** Address. */
	public String a() {
		return field(26, 35);
	}

	/** Day of birth. */
	public String b() {
		return field(18, 8).length() == 8 ? field(24, 2) : "";
	}

	/** Month of birth. */
	public String c() {
		return field(18, 8).length() == 8 ? field(22, 2) : "";
	}

	/** Year of birth. */
	public String d() {
		return field(18, 8).length() == 8 ? field(18, 4) : "";
	}

	public String e() {
		return error;
	}

	/** ID number. */
	public String f() {
		return field(61, 18);
	}

	/** Issuing office. */
	public String g() {
		return field(79, 15);
	}

	/** Name. */
	public String h() {
		return field(0, 15);
	}

	/** Nation code. */
	public String i() {
		return field(16, 2);
	}

	/** The photo as the card holds it (WLT). */
	public byte[] j() {
		return photo;
	}

	/** Sex: 男 for code 1, 女 for code 2. */
	public String k() {
		String code = field(15, 1);
		return "1".equals(code) ? "男" : "2".equals(code) ? "女" : code;
	}

	/** Validity, start-end. */
	public String l() {
		return field(94, 8) + "-" + field(102, 8);
	}

	void setText(String text) {
		this.text = text;
	}

	void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	void setError(String error) {
		this.error = error;
	}
}
