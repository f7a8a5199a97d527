package com.cylalix.audio.driver.core.common.util;

/**
 * Frame helpers of the audio protocol: a frame is the command, optionally led by a send id, and
 * closed by its CRC-16 (high byte first).
 */
public class ProtocolUtils {

	private static final byte SEND_ID_FLAG = (byte) 0xA5;

	public static String toHex(byte[] data, int len) {
		return HexUtil.bytesToHex(data, len);
	}

	/**
	 * Puts the flag byte and the send id before the first len bytes.
	 */
	public static byte[] addSendId(byte[] data, int len, byte sendId) {
		byte[] out = new byte[len + 2];
		out[0] = SEND_ID_FLAG;
		out[1] = sendId;
		System.arraycopy(data, 0, out, 2, len);
		return out;
	}

	/**
	 * True when the answer starts with the flag and the id of the command it answers.
	 */
	public static boolean checkSendId(byte sendId, byte[] data) {
		return data != null && data.length >= 2 && data[0] == SEND_ID_FLAG && data[1] == sendId;
	}

	public static byte[] appendCrc(byte[] data, int len) {
		byte[] out = new byte[len + 2];
		System.arraycopy(data, 0, out, 0, len);
		int crc = DataUtil.crc(data, len);
		out[len] = (byte) (crc >> 8);
		out[len + 1] = (byte) crc;
		return out;
	}

	/**
	 * True when the last two of the first len bytes are the CRC of the bytes before them.
	 */
	public static boolean checkCrc(byte[] data, int len) {
		if (data == null || len < 3 || len > data.length) {
			return false;
		}
		int crc = DataUtil.crc(data, len - 2);
		return (data[len - 2] & 0xFF) == (crc >> 8) && (data[len - 1] & 0xFF) == (crc & 0xFF);
	}

	/**
	 * Sets the driver's maximum amplitude from the given samples.
	 */
	public static void analyzeAmplitude(short[] samples, int offset, int length) {
		int max = 0;
		for (int i = offset; i < offset + length; i++) {
			max = Math.max(max, Math.abs(samples[i]));
		}
		DriverConfig.maxAmplitude = max;
	}
}
