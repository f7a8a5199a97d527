/*
 * Implements ActionCallback and only keeps the splash activity it was created for.
 */
package com.eldabex.etc.android.activity.splash;

import com.eldabex.basic.util.callback.ActionCallback;

class SplashActionCallback implements ActionCallback {
    final SplashActivity activity;

    SplashActionCallback(SplashActivity activity) {
        this.activity = activity;
    }
}
