/*
 * Sets the wallet label from the wallet-status reply and keeps the user's existsFlag in step with
 * it. The label reads "已开通" only when STATUS is "1", the reply's existsFlag is "0" and the user
 * has a non-empty ALLIN_USER_ID; that case stores "0". Any other "1" reply stores "1". Other
 * statuses and failed requests set "去开通" without touching the user record, and a failed request
 * also shows a toast.
 */
package com.eldabex.etc.android.fragment;

import com.eldabex.etc.android.entity.WalletIsOpenVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.sdk.base.util.ToastUtils;

class WalletOpenCallback extends ResponseCallback<WalletIsOpenVo> {
    final MyFragment parent;
    WalletOpenCallback(MyFragment parent) { this.parent = parent; }

    @Override
    public void onSuccess(WalletIsOpenVo response) {
        // 如果成功开通后返回值中{"STATUS":"1","existsFlag":0}里将会有一个 existsFlag:1或者0
        if ("1".equals(response.getSTATUS())){
            // For example, existsFlag "0" with an empty ALLIN_USER_ID still takes the else branch,
            // which labels "去开通" and stores "1". The reply must contain existsFlag and a user must
            // be logged in, because both are read without checks.
            if ("0".equals(response.getData().get("existsFlag").getAsString()) &&
                    StringUtils.isNotEmpty(MyApplication.getInstance().getUserInfo().getALLIN_USER_ID())) {
                parent.setWalletText("已开通");
                MyApplication.getInstance().getUserInfo().setExistsFlag("0");
            }else{
                parent.setWalletText("去开通");
                MyApplication.getInstance().getUserInfo().setExistsFlag("1");
            }
        } else {
            // Both branches give the same label, so MSG does not change the outcome.
            if (response.getMSG() != null){
                parent.setWalletText("去开通");
            }else{
                parent.setWalletText("去开通");
            }
        }
    }

    @Override
    public void onFailure(int reqCode, String errMsg) {
        parent.setWalletText("去开通");
        ToastUtils.showShortToast(parent.getContext(),
                "是否开通钱包账户请求失败" + errMsg);
    }
}
