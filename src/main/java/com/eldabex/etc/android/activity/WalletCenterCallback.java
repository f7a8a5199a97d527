/*
 * Handles the wallet-account check started by WalletAccountCheckHandler, using that handler's
 * activity as context. A status of "1" opens NewWebViewActivity with the centre title and
 * MYCENTER_FORM passed as its "form" extra. Any other status does nothing. A request failure shows
 * a toast with the error message.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.etc.android.entity.WalletIsOpenVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

class WalletCenterCallback extends ResponseCallback<WalletIsOpenVo> {

    final WalletAccountCheckHandler host;

    WalletCenterCallback(WalletAccountCheckHandler handler) {
        this.host = handler;
    }

    @Override
    public void onSuccess(WalletIsOpenVo content) {
        if ("1".equals(content.getSTATUS())) {
            Intent intent = new Intent(host.activity.getBaseContext(), NewWebViewActivity.class);
            intent.putExtra("title", "我的中心");
            intent.putExtra("form", content.getMYCENTER_FORM());
            host.activity.startActivity(intent);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        ToastUtils.showShortToast(host.activity.getBaseContext(), "是否开通钱包账户请求失败" + errorMessage);
    }
}
