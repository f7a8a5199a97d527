/*
 * Extracts every file entry of a zip archive into FileStorage under a path prefix, and rejects
 * entries whose names climb to a parent folder. Each entry is read fully into memory before it is
 * saved. Folder entries are skipped, since the file names already carry their folders.
 */
package com.eldabex.etc.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

    public boolean unzip(String zipFilePath, String targetPath) throws IOException {
        return extractToCloud(zipFilePath, targetPath);
    }

    public boolean extractToCloud(String zipFilePath, String citificationSettlingCloudPath) throws IOException {

        File file = new File(zipFilePath);
        ZipFile zipFile = new ZipFile(file);
        Enumeration<?> files = zipFile.entries();
        byte[] buffer = new byte[1024];
        String entryName;
        ZipEntry zipEntry;
        while (files.hasMoreElements()) {
            zipEntry = (ZipEntry) files.nextElement();
            if (zipEntry.isDirectory()) {
            } else {
                entryName = zipEntry.getName();
                // A bad name aborts the whole extraction, but entries saved before it remain.
                if (hasParentSegment(entryName)) {
                    zipFile.close();
                    throw new IOException("Invalid zip entry: " + entryName);
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                int pos = 0;
                while ((pos = bis.read(buffer, 0, 1024)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, pos);
                }

                // The prefix is joined without a separator, so "out/" with "a/b.txt" gives
                // "out/a/b.txt", while "out" gives "outa/b.txt".
                com.eldabex.sdk.base.storage.file.FileStorage.getInstance().save(citificationSettlingCloudPath + entryName, byteArrayOutputStream.toByteArray(), null, null);

                bis.close();
                byteArrayOutputStream.close();
            }
        }
        zipFile.close();
        // Returns true on every path that finishes; failures surface as IOException.
        return true;
    }

    /**
     * Splits on both slash and backslash, so "a/../b" and "a\..\b" match, but "..a/b" does not.
     */
    private static boolean hasParentSegment(String name) {
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }
}
