/*
 * Passed to DevicePolicy.fetchPolicy by SplashActivity so that, once the policy is fetched, the
 * chain continues with the root and package checks in checkDevice.
 */
package com.eldabex.sdk.base.core.app;

import com.eldabex.component.mdm.a.Callback;

class DeviceCheckCallback implements Callback {
    final SplashActivity activity;

    DeviceCheckCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        activity.checkDevice();
    }
}
