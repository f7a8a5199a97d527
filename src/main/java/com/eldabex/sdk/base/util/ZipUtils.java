/*
 * Extracts every entry of a zip archive into a target directory with the zip4j library. It creates
 * the directory first and sets the password only when the archive reports encryption.
 */
package com.eldabex.sdk.base.util;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ZipUtils {

    public static boolean extractZip(File f, String tempDir, String password) throws CloneNotSupportedException {
        try {
            File tf = new File(tempDir);
            if (!tf.exists()) {
                tf.mkdirs();
            }

            ZipFile zipFile = new ZipFile(f);
            // For an unencrypted archive the password argument is never read.
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(password);
                zipFile.extractAll(tempDir);
            } else {
                zipFile.extractAll(tempDir);
            }
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
    }
}
