package com.eldabex.etc.android.activity.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 缩放View类
 */
class ScalableImageView extends ImageView implements Runnable {
    Bitmap bitmap = null;
    int bitmapWidth = 0;
    int bitmapHeight = 0;
    private double scale = 1.0;
    Matrix matrix = new Matrix();
    private Thread thread = null;

    public ScalableImageView(Context context, String path) {
        super(context);
        try {
            android.util.Log.d("", path);
            InputStream is = null;
            // The asset prefix is removed to get a name relative to the assets folder; any other
            // path must be a valid URL and is read synchronously in this constructor.
            if (path.startsWith("file:///android_asset/")) {
                String fileName = path
                        .replace("file:///android_asset/", "");
                is = getResources().getAssets().open(fileName);
            } else {
                is = new URL(path).openStream();
            }
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            // On any failure the stack trace is printed and bitmap stays null, so onDraw draws
            // nothing and both sizes stay 0.
            e.printStackTrace();
        }

        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
        // The redraw thread runs every 100 ms while the view is attached to a window.
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only one refresh thread runs; detaching interrupts it and clears the field so a later
        // attach starts a new one.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        super.onDetachedFromWindow();
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }

        matrix.reset();
        matrix.postScale((float) scale, (float) scale);
        // A filtered, scaled copy is made on every draw; e.g. a 300x200 bitmap at scale 2 becomes
        // 600x400.
        Bitmap myBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        int selfWidth = getWidth();
        int selfHeight = getHeight();
        int myBitmapWidth = myBitmap.getWidth();
        int myBitmapHeight = myBitmap.getHeight();
        // Centered by subtracting half sizes: in a 1080x1920 view the 600x400 copy is drawn at
        // (240, 760); a copy larger than the view gets negative offsets and is cropped on both
        // sides.
        drawAt(canvas, myBitmap, selfWidth / 2 - myBitmapWidth / 2, selfHeight / 2 - myBitmapHeight / 2);
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // An interrupt during the sleep ends the loop by returning.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            postInvalidate();
        }
    }

    private static void drawAt(Canvas canvas, Bitmap bitmap, int x, int y) {
        canvas.drawBitmap(bitmap, x, y, null);
    }
}
