/*
 * Handles the reply to the ETC redirect request posted by UserInfoJsHandler, and reaches the
 * hosting fragment through owner.host.
 */
package com.eldabex.etc.android.fragment;

import android.content.Intent;

import com.eldabex.etc.android.activity.WebViewActivity;
import com.eldabex.etc.android.entity.MyETCVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

class EtcRedirectCallback extends ResponseCallback<MyETCVo> {
    final UserInfoJsHandler owner;

    EtcRedirectCallback(UserInfoJsHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(MyETCVo result) {
        // STATUS "1" means success: the returned ETC_HTML goes as the form extra to a new
        // WebViewActivity, and then the host activity is finished so it leaves the back stack. Any
        // other status shows the server message in a short toast.
        if ("1".equals(result.getSTATUS())) {
            Intent intent = new Intent(owner.host.getActivity(), WebViewActivity.class);
            intent.putExtra("title", "ETC办理");
            intent.putExtra("form", result.getETC_HTML());
            owner.host.startActivity(intent);
            owner.host.activity.finish();
        } else {
            ToastUtils.showShortToast(owner.host.getContext(), "我的ETC请求失败------------" + result.getMSG());
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        ToastUtils.showShortToast(owner.host.getContext(), "我的ETC请求失败------------" + errMsg);
    }
}
