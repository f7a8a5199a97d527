/*
 * Parses the wallet-account reply with fastjson and hands the resulting JSONObject to the
 * fragment's routeHelper as initial data. A parse error is printed, and a failed request toasts
 * its error.
 */
package com.eldabex.etc.android.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

class WalletAccountCallback extends ResponseCallback<String> {
    final MyFragment parent;
    WalletAccountCallback(MyFragment parent) { this.parent = parent; }

    @Override
    public void onSuccess(String response) {
        try {
            // The broad catch also covers exceptions thrown inside sendInitialData.
            JSONObject respJo = JSON.parseObject(response);
            parent.routeHelper.sendInitialData(respJo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int reqCode, String errMsg) {
        ToastUtils.showShortToast(parent.getContext(),
                "是否开通钱包账户请求失败" + errMsg);


    }
}
