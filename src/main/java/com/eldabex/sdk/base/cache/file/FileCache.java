package com.eldabex.sdk.base.cache.file;

import com.eldabex.sdk.base.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Files kept by name in the app's cache folder until a page sends them on.
 */
public class FileCache {
    private static final FileCache instance = new FileCache();

    public static FileCache getInstance() {
        return instance;
    }

    private File file(String name) {
        return new File(new File(AppConfig.getContext().getCacheDir(), "file_cache"), name);
    }

    public void put(String name, byte[] bytes) throws IOException {
        File file = file(name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** The file's bytes, or null when nothing is kept under the name. */
    public byte[] getBytes(String name) throws IOException {
        File file = file(name);
        if (!file.isFile()) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return bytes;
        }
    }
}
