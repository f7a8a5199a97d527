package com.cylalix.audio.driver.core.common.util;

/**
 * Hex text of byte buffers for the logs.
 */
public class HexUtil {

	/**
	 * The first len bytes as upper-case hex; empty for a null buffer or a length below 1.
	 */
	public static String bytesToHex(byte[] data, int len) {
		StringBuilder sb = new StringBuilder();
		if (data != null) {
			for (int i = 0; i < len && i < data.length; i++) {
				sb.append(String.format("%02X", data[i] & 0xFF));
			}
		}
		return sb.toString();
	}
}
