/*
 * Created in a field initializer, so it is bound to the splash activity's thread. Every dispatched
 * message, whatever its what value, is handled normally and then triggers the server status
 * request.
 */
package com.eldabex.sdk.base.core.app;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        activity.requestStatus();
    }
}
