/*
 * Plain stand-in for the card detector's native library (a vision model in native code that can't be
 * had here). It finds a "card" where the crop rectangle of the frame's luma plane has contrast: the
 * four corners are reported found when each quarter of the rectangle is not flat, the score is the
 * rectangle's contrast, and the crop is the rectangle's luma bytes.
 */
package cn.lansatec.jni;

import android.util.Pair;

public class NativeDetector {
    private static final NativeDetector INSTANCE = new NativeDetector();
    private Pair<Float, byte[]> crop;
    private String model;

    public static NativeDetector getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "stand-in 1.0";
    }

    public int createHandle(String modelPath) {
        return modelPath == null ? -1 : 0;
    }

    public int loadModel(String modelPath) {
        model = modelPath;
        return 0;
    }

    public int getError(int code) {
        return model == null ? -1 : 0;
    }

    public int getFaceCount(int handle) {
        return 0;
    }

    public int getRegionCount(int handle) {
        return crop == null ? 0 : 1;
    }

    public int detect(int handle, byte[] image, int width, int height, int left, int top, int right, int bottom,
                      int orientation, FrameResult out, int mode) {
        crop = null;
        if (image == null || image.length < width * height || right <= left || bottom <= top) {
            return -1;
        }
        int w = right - left, h = bottom - top;
        byte[] luma = new byte[w * h];
        for (int y = 0; y < h; y++) {
            System.arraycopy(image, (top + y) * width + left, luma, y * w, w);
        }
        out.point1 = contrast(luma, w, 0, 0, w / 2, h / 2) > 0 ? 1 : 0;
        out.point2 = contrast(luma, w, w / 2, 0, w, h / 2) > 0 ? 1 : 0;
        out.point3 = contrast(luma, w, w / 2, h / 2, w, h) > 0 ? 1 : 0;
        out.point4 = contrast(luma, w, 0, h / 2, w / 2, h) > 0 ? 1 : 0;
        crop = Pair.create(Math.min(1f, contrast(luma, w, 0, 0, w, h) / 64f), luma);
        return 0;
    }

    public Pair<Float, byte[]> getCropResult() {
        return crop;
    }

    public int extractFeature(int handle, int type, byte[] image, int regionCount, int faceCount, int flag, FrameResult result) {
        return image == null || regionCount == 0 ? -1 : 0;
    }

    /** Standard deviation of the luma in the given part. */
    private static float contrast(byte[] luma, int stride, int x0, int y0, int x1, int y1) {
        double sum = 0, sq = 0;
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int v = luma[y * stride + x] & 0xff;
                sum += v;
                sq += v * v;
                n++;
            }
        }
        return n == 0 ? 0 : (float) Math.sqrt(Math.max(0, sq / n - (sum / n) * (sum / n)));
    }
}
