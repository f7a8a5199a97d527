/*
 * Handles the result of the app version check for MyFragment: a failure is only logged, while a
 * success is stored on the owner and triggers the owner's update handling when its status is "1".
 */
package com.eldabex.etc.android.fragment;

import android.util.Log;

import com.eldabex.etc.android.entity.AppUpdateCheckVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

class AppVersionCallback extends ResponseCallback<AppUpdateCheckVo> {
    final MyFragment owner;

    AppVersionCallback(MyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int status, String error) {
        Log.e(owner.logTag, "appVersionCheck onFailure:" + status + "," + error);
    }

    @Override
    public void onSuccess(AppUpdateCheckVo appUpdateCheckVo) {
        // Stored before the status test, so UpdateConfirmListener can later read the download
        // address from it.
        owner.appUpdateInfo = appUpdateCheckVo;
        if ("1".equals(owner.appUpdateInfo.getSTATUS())) {
            owner.checkUpdateResult();
        }
    }
}
