/*
 * Converts bytes to lowercase hex text, two digits per byte, e.g. {0x0A, (byte)0xFF} with nLen 2
 * gives "0aff".
 */
package app.bluetooth.frame;

public class HexUtil {
	private static final byte[] HEX_CHAR = "0123456789ABCDEF".getBytes();

	/* 将字节数组转化为字符串 */
	/**
	 * 将字节转化成字符串
	 * 
	 * @param bytes
	 *            ：待转化的字节数组
	 * @param nLen
	 *            ：字节数组长度
	 * @return 转化后的字符串
	 */
	static public String bytesToHex(byte[] bytes, int nLen) {
		StringBuilder sb = new StringBuilder("");
		int i = 0;
		String hex = "";
		// Returns null, not an empty string, for a null or empty array or an nLen of zero or less.
		if (bytes != null && bytes.length > 0 && nLen > 0) {

			for (i = 0; i < nLen; i++) {
				
				hex = Integer.toHexString(bytes[i] & 0xFF);
				if ((hex.length()) < 2) {
					sb.append(0);
				}
				sb.append(hex);
			}
			return sb.toString();
		} else {
			return null;
		}
	}

}
