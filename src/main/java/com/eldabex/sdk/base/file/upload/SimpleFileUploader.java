package com.eldabex.sdk.base.file.upload;

import android.util.Log;

import com.eldabex.sdk.base.cache.file.FileCache;

import java.io.IOException;

/**
 * Takes a file for a later upload: it is kept in the FileCache under its name (within the remote
 * folder, when one is given), from where the page's file upload sends it.
 */
public class SimpleFileUploader {
    private static final SimpleFileUploader instance = new SimpleFileUploader();

    /** Told once the file is kept. */
    public interface UploadListener {
        void onQueued(String name);
    }

    public static SimpleFileUploader getInstance() {
        return instance;
    }

    public void upload(String fileName, byte[] bytes, String remoteDir, UploadListener listener) {
        String name = remoteDir == null ? fileName : remoteDir + "/" + fileName;
        try {
            FileCache.getInstance().put(name, bytes);
            if (listener != null) {
                listener.onQueued(name);
            }
        } catch (IOException e) {
            Log.e("SimpleFileUploader", "not kept: " + name, e);
        }
    }
}
