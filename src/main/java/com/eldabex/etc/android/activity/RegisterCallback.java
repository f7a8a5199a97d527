package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

/**
 * A registered user goes on to the login screen, which replaces this one; else the server's
 * message is shown.
 */
class RegisterCallback extends ResponseCallback<LoginVo> {

    final NewRegisterActivity activity;

    RegisterCallback(NewRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginVo response) {
        activity.waitDialog.dismiss();
        if ("1".equals(response.getSTATUS())) {
            ToastUtils.showShortToast(activity, "注册成功！");
            activity.codeTimer.cancel();
            activity.startActivity(new Intent(activity, NewLoginActivity.class));
            activity.finish();
        } else {
            ToastUtils.showShortToast(activity, "注册失败！" + response.getMSG());
        }
    }

    @Override
    public void onFailure(int status, String errorMSG) {
        ToastUtils.showShortToast(activity, "注册失败！");
        activity.waitDialog.dismiss();
    }
}
