package com.eldabex.sdk.base.storage.file;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The SDK's file store: files saved under their path in the app's storage folder
 * (FileUtils.getStorageDir), e.g. the pages of an unpacked bundle.
 */
public class FileStorage {
    private static final FileStorage instance = new FileStorage();

    public static FileStorage getInstance() {
        return instance;
    }

    /** The file that a path names in the store. */
    public File getFile(String path) {
        return new File(FileUtils.getStorageDir(AppConfig.getContext()), path);
    }

    /** Writes the bytes under the path, replacing what was there; key and listener may be null. */
    public void save(String path, byte[] data, String key, Object listener) throws IOException {
        File file = getFile(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
