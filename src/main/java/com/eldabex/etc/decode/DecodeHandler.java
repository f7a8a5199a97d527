/*
 * Decodes barcodes from camera preview frames on the thread whose looper this handler is bound to.
 * Each decode message carries a raw frame with its width and height. The luminance plane is
 * rotated a quarter turn, wrapped by the activity's camera manager, and passed to a
 * MultiFormatReader that is configured once from the constructor hints. The outcome goes back to
 * the activity's handler, either as a success message with the Result and a JPEG thumbnail or as a
 * failure message. A quit message stops the looper and makes the handler ignore anything still
 * queued.
 */
package com.eldabex.etc.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.eldabex.etc.R;
import com.eldabex.etc.zxing.android.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public final class DecodeHandler extends Handler {
    private static final String tag = "b";
    private final CaptureActivity activity;
    private final MultiFormatReader reader;
    /**
     * Cleared by quit, so frames queued after it are dropped instead of decoded.
     */
    private boolean active = true;

    DecodeHandler( CaptureActivity activity, Map<DecodeHintType, Object> hints ) {
        this.reader = new MultiFormatReader();
        // Hints are set once here, and decodeWithState reuses them for every frame.
        this.reader.setHints( hints );
        this.activity = activity;
    }

    @Override
    public void handleMessage( Message message ) {
        if ( this.active ) {
            switch (message.what) {
                case R.id.decode:
                    // The frame bytes travel in obj, with the width in arg1 and the height in
                    // arg2.
                    this.decodeFrame( (byte[]) message.obj, message.arg1, message.arg2 );
                    break;
                case R.id.quit:
                    this.active = false;
                    // Stops the looper of the thread running this handler, which ends the decode
                    // thread's message loop.
                    Looper.myLooper().quit();
            }
        }

    }

    private void decodeFrame( byte[] data, int width, int height ) {
        long start = System.currentTimeMillis();
        // Only the first width*height bytes are written below; any remainder of the array stays
        // zero.
        byte[] rotated = new byte[data.length];

        // rotate the frame by 90 degrees
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // Source pixel (x, y) lands at row x, column height-1-y of an image that is height
                // pixels wide, which is a clockwise turn; with width 4 and height 3, pixel (0, 0)
                // goes to index 2, the top-right corner.
                rotated[x * height + height - y - 1] = data[y * width + x];
            }
        }

        // Width and height are swapped because the rotated image is height wide and width tall.
        PlanarYUVLuminanceSource source = this.activity.getCameraManager().buildLuminanceSource( rotated, height, width );
        Result result = null;
        if ( source != null ) {
            BinaryBitmap bitmap = new BinaryBitmap( new HybridBinarizer( source ) );

            try {
                result = this.reader.decodeWithState( bitmap );
            } catch (ReaderException e) {
                // no barcode found in this frame
            } finally {
                // Clears the reader's state after each attempt, so the next frame starts fresh.
                this.reader.reset();
            }
        }

        Handler handler = this.activity.getHandler();
        if ( result != null ) {
            long now = System.currentTimeMillis();
            Log.d( tag, "Found barcode in " + (now - start) + " ms" );
            // With no activity handler, a found result is discarded and no message is sent.
            if ( handler != null ) {
                Message msg = Message.obtain( handler, R.id.decode_succeeded, result );
                Bundle bundle = new Bundle();
                putThumbnail( source, bundle );
                msg.setData( bundle );
                msg.sendToTarget();
            }
        } else if ( handler != null ) {
            Message.obtain( handler, R.id.decode_failed ).sendToTarget();
        }

    }

    /**
     * Compresses the luminance thumbnail to a JPEG at quality 50 and stores it with the ratio of
     * thumbnail width to source width; a 100-pixel thumbnail of a 200-pixel source gives 0.5.
     */
    private static void putThumbnail( PlanarYUVLuminanceSource source, Bundle bundle ) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        Bitmap bitmap = Bitmap.createBitmap( pixels, 0, width, width, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888 );
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress( Bitmap.CompressFormat.JPEG, 50, out );
        bundle.putByteArray( "barcode_bitmap", out.toByteArray() );
        bundle.putFloat( "barcode_scaled_factor", (float) width / (float) source.getWidth() );
    }
}
