package com.eldabex.etc.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eldabex.etc.R;
import com.eldabex.etc.decode.DecodeThread;
import com.eldabex.etc.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

/**
 * Scans a QR code with the camera: preview frames go to the decode thread one at a time until one
 * holds a code, whose text is the result ("scan_result").
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    private CameraManager cameraManager;
    private Handler handler;
    private DecodeThread decodeThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** Takes the decode thread's answers. */
    public Handler getHandler() {
        return handler;
    }

    /** The formats looked for. */
    protected Collection<BarcodeFormat> formats() {
        return Collections.singleton(BarcodeFormat.QR_CODE);
    }

    /** A code was read: it is the screen's result. */
    protected void handleDecode(Result result) {
        Intent data = new Intent();
        data.putExtra("scan_result", result.getText());
        setResult(RESULT_OK, data);
        finish();
    }

    /** The frame held no code: the next one is decoded. */
    void requestFrame() {
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        cameraManager = new CameraManager();
        try {
            cameraManager.open(holder);
        } catch (IOException | RuntimeException e) {
            finish();
            return;
        }
        handler = new CaptureHandler(this);
        decodeThread = new DecodeThread(this, formats());
        decodeThread.start();
        requestFrame();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (decodeThread != null) {
            decodeThread.getHandler().obtainMessage(R.id.quit).sendToTarget();
            decodeThread = null;
        }
        handler = null;
        cameraManager.close();
    }
}
