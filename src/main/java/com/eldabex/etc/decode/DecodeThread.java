package com.eldabex.etc.decode;

import android.os.Handler;
import android.os.Looper;

import com.eldabex.etc.zxing.android.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The scanner's decoding thread: its DecodeHandler decodes the frames sent to it, off the main
 * thread, looking for the given formats.
 */
public final class DecodeThread extends Thread {
    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureActivity activity, Collection<BarcodeFormat> formats) {
        this.activity = activity;
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }

    /** The handler that takes frames, once the thread runs. */
    public Handler getHandler() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        ready.countDown();
        Looper.loop();
    }
}
