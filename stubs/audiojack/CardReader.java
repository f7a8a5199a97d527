package audiojack;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the audio-jack card reader's firmware: answers the reader commands that the SDK
 * sends, each answer ending in a status word (90 00 done, 6D 00 unknown command, 67 00 wrong
 * length).
 */
public class CardReader {

    /** The reader's part number, read by the SDK to pick its settings. */
    public static final String PART_NUMBER = "AJR100";

    public static final String VERSION = "1.0.3";

    public byte[] answer(byte[] cmd) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (cmd.length >= 5 && (cmd[0] & 0xFF) == 0xFE && cmd[1] == 0x01) {
            // device information: part number (tag 01) and firmware version (tag 02)
            tlv(out, 0x01, PART_NUMBER.getBytes());
            tlv(out, 0x02, VERSION.getBytes());
        } else if (cmd.length >= 5 && (cmd[0] & 0xFF) == 0xF0) {
            int ins = cmd[1] & 0xFF;
            int len = cmd[4] & 0xFF;
            if (cmd.length != 5 + len) {
                return new byte[] {0x67, 0x00};
            }
            if (ins == 0xC3) {
                // loopback test: the data comes back
                out.write(cmd, 5, len);
            } else if (ins != 0xC6 && ins != 0xC7 && ins != 0xBF) {
                // C6/C7 set the buffer lengths, BF cancels: nothing to return but the status
                return new byte[] {0x6D, 0x00};
            }
        } else {
            return new byte[] {0x6D, 0x00};
        }
        out.write(0x90);
        out.write(0x00);
        return out.toByteArray();
    }

    private static void tlv(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag);
        out.write(value.length);
        out.write(value, 0, value.length);
    }
}
