package com.eldabex.etc.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The back camera of the scanner: shows its preview on the surface and hands preview frames out
 * one at a time, as messages carrying the frame and its width and height.
 */
public class CameraManager {
    private Camera camera;
    private Camera.Size previewSize;

    public void open(SurfaceHolder holder) throws IOException {
        camera = Camera.open();
        if (camera == null) {
            throw new IOException("no camera");
        }
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
        previewSize = camera.getParameters().getPreviewSize();
        camera.startPreview();
    }

    public void requestPreviewFrame(Handler handler, int what) {
        camera.setOneShotPreviewCallback(new PreviewCallback(handler, what, previewSize));
    }

    /** The luminance of the whole frame, width by height. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    public void close() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
