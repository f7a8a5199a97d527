package com.cylalix.utils.tlv.libs;

/**
 * One tag-length-value item of a reader's answer.
 */
public class TLV {

	private final byte tag;

	private final byte[] data;

	public TLV(byte tag, byte[] data) {
		this.tag = tag;
		this.data = data;
	}

	public byte getTag() {
		return tag;
	}

	public byte[] getData() {
		return data;
	}
}
