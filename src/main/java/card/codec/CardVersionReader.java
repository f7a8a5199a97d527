package card.codec;

import app.device.proxy.DeviceProxy;
import app.tlv.HexUtil;

/**
 * Reads the card in the reader through the device proxy: close() selects the card's application
 * (DF 1001), reads its issuer file (short id 15) and hands it back as hex text, or null when the
 * card doesn't answer with 90 00.
 */
public class CardVersionReader {
    private static final byte[] SELECT_APPLICATION = {0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x10, 0x01};
    private static final byte[] READ_ISSUER_FILE = {0x00, (byte) 0xB0, (byte) 0x95, 0x00, 0x00};
    private final DeviceProxy proxy;

    public CardVersionReader(DeviceProxy proxy) {
        this.proxy = proxy;
    }

    public String close() {
        byte[] out = new byte[300];
        int n = proxy.transmit(SELECT_APPLICATION, SELECT_APPLICATION.length, out, 3000);
        if (!ok(out, n)) {
            return null;
        }
        n = proxy.transmit(READ_ISSUER_FILE, READ_ISSUER_FILE.length, out, 3000);
        if (!ok(out, n) || n == 2) {
            return null;
        }
        return HexUtil.bytesToHex(out, n - 2).toUpperCase();
    }

    private static boolean ok(byte[] out, int n) {
        return n >= 2 && out[n - 2] == (byte) 0x90 && out[n - 1] == 0x00;
    }
}
