/*
 * Computes a SHA-1 fingerprint of this app's installed APK file, located through PackageUtil, and
 * returns it as hex, or "" if anything fails, including an empty path.
 */
package com.eldabex.etc.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileDigestUtil {
    public static String getFileSha1(Context context) {
        FileInputStream in = null;
        try {
            String apkPath = PackageUtil.getApkPath(context);
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte buffer[] = new byte[1024];
            int len;
            in = new FileInputStream(new File(apkPath));
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 keeps the value positive, and toString(16) drops leading zeros, so a digest
            // starting with byte 0x0a yields a string that starts with "a" and is shorter than 40
            // characters.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            String signHex = bigInt.toString(16);
            return signHex;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether reading succeeded or not.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
