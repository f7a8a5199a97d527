/*
 * Handles the ETC application reply for EtcRedirectHandler. A STATUS of "1" opens
 * NewWebViewActivity with the returned HTML form and closes the host MainActivity. Any other
 * status, or a transport failure, only shows a toast with the server or error message.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.etc.android.entity.MyETCVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

/**
 * 申请ETC
 */
class EtcApplyCallback extends ResponseCallback<MyETCVo>{

    final EtcRedirectHandler parent;

    EtcApplyCallback(EtcRedirectHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(MyETCVo etcVo) {
        // Because the constant comes first in equals, a null STATUS falls to the toast branch
        // instead of throwing.
        if ("1".equals(etcVo.getSTATUS())) {
            Intent goSmsApprovalWebview = new Intent(parent.activity.getBaseContext(), NewWebViewActivity.class);
            goSmsApprovalWebview.putExtra("title", "ETC办理");
            // The "form" extra selects NewWebViewActivity's form branch. That branch wraps this
            // HTML in a page and loads it once camera permission is granted.
            goSmsApprovalWebview.putExtra("form", etcVo.getETC_HTML());
            parent.activity.startActivity(goSmsApprovalWebview);
            parent.activity.finish();
        } else {
            ToastUtils.showShortToast(parent.activity.getBaseContext(), "我的ETC请求失败------------" + etcVo.getMSG());
        }
    }


    @Override
    public void onFailure(int status, String errorMSG) {
        ToastUtils.showShortToast(parent.activity.getBaseContext(), "我的ETC请求失败------------" + errorMSG);
    }
}
