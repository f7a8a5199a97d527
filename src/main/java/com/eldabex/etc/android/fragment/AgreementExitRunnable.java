/*
 * Sleeps 2000 ms on the thread that runs it, then exits the app through ActivityStack; an
 * interrupt only cuts the wait short, and the exit still happens.
 */
package com.eldabex.etc.android.fragment;

import com.eldabex.basic.android.activity.base.ActivityStack;
import com.eldabex.basic.log.AppLogger;

class AgreementExitRunnable implements Runnable {
    final AgreementCallback parent;
    AgreementExitRunnable(AgreementCallback parent) {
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
