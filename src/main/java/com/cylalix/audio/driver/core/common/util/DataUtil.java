package com.cylalix.audio.driver.core.common.util;

/**
 * Sample and frame helpers of the decoders.
 */
public class DataUtil {

	public static String toHex(byte[] data, int len) {
		return HexUtil.bytesToHex(data, len);
	}

	/**
	 * CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) of the first len bytes; the frame check of
	 * the audio protocol.
	 */
	public static int crc(byte[] data, int len) {
		int crc = 0xFFFF;
		for (int i = 0; i < len && i < data.length; i++) {
			crc ^= (data[i] & 0xFF) << 8;
			for (int b = 0; b < 8; b++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xFFFF;
	}

	/**
	 * Removes the DC offset of samples[offset .. offset+length) in place, so the sign of each
	 * sample follows the signal and not the line's bias.
	 */
	public static void filter(short[] samples, int offset, int length) {
		if (length <= 0) {
			return;
		}
		long sum = 0;
		for (int i = offset; i < offset + length; i++) {
			sum += samples[i];
		}
		int mean = (int) (sum / length);
		for (int i = offset; i < offset + length; i++) {
			samples[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, samples[i] - mean));
		}
	}
}
