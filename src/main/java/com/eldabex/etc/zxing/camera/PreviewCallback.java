package com.eldabex.etc.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Sends one preview frame to the decoder's handler.
 */
class PreviewCallback implements Camera.PreviewCallback {
    private final Handler handler;
    private final int what;
    private final Camera.Size size;

    PreviewCallback(Handler handler, int what, Camera.Size size) {
        this.handler = handler;
        this.what = what;
        this.size = size;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
    }
}
