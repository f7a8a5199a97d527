package com.eldabex.basic.util;

/**
 * Bytes as hex text and back, two digits a byte: {0x0A, (byte) 0xFF} is "0aff".
 */
public class HexCodec {
    public static String encode(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return text.toString();
    }

    public static byte[] decode(String text) {
        byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
