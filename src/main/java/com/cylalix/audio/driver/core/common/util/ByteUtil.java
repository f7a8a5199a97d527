package com.cylalix.audio.driver.core.common.util;

public class ByteUtil {

	public static String toHex(byte[] data, int len) {
		return HexUtil.bytesToHex(data, len);
	}

	public static int crc(byte[] data, int len) {
		return DataUtil.crc(data, len);
	}
}
