/*
 * Holds one activity result so that `NewWebViewActivity.handleFileResult` can be called with it
 * later, by whatever code runs this `Runnable`.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

class ActivityResultRunnable2 implements Runnable {
    final NewWebViewActivity activity;
    final Intent data;
    final int requestCode;
    final int resultCode;

    ActivityResultRunnable2(NewWebViewActivity newWebViewActivity, int requestCode, int resultCode, Intent intent) {
        this.activity = newWebViewActivity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = intent;
    }

    @Override
    public void run() {
        // Passes request code, result code and intent through unchanged and in the same order.
        this.activity.handleFileResult(this.requestCode, this.resultCode, this.data);
    }
}
