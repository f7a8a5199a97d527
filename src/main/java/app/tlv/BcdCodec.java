package app.tlv;

/**
 * BCD values of the reader's TLV data.
 */
public class BcdCodec {

	/**
	 * The digits of packed BCD, two a byte, high nibble first: 01 23 gives "0123". The nibbles of
	 * track data that are not digits keep their hex letter (D as the separator, F as the pad).
	 */
	public static String bcdToString(byte[] bcd) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bcd) {
			sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0x0F, 16)));
			sb.append(Character.toUpperCase(Character.forDigit(b & 0x0F, 16)));
		}
		return sb.toString();
	}

	/**
	 * Whether bit position (1 is the lowest, 8 the highest) of b is set.
	 */
	public static boolean isBitSet(byte b, int position) {
		return ((b >> (position - 1)) & 1) == 1;
	}
}
