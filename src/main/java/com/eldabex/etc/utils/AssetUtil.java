/*
 * Reads a text asset into a string and copies an asset file or folder tree to a filesystem path.
 * copyAssets recurses through asset folders, creates the matching target folders, and copies each
 * file in 1 KB chunks unless the target already exists. IOExceptions are printed and swallowed, so
 * callers get null from readAsset or a partial copy from copyAssets.
 */
package com.eldabex.etc.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class AssetUtil {
    
    public static String readAsset(Context context, String fileName) {
        String res = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8; any IOException leaves the result null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            res = EncodingUtils.getString(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void copyAssets(Context context, String strAssetsPath,
                                   String strTartPath) {
        try {
            String[] list = context.getAssets().list(strAssetsPath);
            // A non-empty listing marks a folder; an empty listing, which includes a plain file,
            // takes the file branch.
            if (list.length > 0) { // 目录
                File file = new File(strTartPath);
                file.mkdirs();
                for (String item : list) {
                    String subString = strAssetsPath + "/" + item;
                    String subTartPath = strTartPath + "/" + item;
                    // Each recursive call has its own catch, so a failing entry is skipped and its
                    // siblings are still copied.
                    copyAssets(context, subString, subTartPath);
                    // Strips the item name again, so each pass builds its child paths from the
                    // same parent paths.
                    strAssetsPath = subString.substring(0,
                            subString.lastIndexOf('/'));
                    strTartPath = subTartPath.substring(0,
                            subTartPath.lastIndexOf('/'));
                }
            } else { // 如果是文件
                File file = new File(strTartPath);
                // 文件存在就不重复拷贝了
                if (file.exists()) return;
                // 拷贝asset下的文件
                InputStream stream = context.getAssets().open(strAssetsPath);
                FileOutputStream stream2 = new FileOutputStream(new File(strTartPath));
                byte[] buffer = new byte[1024];
                int nByteCount = 0;
                while ((nByteCount = stream.read(buffer)) != -1) {
                    stream2.write(buffer, 0, nByteCount);
                }
                stream.close();
                stream2.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
