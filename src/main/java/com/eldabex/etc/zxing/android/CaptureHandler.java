package com.eldabex.etc.zxing.android;

import android.os.Handler;
import android.os.Message;

import com.eldabex.etc.R;
import com.google.zxing.Result;

/**
 * The scanner's main-thread side of decoding: a read code ends the scan, a frame without one asks
 * for the next.
 */
class CaptureHandler extends Handler {
    private final CaptureActivity activity;

    CaptureHandler(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (activity.getHandler() != this) {
            return;
        }
        if (message.what == R.id.decode_succeeded) {
            activity.handleDecode((Result) message.obj);
        } else if (message.what == R.id.decode_failed) {
            activity.requestFrame();
        }
    }
}
