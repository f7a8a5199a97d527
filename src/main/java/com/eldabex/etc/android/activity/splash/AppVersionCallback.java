/*
 * Handles the app-version reply on the splash screen. The result is stored on the activity first,
 * then a STATUS of "1" leads to the activity's version-check handling. Any other status, or a
 * failed request, marks the splash data as ready.
 */
package com.eldabex.etc.android.activity.splash;

import android.util.Log;

import com.eldabex.etc.android.entity.AppUpdateCheckVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

class AppVersionCallback extends ResponseCallback<AppUpdateCheckVo> {
    final SplashActivity activity;
    AppVersionCallback(SplashActivity activity) { this.activity = activity; }

    @Override
    public void onSuccess(AppUpdateCheckVo response) {
        activity.updateInfo = response;
        // The constant is on the left of equals, so a null STATUS takes the else branch.
        if ("1".equals(activity.updateInfo.getSTATUS())) {
            activity.handleVersionCheck();
        } else {
            activity.markDataReady();
        }
    }

    @Override
    public void onFailure(int reqCode, String message) {
        Log.e(activity.tag, "appVersionCheck onFailure:" + reqCode + "," + message);
        activity.markDataReady();
    }
}
