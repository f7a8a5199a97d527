package com.eldabex.etc.android.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Any message to the main screen's handler closes its loading dialog.
 */
class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissLoadingDialog();
    }
}
