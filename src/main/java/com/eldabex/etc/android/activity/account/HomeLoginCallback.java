/*
 * Handles the login response for HomeActivity. A failure shows the server message, and a success
 * is routed by the STATUS field; in every case the loading dialog is closed afterward.
 */
package com.eldabex.etc.android.activity.account;

import com.eldabex.basic.log.AppLogger;
import com.eldabex.etc.android.entity.login.LoginInfoVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

import app.json.helper.GsonHelper;

class HomeLoginCallback extends ResponseCallback<LoginInfoVo> {
    final HomeActivity activity;

    HomeLoginCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        AppLogger.info("HomeActivity", "sendLoginAction onFailure:" + msg + "," + msg);
        ToastUtils.showOrUpdateToast(activity.context, msg);
        activity.dismissLoadingDialog();
    }

    @Override
    public void onSuccess(LoginInfoVo obj) {
        AppLogger.info("HomeActivity", "doLogin onSuccess:" + new GsonHelper().toJson(obj));
        // STATUS 1 means the login is accepted and saved; 6 and 3 only show the server's MSG; any
        // other status or a null body shows nothing.
        if (obj != null && obj.getSTATUS().equals("1")) {
            activity.saveLoginInfo(obj);
        } else if (obj != null && obj.getSTATUS().equals("6")) {
            ToastUtils.showOrUpdateToast(activity.context, obj.getMSG());
        } else if (obj != null && obj.getSTATUS().equals("3")) {
            ToastUtils.showOrUpdateToast(activity.context, obj.getMSG());
        }
        // Runs for every success outcome, so the loading dialog never stays up after a response.
        activity.dismissLoadingDialog();
    }
}
