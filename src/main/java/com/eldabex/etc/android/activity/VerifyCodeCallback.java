/*
 * Response callback for a verification-code request. It stays silent on success. It shows a
 * failure toast using the server's MSG when the status is not "1", or the transport error text
 * when the request itself fails.
 */
package com.eldabex.etc.android.activity;

import android.app.Activity;

import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

class VerifyCodeCallback extends ResponseCallback<LoginVo> {

    final Activity activity;

    VerifyCodeCallback(Activity activity) {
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
