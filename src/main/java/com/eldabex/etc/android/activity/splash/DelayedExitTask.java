/*
 * Runs off the UI thread, waits 2.5 seconds and then finishes every activity on the stack, which
 * gives the update-refusal toast time to show before the app closes.
 */
package com.eldabex.etc.android.activity.splash;

import com.eldabex.basic.android.activity.base.ActivityStack;
import com.eldabex.basic.log.AppLogger;

class DelayedExitTask implements Runnable {
    final UpdateRefuseExitListener listener;

    DelayedExitTask(UpdateRefuseExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppLogger.debug("延迟执行", "开启延迟执行" + 2500L);

        try {
            // If the sleep is interrupted, the trace is printed and the activities are still
            // finished at once.
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        ActivityStack.getInstance().finishAll();
    }
}
