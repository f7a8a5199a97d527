/*
 * Stand-in for the second-generation ID card that the card reader's ID module reads (a card that
 * can't be had here). It holds the card's text fields and photo and gives them in the card's own
 * layout: 256 bytes of UCS-2 text in fixed fields, then the photo (WLT, 1024 bytes).
 */
package obu.standin;

import java.nio.charset.StandardCharsets;

public class StandInIdCard {
    public String name;
    /** 1 male, 2 female. */
    public String sex;
    /** Two-digit nation code, 01 for Han. */
    public String nation;
    /** yyyyMMdd. */
    public String birth;
    public String address;
    public String idNumber;
    public String office;
    /** yyyyMMdd, both. */
    public String validFrom;
    public String validTo;
    public byte[] photo = new byte[1024];

    byte[] toBytes() {
        String text = pad(name, 15) + pad(sex, 1) + pad(nation, 2) + pad(birth, 8) + pad(address, 35)
                + pad(idNumber, 18) + pad(office, 15) + pad(validFrom, 8) + pad(validTo, 8) + pad("", 18);
        byte[] chars = text.getBytes(StandardCharsets.UTF_16LE);
        byte[] out = new byte[chars.length + photo.length];
        System.arraycopy(chars, 0, out, 0, chars.length);
        System.arraycopy(photo, 0, out, chars.length, photo.length);
        return out;
    }

    private static String pad(String s, int n) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        while (sb.length() < n) {
            sb.append(' ');
        }
        return sb.substring(0, n);
    }
}
