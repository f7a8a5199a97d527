/*
 * Holds a file-chooser result for later: the constructor captures the request code, result code
 * and intent, and run passes all three unchanged to the activity's handleFileChooserResult.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

class ActivityResultRunnable implements Runnable {
    final WebViewActivity activity;
    final int requestCode, resultCode;
    final Intent data;

    ActivityResultRunnable(WebViewActivity activity, int requestCode, int resultCode, Intent data) {
        this.activity=activity;
        this.requestCode=requestCode;
        this.resultCode=resultCode;
        this.data=data;
    }

    @Override
    public void run() {
        activity.handleFileChooserResult(requestCode, resultCode, data);
    }
}
