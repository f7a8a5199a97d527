/*
 * Bridge handler for the privacy-agreement answer sent from the page. Either answer closes the
 * activity's agreementDialog. "0" shows a warning toast and shuts the app down after a delay; any
 * other value records agreement in shared preferences.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.sdk.base.util.ToastUtils;

class PrivacyAgreeCallback implements BridgeHandler {
    final MainActivity activity;

    PrivacyAgreeCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void handle(Object data, BridgeCallback bridgeCallback) {
        // "0" means the user declined the privacy agreement
        if ("0".equals(data.toString())) {
            this.activity.agreementDialog.dismiss();
            ToastUtils.showShortToast(this.activity, "未同意用户隐私协议，系统无法继续使用，即将退出！");
            // The exit runs on a new thread after a wait, so the UI thread stays free and the
            // toast remains visible until the app closes.
            new Thread(new SplashDelayTask(this)).start();
            return;
        }
        this.activity.agreementDialog.dismiss();
        // Any value other than "0" counts as consent, and "isAgreed" is stored as true.
        SpUtils.getInstance(this.activity.mActivity).putBoolean("isAgreed", true);
    }
}
