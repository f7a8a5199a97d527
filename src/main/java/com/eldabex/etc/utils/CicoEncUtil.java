/*
 * Hashing and token helpers backed by the native "etc" library, which the static block loads
 * before any method runs. sha256 gives a lowercase hex digest. generateToken builds a
 * proof-of-work string: it appends counters to a timestamp and a native-derived nonce until the
 * hash of that string plus the nonce starts with enough zeros.
 */
package com.eldabex.etc.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class CicoEncUtil {
    static {
        System.loadLibrary("etc");
    }

    public static String sha256(String strText) {

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(strText.getBytes("UTF-8"));
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when SHA-256 or UTF-8 is unavailable, so callers get an empty string
        // instead of a digest.
        return "";
    }

    /**
     * 将byte数组转换成16进制字符串
     */
    private static String toHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Bytes are signed, so adding 256 maps -1 to 255, which prints as "ff"; a value below
            // 16, such as 10, gets a leading zero and gives "0a".
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    public static native String  encryptString(String strText);

    /**
     * Base64 of the UTF-8 text, with Base64 flags such as 2 (NO_WRAP), e.g. for the Challenge header.
     */
    public static String encode(int flags, String text) {
        return android.util.Base64.encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), flags);
    }

    public static String generateToken(int difficulty,String salt){

        //加盐
        String nonce = encryptString(sha256(salt));

        //补位
        String code = null;
        // Difficulty 3, 4 and 5 require that many leading zero hex digits; any other value, such
        // as 1 or 6, falls back to two.
        if (difficulty == 3) {
            code = "000";
        } else {
            code = "00";
        }
        if (difficulty == 4) {
            code = "0000";
        }

        if (difficulty == 5) {
            code = "00000";
        }

    //工作量证明
        long timestamp = Math.round(new Date().getTime() / 1000);
        // The counter starts between 100000000 and 200000000, so each call searches a different
        // random range.
        long random = (long) Math.round(Math.random() * 100000000) + 100000000;
        // The timestamp is in whole seconds, and the nonce must be at least 16 characters long or
        // substring throws.
        String param = timestamp + nonce.substring(0, 16);
        // Tries up to 10,000,000 suffixes and returns "" if none match. The expected number of
        // tries is about 16^n for n zeros, for example 4096 at difficulty 3.
        for (long i = 0; i < 10000000; i++) {
            String s = param + (random + i);
            String str = s + nonce;
            String s1 = sha256(str);
            String substring = s1.substring(0, code.length());
            if (substring.equals(code)) {
                // The returned string excludes the nonce that was appended before hashing.
                return s;
            }
        }
        return "";
    }

}
