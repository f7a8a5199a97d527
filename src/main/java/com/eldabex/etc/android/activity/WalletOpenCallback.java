/*
 * Handles the wallet-account check started by WebWalletCallback. STATUS "1" opens
 * NewWebViewActivity with a fixed title and the reply's MYCENTER_FORM as the "form" extra; any
 * other status does nothing, and a failed request shows a toast with the message.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.etc.android.entity.WalletIsOpenVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

class WalletOpenCallback extends ResponseCallback<WalletIsOpenVo> {
    final WebWalletCallback owner;
    WalletOpenCallback(WebWalletCallback owner){this.owner = owner;}

    @Override
    public void onSuccess(WalletIsOpenVo walletIsOpenVo) {
        String status = walletIsOpenVo.getSTATUS();
        if ("1".equals(status)){
            Intent intent = new Intent(owner.activity.getBaseContext(), NewWebViewActivity.class);
            intent.putExtra("title", "我的中心");
            intent.putExtra("form", walletIsOpenVo.getMYCENTER_FORM());
            owner.activity.startActivity(intent);
        }
    }

    @Override
    public void onFailure(int errCode, String message) {
        ToastUtils.showShortToast(owner.activity.getBaseContext(), "是否开通钱包账户请求失败" + message);
    }
}
