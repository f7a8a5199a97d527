package com.eldabex.basic.util.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Encodes a password before it is sent: the hex MD5 digest of its UTF-8 bytes.
 */
public class PasswordEncoder {
    public static String encode(String password) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
