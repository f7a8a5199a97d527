/*
 * Background wait that tops the splash time up to its minimum duration, then posts message 0 to
 * the splash handler, which opens the next screen.
 */
package com.eldabex.etc.android.activity.splash;

import com.eldabex.basic.log.AppLogger;

class RemainingDelayTask implements Runnable {
    final SplashActivity activity;
    final long elapsedTime;

    RemainingDelayTask(SplashActivity activity, long elapsedTime) {
        this.activity = activity;
        this.elapsedTime = elapsedTime;
    }

    @Override
    public void run() {
        // For example, with minSplashDuration 3000 and 1200 ms already used, the thread sleeps
        // 1800 ms before posting.
        long waitTime = activity.minSplashDuration - elapsedTime;
        AppLogger.debug("延迟执行", "开启延迟执行" + waitTime);

        try {
            Thread.sleep(waitTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        activity.splashHandler.sendEmptyMessage(0);
    }
}
