/*
 * Logs the planned delay, sleeps 2000 ms on its own thread and then exits the app; if it is
 * interrupted, it prints the stack trace and exits at once.
 */
package com.eldabex.etc.android.fragment;

import com.eldabex.basic.android.activity.base.ActivityStack;
import com.eldabex.basic.log.AppLogger;

class ExitDelayRunnable implements Runnable {
    final ForceExitListener parent;
    ExitDelayRunnable(ForceExitListener parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        AppLogger.log("延迟执行", "开启延迟执行" + 2000L);
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ActivityStack.getInstance().exitApp();
    }
}
