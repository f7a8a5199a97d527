/*
 * Asks the server whether the signed-in user has a wallet account. It posts the user's phone
 * number and `ALLIN_USER_ID` to a relative endpoint and hands the `WalletIsOpenVo` reply to
 * `WalletCenterCallback`.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.entity.WalletIsOpenVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.http.Request;

import java.util.HashMap;
import java.util.Map;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class WalletAccountCheckHandler implements BridgeHandler {
    final NewWebViewActivity activity;

    WalletAccountCheckHandler(NewWebViewActivity newWebViewActivity) {
        this.activity = newWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeHandler
    public void handle(Object obj, BridgeCallback jsCallback) {
        // With no signed-in user it returns at once without any reply, so the page's callback is
        // never called.
        if (MyApplication.getInstance().getUserInfo() == null) {
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("mobile", MyApplication.getInstance().getUserInfo().getPHONE_NUM());
        hashMap.put("userId", MyApplication.getInstance().getUserInfo().getALLIN_USER_ID());
        Request request = Request.create(this.activity.getBaseContext(), WalletIsOpenVo.class);
        request.setUrl("busi/account/checkOpenWalletAccount.do");
        request.setParams(hashMap);
        // The callback receives this handler rather than `jsCallback`, which is not passed on
        // here.
        request.post(new WalletCenterCallback(this));
    }
}
