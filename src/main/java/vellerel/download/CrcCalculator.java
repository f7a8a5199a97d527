/*
 * Computes a CRC-16 most significant bit first, starting at 0xFFFF with polynomial 0x1021 and no
 * final XOR; an empty array gives -1.
 */
package vellerel.download;

public class CrcCalculator {
    private int polynomial = 4129;

    public short crc16(byte[] bArr) {
        short s = -1;
        for (int i = 0; i < bArr.length; i++) {
            s ^= bArr[i] << 8;
            for (int i2 = 0; i2 < 8; i2++) {
                s = (short) ((s & 32768) != 0 ? (s << 1) ^ this.polynomial : s << 1);
            }
        }
        return s;
    }
}
