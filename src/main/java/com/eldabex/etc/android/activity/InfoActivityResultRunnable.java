/*
 * Holds one activity result and, when run, forwards it unchanged to
 * `InformationWebViewActivity.handleFileChooserResult`, so the handling can happen at whatever
 * later point the `Runnable` is executed.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

class InfoActivityResultRunnable implements Runnable {
    final InformationWebViewActivity activity;
    final Intent data;
    final int requestCode;
    final int resultCode;

    InfoActivityResultRunnable(InformationWebViewActivity informationWebViewActivity, int requestCode, int resultCode, Intent intent) {
        this.activity = informationWebViewActivity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = intent;
    }

    @Override
    public void run() {
        this.activity.handleFileChooserResult(this.requestCode, this.resultCode, this.data);
    }
}
