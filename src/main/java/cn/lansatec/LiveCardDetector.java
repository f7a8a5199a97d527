/*
 * Runs live card detection on camera frames through a native detector on a single background
 * worker thread. submitFrame stores the newest frame and its geometry, and the worker polls for it
 * and hands it to processFrame. processFrame optionally rotates the frame, then runs detectFrame;
 * when all four points are found it calls scoreFrame. scoreFrame either extracts features right
 * away from a high-scoring crop or buffers mid and low crops until a cache fills, then extracts
 * from the best cached crop. A ReentrantLock marks when the worker is busy, and results go to the
 * FrameCallback listener.
 */
package cn.lansatec;

import android.content.Context;
import android.os.Process;
import android.util.Pair;

import app.logging.Logger;

import cn.lansatec.callback.FrameCallback;
import cn.lansatec.jni.FrameResult;
import cn.lansatec.jni.NativeDetector;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public class LiveCardDetector {

    /**
     * Shared instance created lazily by getInstance.
     */
    private static LiveCardDetector instance;
    private Context appContext;
    /**
     * Native handle from createHandle, passed to every per-handle native call.
     */
    private int handle;

    /**
     * Latest submitted frame waiting for the worker; the worker clears it when it takes the frame,
     * so each frame is processed at most once.
     */
    private byte[] pendingFrame = null;
    private Thread workerThread = null;
    /**
     * Held by submitFrame while it stores a frame and by the worker for the whole of processFrame,
     * so frames submitted during processing are dropped.
     */
    ReentrantLock frameLock = new ReentrantLock();
    /**
     * Count of frames taken by the worker; startWorker resets it to 0.
     */
    volatile int frameIndex = 0;
    /**
     * Loop flag for the worker; clearing it makes the run loop exit after its current pass.
     */
    volatile boolean running = false;
    /**
     * Start of the current one-minute frame-rate window, or 0 when a new window has not started
     * yet.
     */
    long fpsWindowStart = 0;
    long frameCount = 0;
    int counter = 0;
    /**
     * Frame geometry and flags copied by submitFrame and read by processFrame for the pending
     * frame.
     */
    private int frameWidth;
    private int frameHeight;
    private int flipMode;
    private int rotateFlag;


    NativeDetector nativeDetector;
    /**
     * Reused detection result; processFrame creates it lazily, and detectFrame writes into it.
     */
    private FrameResult mOutFrame;
    private FrameCallback listener;


    /**
     * Score bands: at least 0.70 extracts at once, 0.60 to below 0.70 is mid, 0.45 to below 0.60
     * is low, and lower scores are ignored.
     */
    private static float mLowQualityThreshold = 0.45f;
    private static float mMidQualityThreshold = 0.60f;
    private static float mHighQualityThreshold = 0.70f;
    /**
     * Cache fill levels that trigger extraction; a value of 0 disables that cache.
     */
    private static int nMidQualityCacheSize = 3;
    private static int nLowQualityCacheSize = 8;

     /**
      * Crops keyed by their quality score, so a crop with the same score as an earlier one
      * replaces it.
      */
     private TreeMap<Float, byte[]> midQualityImageCache;
     private TreeMap<Float, byte[]> lowQualityImageCache;
     private int cropLeft;
     private int cropTop;
     private int cropRight;
     private int cropBottom;


    /**
     * Keeps the application context rather than the caller's context.
     */
    private LiveCardDetector(Context context) {
        this.appContext = context.getApplicationContext();

        nativeDetector = NativeDetector.getInstance();
    }

    /**
     * Creates the worker thread only if none exists, so calling this again just resets the
     * counters and flag.
     */
    private int startWorker() {
        frameIndex = 0;
        running = true;
        pendingFrame = null;
        if (workerThread == null) {
            workerThread = new Thread(new FrameWorker());
            workerThread.start();
        }
        return 0;
    }

    /**
     * Blocks until the worker's loop sees running false and exits; the field is cleared only after
     * a successful join, so startWorker can then create a new thread.
     */
    private int stopWorker() {
        running = false;
        if (workerThread != null) {
            try {
                workerThread.join();
                workerThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Polls about every millisecond for a pending frame and processes it under frameLock.
     */
    private class FrameWorker implements Runnable {

        @Override
        public void run() {
            // Lowest priority keeps detection from competing with the caller's threads.
            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
            Logger.log("Thread", "----start");
            while (running) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {

                }
                // Skips the frame while submitFrame holds the lock; the frame reference is taken
                // and cleared before locking.
                if (!frameLock.isLocked() && pendingFrame != null) {
                    byte[] lastFrame = pendingFrame;
                    pendingFrame = null;
                    // The lock stays held until processing finishes, which makes submitFrame drop
                    // frames meanwhile.
                    frameLock.lock();

                    frameIndex++;
                    Logger.log("识别序号", "index = " + frameIndex);
                    try {
                        processFrame(lastFrame);
                    } catch (Exception e) {
                        Logger.log("processVideoFrame", "异常:" + e.getMessage());
                    } finally {
                        frameLock.unlock();
                        System.gc();
                    }

                }
            }
            // Queries the native error state once the loop ends; the value is not kept.
            getError();
            Logger.log("Thread", "----stop");
        }

    }

    public int getFaceCount() {
        return nativeDetector.getFaceCount(handle);
    }

    public int getRegionCount() {
        return nativeDetector.getRegionCount(handle);
    }

    public String getVersion() {
        return nativeDetector.getVersion();
    }

    public int getError() {
        return nativeDetector.getError(0);
    }

    /**
     * Double-checked creation: only the first call's context is used, and later contexts are
     * ignored.
     */
    public static LiveCardDetector getInstance(Context context) {

        if (instance == null) {
            synchronized (LiveCardDetector.class) {
                if (instance == null) {
                    instance = new LiveCardDetector(context);
                }
            }
        }

        boolean isChanged = false;

        float lowThreshold = mLowQualityThreshold;
        float midThreshold = mMidQualityThreshold;
        float highThreshold = mHighQualityThreshold;
        if (Math.abs(lowThreshold - lowThreshold) > 0.01 ||
                Math.abs(mMidQualityThreshold - midThreshold) > 0.01 ||
                Math.abs(mHighQualityThreshold - highThreshold) > 0.01) {
            isChanged = true;
        }


        if (isChanged) {
            Logger.log("阈值", String.format("%.2f - % .2f - %.2f",mLowQualityThreshold,mMidQualityThreshold,mHighQualityThreshold));
        }


        return instance;
    }

    /**
     * NV21把图像向右旋转90度
     *
     * @param src 原始数据
     * @param imgWidth  原始宽
     * @param imgHeight 原始高
     */
    public static byte[] rotateNv21(byte[] src, int imgWidth, int imgHeight) {
        int count = 0;

        // NV21 is a full-size Y plane plus a half-size interleaved chroma plane; for 640x480 that
        // is 307200 + 153600 = 460800 bytes.
        int bytesLen = imgWidth * imgHeight * 3 / 2;
        byte[] yuv = new byte[bytesLen];
        try {
            // Rotate the Y luma

            for (int i = 0; i < imgWidth; i++) {
                // Each source column, read from bottom to top, becomes one output row, which gives
                // a clockwise quarter turn.
                for (int j = imgHeight - 1; j >= 0; j--) {
                    yuv[count++] = src[j * imgWidth + i];
                }
            }

            // Rotate the U and V color components
            int offset = imgWidth * imgHeight;
            //UV 通道从末尾开始倒序成对写入
            count = bytesLen - 1;
            // Chroma pairs are filled backwards from the end of the buffer, two bytes per chroma
            // row for each pair of columns.
            for (int i = imgWidth - 1; i > 0; i -= 2) {
                for (int j = 0; j < imgHeight / 2; j++) {
                    int base = offset + j * imgWidth;

                    yuv[count--] = src[base + i];
                    yuv[count--] = src[base + i - 1];
                }
            }

        } catch (Exception e) {

        }
        // Any exception during copying is swallowed, so a short source returns a partly filled
        // buffer.
        return yuv;
    }


    //设置监听
    public void setListener(FrameCallback listener) {
        this.listener = listener;
    }

    //释放资源
    public int release() {
        // Drops the listener and both caches before stopping the worker; processFrame recreates
        // the caches if it runs again.
        listener = null;
        midQualityImageCache = null;
        lowQualityImageCache = null;
        stopWorker();
        return 0;
    }

    /**
     * Gets the native handle before loading the model, then starts the worker only when the handle
     * is 0.
     */
    public int initModel(String modelPath) {
        Logger.log("CardFront version = ", "" + getVersion());
        handle = nativeDetector.createHandle(modelPath);
        nativeDetector.loadModel(modelPath);
        if (handle == 0) {
            startWorker();
        }
        return handle;
    }

    /**
     * Returns -8 without calling native code when handle is negative; otherwise it returns the
     * native detect code.
     */
    public int detectFrame(byte[] image, int width, int height, int
            left, int top, int right, int bottom, int orientation) {
        int ret = -8;
        if (handle >= 0) {
            //检测四点信息
            mOutFrame.point1 = mOutFrame.point3 = mOutFrame.point2 = mOutFrame.point4 = 0;
            // Clears the four point flags so that values from the previous frame cannot pass the
            // all-points check; mOutFrame must already exist.
            ret = nativeDetector.detect(handle, image, width, height, left, top, right, bottom, orientation, mOutFrame, 2);
            if (listener != null)
                listener.onDetect(mOutFrame);

        }
        return ret;
    }

    /**
     * Ignores its arguments and reads the score and crop from the native getCropResult after the
     * preceding detect.
     */
    public float scoreFrame(byte[] image, int width, int height) {

        Pair<Float, byte[]> out = nativeDetector.getCropResult();
        if (out == null) {
            return 0.0f;
        }
        float score = out.first;
        byte[] cropImage = out.second;
        int regionCount = getRegionCount();
        int faceCount = getFaceCount();
        //质量分数不大于0，或者抠出的图片是空值，算检测失败
        if (score <= 0 || cropImage == null) {
            return 0.0f;
        }
        //得分大于0，打印质量分数
        if (score > 0) {
            Logger.log("质量分数", String.format("%.2f", score));
        }
        //认定为高分
        if (score >= mHighQualityThreshold) {
            int frameResult;
            // With no listener, no features are extracted and control falls through to return 0.
            if (listener != null) {
                //回调工作忙
                listener.onBusy();
                FrameResult result = new FrameResult();
                frameResult = nativeDetector.extractFeature(handle, 1, cropImage, regionCount, faceCount, 1, result);
                if (frameResult == 0 && listener != null) {
                    result.regionCount = regionCount;
                    result.faceCount = faceCount;
                    result.image = cropImage;
                    listener.onResult(result);
                    return score;
                }

                //结果为失败时，回调空结果
                if (frameResult != 0 && listener != null) {
                    listener.onResult(null);
                }
                return score;
            }

        } else if (mLowQualityThreshold <= score) {
            //是否缓存处理
            //对应的缓存大于0
            if (mMidQualityThreshold <= score && score < mHighQualityThreshold) {
                // For example, a score of 0.65 goes into the mid cache and also into the low cache
                // below, while 0.50 goes into the low cache only.
                if (nMidQualityCacheSize > 0) {
                    midQualityImageCache.put(score, cropImage);
                }
            }
            //对应的缓存大于0
            if (nLowQualityCacheSize > 0) {
                lowQualityImageCache.put(score, cropImage);
            }
            // The mid cache is chosen once it holds exactly 3 entries; otherwise the low cache is
            // chosen at exactly 8. Until then nothing is extracted.
            Logger.log("#缓存数量", String.format("中层=%d, 低层=%d", midQualityImageCache.size(),  lowQualityImageCache.size()));
            //定义缓存的临时变量
            TreeMap<Float, byte[]> tempCacheCache = null;
            //优先使用上一层 中——》低
            //缓存数量达到指定大小时选取该层缓存
            if ((midQualityImageCache.size() == nMidQualityCacheSize) && nMidQualityCacheSize > 0) {
                //取出缓存的图像
                tempCacheCache = this.midQualityImageCache;
                Logger.log("#缓存 选取", "中层");
            } else if ((lowQualityImageCache.size() == nLowQualityCacheSize) && nLowQualityCacheSize > 0) {
                //取出缓存的图像
                tempCacheCache = lowQualityImageCache;
                Logger.log("#缓存 选取", "低层");
            }
            //选取到缓存时才继续处理
            if (tempCacheCache != null) {
                // Scans for the highest score; entries at or below 0 cannot be chosen.
                float max = 0;
                byte[] imageBest = null;
                //取出最高质量分的缓存图像
                for (Map.Entry<Float, byte[]> item : tempCacheCache.entrySet()) {
                    if (item.getKey() > max) {
                        max = item.getKey();
                        imageBest = item.getValue();
                    }
                    Logger.log("#缓存 质量分", String.format("%.2f", item.getKey()));
                }

                Logger.log("#缓存 质量分 - 选择", String.format("%.2f", max));
                //丢弃缓存的内容
                this.midQualityImageCache = null;
                // Both caches are discarded after a selection, so buffering starts over with new
                // maps in the next processFrame.
                lowQualityImageCache = null;
                int frameResult;
                if (listener != null) {
                    //回调工作忙
                    listener.onBusy();
                    FrameResult result = new FrameResult();
                    // The feature is extracted from imageBest, the highest scoring cached image.
                    frameResult = nativeDetector.extractFeature(handle, 1, imageBest, regionCount, faceCount, 1, result);
                    if (frameResult == 0 && listener != null) {
                        result.regionCount = regionCount;
                        result.faceCount = faceCount;
                        result.image = imageBest;
                        listener.onResult(result);
                        // Returns the current frame's score, even though the extracted crop may be
                        // a different cached one.
                        return score;
                    }

                    //结果为失败时，回调空结果
                    if (frameResult != 0 && listener != null) {
                        listener.onResult(null);
                    }
                    return score;
                }

            }
        }
        // Low scores, caches that are not yet full, and a missing listener all return 0.
        return 0.0f;
    }

    /**
     * Non-blocking: it drops the frame if the worker is busy or the worker is not running, and it
     * overwrites any frame not yet taken.
     */
    public void submitFrame(byte[] image, int width, int height, int left, int top, int right, int bottom, int orientation, int rotate) {
        if (image != null && running) {
            if (frameLock.isLocked()) {
                return;
            }
            frameLock.lock();
            try {
                // All fields are written under the lock so that the worker reads a consistent set
                // with the frame.
                this.pendingFrame = image;
                this.rotateFlag = rotate;
                this.frameWidth = width;
                this.frameHeight = height;

                this.cropLeft = left;
                this.cropTop = top;
                this.cropRight = right;
                this.cropBottom = bottom;
                this.flipMode = orientation;
            } catch (Exception e) {

            } finally {
                frameLock.unlock();
            }
        }
    }

    /**
     * 分析图像流
     *
     * @param frame 图像数据
     */
    private void processFrame(byte[] frame) {

        // Runs once per frame taken from the worker; any exception propagates to the worker, which
        // logs it and continues.
        do {
            //计算帧率分钟,1)、开始 ； 2)、大于1分钟
            if (0 == fpsWindowStart) {
                // After 60000 ms the count is logged and both values reset; the next frame then
                // starts a new window.
                fpsWindowStart = System.currentTimeMillis();
            } else if ((System.currentTimeMillis() - fpsWindowStart) >= 60000) {
                Logger.log("帧率----", frameCount + " 帧/分");
                //帧计数器
                frameCount = 0;
                //窗口开始时间
                fpsWindowStart = 0;
            }
            //帧率 计数器自增
            frameCount++;

            // The result object and caches are created here on first use and after release or a
            // cache selection.
            if (this.mOutFrame == null) {
                //初始化 识别结果类
                this.mOutFrame = new FrameResult();
            }

            if (midQualityImageCache == null) {
                //中层缓存
                midQualityImageCache = new TreeMap<>();
            }
            if (lowQualityImageCache == null) {
                //低层缓存
                lowQualityImageCache = new TreeMap<>();
            }

            // Rotates only portrait frames when rotation is requested, passing frameHeight as the
            // width argument.
            if (rotateFlag == 1) {
                if (frameHeight > frameWidth) {
                    frame = rotateNv21(frame, frameHeight, frameWidth);
                }
            }
            //识别结果成功！
            if (detectFrame(frame, frameWidth, frameHeight, cropLeft, cropTop, cropRight, cropBottom, flipMode) == 0) {
                //四个点均检测到时进行质量评分
                if (mOutFrame.point1 == 1 && mOutFrame.point3 == 1 && mOutFrame.point2 == 1 && mOutFrame.point4 == 1) {
                    //产生特征
                    scoreFrame(null, 0, 0);

                }
            }

        } while (false);
    }
}
