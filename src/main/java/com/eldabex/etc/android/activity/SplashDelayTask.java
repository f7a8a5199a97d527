/*
 * Used by PrivacyAgreeCallback when the user declines: it logs the delay, sleeps, and then exits
 * every activity through ActivityStack.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.basic.android.activity.base.ActivityStack;
import com.eldabex.basic.log.AppLogger;

// Waits two seconds, then closes the app
class SplashDelayTask implements Runnable {
    final PrivacyAgreeCallback callback;

    SplashDelayTask(PrivacyAgreeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        long millis = 2000L;
        AppLogger.log("延迟执行", "开启延迟执行" + millis);
        try {
            // The task runs on its own thread, so sleeping here does not block the UI.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; the app still exits below.
            e.printStackTrace();
        }
        ActivityStack.getInstance().exitApp();
    }
}
