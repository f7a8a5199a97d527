package com.eldabex.basic.util;

import io.files.FileLogWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /** The whole content of the file. */
    public static byte[] readBytes(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
                off += n;
            }
        }
        return data;
    }

    /** Makes the folder at path (e.g. "ydyx/pdf/") on the storage card, where the app keeps its files. */
    public static boolean ensureDirectory(String path) {
        return FileLogWriter.ensureDirectory(new File(EditTextReader.getStoragePath() + path));
    }
}
