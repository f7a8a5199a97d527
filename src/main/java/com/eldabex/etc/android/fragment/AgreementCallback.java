/*
 * Bridge handler for the privacy-agreement answer. A value of "0" closes the dialog, shows a toast
 * and exits the app after a delay on a background thread. Any other value closes the dialog and
 * stores isAgreed as true.
 */
package com.eldabex.etc.android.fragment;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.sdk.base.util.ToastUtils;

class AgreementCallback implements BridgeHandler {
    final MyFragment parent;
    AgreementCallback(MyFragment parent) { this.parent  = parent; }

    @Override
    public void handle(Object data, BridgeCallback function) {
        // Any value whose toString is "0" counts as refusal, whether it arrives as a string or a
        // number.
        if ("0".equals(data.toString())) {
            parent.privacyDialog.dismiss();
            ToastUtils.showShortToast(parent.getContext(), "未同意用户隐私协议，系统无法继续使用，即将退出！");
            new Thread(new AgreementExitRunnable(this)).start();
        } else {
            parent.privacyDialog.dismiss();
            SpUtils.getInstance(parent.getContext()).putBoolean("isAgreed", true);
        }
    }
}
