package com.eldabex.etc.android.activity.splash;

import com.eldabex.component.mdm.a.Callback;

/**
 * Called once the server's device policy is applied, so the start goes on with its checks.
 */
class PolicyAppliedCallback implements Callback {
    final SplashActivity activity;

    PolicyAppliedCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        activity.policyApplied = true;
        activity.initData();
    }
}
