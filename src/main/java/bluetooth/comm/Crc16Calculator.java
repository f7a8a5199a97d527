/*
 * Computes a CRC-16 over a byte array, most significant bit first, with polynomial 0x1021 and
 * start value 0xFFFF.
 */
package bluetooth.comm;

public class Crc16Calculator
{
    private int polynomial = 0x1021;

    public short crc16(byte[] bytes)
    {
        int crc = 0xFFFF;
        for (int i = 0; i < bytes.length; i++)
        {
            // Sign extension of a negative byte only sets bits above 16, and the final cast to
            // short drops those bits.
            crc ^= (bytes[i]) << 8;
            for (int j = 0; j < 8; j++)
            {
                if ((crc & 0x8000) != 0)
                {
                    crc = (crc << 1) ^ polynomial;
                } else
                {
                    crc = crc << 1;
                }
            }
        }
        return (short)crc;
    }
}
