/*
 * Stand-in for the ETC card that sits in the OBU / card reader (a CPU card can't be had here).
 * It answers the ISO 7816 commands a reader passes on to it from its own files and purse:
 * SELECT by file id, READ BINARY (current file or short file id) and GET BALANCE. A bank card
 * also carries its stripe and chip data, which the reader gives out (StandInDevice).
 */
package obu.standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class StandInCard {
    /** Answer to reset: TS 3B, T0 with two historical bytes. */
    public static final byte[] ATR = {0x3B, 0x02, 0x14, 0x50};

    /** Files by their two-byte id; a file's short id is its id's low five bits. */
    final Map<Integer, byte[]> files = new LinkedHashMap<Integer, byte[]>();
    int balance;
    /** A bank card's number, tracks 2 and 3 (= as the separator) and expiry (yyMM); null pan: none. */
    public String pan;
    public String track2;
    public String track3;
    public String expiry;
    private int selected = -1;

    /**
     * A card with the issuer file 0015 (card number in BCD at offset 12) and the given purse
     * balance in cents.
     */
    public StandInCard(String cardNumber, int balance) {
        byte[] issuer = new byte[43];
        byte[] number = bcd(cardNumber, 8);
        System.arraycopy(number, 0, issuer, 12, number.length);
        files.put(0x3F00, new byte[0]);
        files.put(0x1001, new byte[0]);
        files.put(0x0015, issuer);
        this.balance = balance;
    }

    public void putFile(int fileId, byte[] content) {
        files.put(fileId, content);
    }

    public int getBalance() {
        return balance;
    }

    /** Answers one command APDU with data and status word. */
    synchronized byte[] process(byte[] apdu) {
        if (apdu.length < 4) {
            return sw(0x6700);
        }
        int cla = apdu[0] & 0xff;
        int ins = apdu[1] & 0xff;
        int p1 = apdu[2] & 0xff;
        int p2 = apdu[3] & 0xff;
        if (cla == 0x00 && ins == 0xA4) {
            if (apdu.length < 7 || (apdu[4] & 0xff) != 2) {
                return sw(0x6700);
            }
            int fid = ((apdu[5] & 0xff) << 8) | (apdu[6] & 0xff);
            if (!files.containsKey(fid)) {
                return sw(0x6A82);
            }
            selected = fid;
            return sw(0x9000);
        }
        if (cla == 0x00 && ins == 0xB0) {
            int fid = selected;
            int offset = p2;
            if ((p1 & 0x80) != 0) {
                fid = -1;
                for (int id : files.keySet()) {
                    if ((id & 0x1F) == (p1 & 0x1F) && id < 0x0100) {
                        fid = id;
                    }
                }
            } else {
                offset = (p1 << 8) | p2;
            }
            byte[] file = fid < 0 ? null : files.get(fid);
            if (file == null) {
                return sw(0x6A82);
            }
            if (offset > file.length) {
                return sw(0x6B00);
            }
            int le = apdu.length > 4 ? apdu[apdu.length - 1] & 0xff : 0;
            int n = Math.min(le == 0 ? 256 : le, file.length - offset);
            byte[] out = new byte[n + 2];
            System.arraycopy(file, offset, out, 0, n);
            out[n] = (byte) 0x90;
            return out;
        }
        if (cla == 0x80 && ins == 0x5C) {
            return new byte[]{(byte) (balance >> 24), (byte) (balance >> 16), (byte) (balance >> 8), (byte) balance,
                    (byte) 0x90, 0x00};
        }
        return sw(cla == 0x00 || cla == 0x80 ? 0x6D00 : 0x6E00);
    }

    private static byte[] sw(int status) {
        return new byte[]{(byte) (status >> 8), (byte) status};
    }

    static byte[] bcd(String digits, int size) {
        byte[] out = new byte[size];
        String padded = digits.length() % 2 == 0 ? digits : "0" + digits;
        int start = size - padded.length() / 2;
        for (int i = 0; i < padded.length() / 2 && start + i >= 0; i++) {
            out[start + i] = (byte) Integer.parseInt(padded.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
