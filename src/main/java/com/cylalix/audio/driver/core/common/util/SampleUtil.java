package com.cylalix.audio.driver.core.common.util;

public class SampleUtil {

	public static void prepareSamples(short[] samples, int offset, int length) {
		DataUtil.filter(samples, offset, length);
	}

	/**
	 * One 16-bit PCM sample from its two little-endian bytes.
	 */
	public static short toShort(byte low, byte high) {
		return (short) ((low & 0xFF) | (high << 8));
	}
}
