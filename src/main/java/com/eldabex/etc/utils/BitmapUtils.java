/*
 * Resizes a Bitmap through a scaling Matrix and writes a Bitmap as a JPEG into a directory.
 * saveBitmap writes only when isSdCardMounted reports mounted external storage; otherwise it does
 * nothing, with no error.
 */
package com.eldabex.etc.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {
    /**
     * 缩放bitmap
     * @param bitmap 原始bitmap
     * @param newWidth 目标宽度
     * @param newHeight 目标高度
     * @return 缩放后的bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each scale factor is target over source for that axis. For example, 200x100 scaled to
        // 100x100 gives 0.5 and 1.0. The float cast stops integer division from truncating these
        // factors to zero.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);// 长和宽放大缩小的比例
        // The whole source rectangle is used, with filtering on so the scaled pixels are smoothed.
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizeBitmap;
    }

    /**
     * SDCard是否可读
     * @return SD卡是否可读
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 保存图片信息
     * @param bit 原始bitmap
     * @param absoluteDir 图片保存目录
     * @param fileName 图片名称
     */
    public static void saveBitmap(Bitmap bit, String absoluteDir, String fileName) {
        if (isSdCardMounted()) {
            File file = new File(absoluteDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // ".jpg" is always appended to fileName, so callers pass the name without an
            // extension; an existing file with that name is replaced.
            File jpgFile = new File(absoluteDir, fileName + ".jpg");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(jpgFile);
                // A null bitmap still creates or truncates the file and leaves it empty.
                if (bit != null) {
                    if (bit.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                        fos.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                // Any failure to open or write removes the partly written file.
                jpgFile.delete();
                e.printStackTrace();
            } catch (IOException e) {
                jpgFile.delete();
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
