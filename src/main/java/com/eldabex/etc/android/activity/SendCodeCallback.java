package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

class SendCodeCallback extends ResponseCallback<LoginVo> {

    final NewLoginActivity activity;

    SendCodeCallback(NewLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginVo content) {
        if (!"1".equals(content.getSTATUS())) {
            ToastUtils.showShortToast(activity, "验证码发送失败！" + content.getMSG());
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        ToastUtils.showShortToast(activity, "验证码发送失败！" + errorMessage);
    }
}
