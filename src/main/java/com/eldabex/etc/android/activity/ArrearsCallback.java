/*
 * Handles the arrears query for MainActivity. When STATUS is "1", the result is stored on the
 * application singleton and a sticky NamedValue tagged "1" is posted, so subscribers that register
 * later still receive it. Any other status, or a failed request, only shows a toast with the
 * server or failure message appended.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.entity.ArrearsVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;
import com.eldabex.etc.android.NamedValue;

import org.greenrobot.eventbus.EventBus;

class ArrearsCallback extends ResponseCallback<ArrearsVo> {

    final MainActivity mainActivity;

    ArrearsCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSuccess(ArrearsVo arrearsVo) {
        if("1".equals(arrearsVo.getSTATUS())){
            MyApplication.getInstance().setArrearsVo(arrearsVo);
            EventBus.getDefault().postSticky(new NamedValue("1"));
        } else {
            ToastUtils.showShortToast(mainActivity, "用户欠费查询失败！" + arrearsVo.getMSG());
        }
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtils.showShortToast(mainActivity, "用户欠费查询失败！"+message);
    }
}
