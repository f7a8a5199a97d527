/*
 * Opens a file from the app's assets and returns its stream, or null if opening throws an
 * IOException.
 */
package com.cylalix.bluetooth.manage.util;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {
    public static InputStream openAsset(AssetManager assetManager,
            String fileName) {
        // The stream stays null when open fails, so callers receive null rather than an exception.
        InputStream input = null;
        try {
            input = assetManager.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return input;
    }
}
