package com.eldabex.sdk.base.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /** The app's folder on external storage, or its internal files folder when there is none. */
    public static String getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** The file at path, made with its folders when it isn't there yet. */
    public static File createFile(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
