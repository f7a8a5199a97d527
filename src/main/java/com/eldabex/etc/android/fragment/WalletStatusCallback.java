/*
 * Sets the wallet label from the wallet-status reply, storing the user's existsFlag before the
 * label is updated. The label reads "已开通" only for STATUS "1" with existsFlag "0" and a non-empty
 * ALLIN_USER_ID; other "1" replies store "1" and show "去开通". After any successful reply the card
 * list is reloaded. Failed requests set "去开通" and toast the error.
 */
package com.eldabex.etc.android.fragment;

import com.eldabex.etc.android.entity.WalletIsOpenVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.sdk.base.util.ToastUtils;

class WalletStatusCallback extends ResponseCallback<WalletIsOpenVo> {
    final MyFragment parent;
    WalletStatusCallback(MyFragment parent) { this.parent = parent; }

    @Override
    public void onSuccess(WalletIsOpenVo response) {
        // 如果成功开通后返回值中{"STATUS":"1","existsFlag":0}里将会有一个 existsFlag:1或者0
        if ("1".equals(response.getSTATUS())){
            // For example, a server value of "1", or "0" with an empty id, stores "1". The data
            // must contain existsFlag and a user must be logged in, because both are read
            // unchecked.
            if ("0".equals(response.getData().get("existsFlag").getAsString())
                    && StringUtils.isNotEmpty(MyApplication.getInstance().getUserInfo().getALLIN_USER_ID())) {
                MyApplication.getInstance().getUserInfo().setExistsFlag("0");
                parent.setWalletText("已开通");
            }else{
                MyApplication.getInstance().getUserInfo().setExistsFlag("1");
                parent.setWalletText("去开通");
            }
        } else {
            if (response.getMSG() != null){
                parent.setWalletText("去开通");
            }else
                parent.setWalletText("去开通");
        }
        // Runs for every status, including replies other than "1", but not when the request fails.
        parent.refreshCardList();
    }

    @Override
    public void onFailure(int reqCode, String errMsg) {
        parent.setWalletText("去开通");
        ToastUtils.showShortToast(parent.getContext(), "是否开通钱包账户请求失败" + errMsg);
    }
}
