/*
 * Bridge handler for WebViewActivity that asks the server whether the current user from
 * MyApplication has a wallet account, sending their phone number and user id; WalletOpenCallback
 * handles the reply.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.entity.WalletIsOpenVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.http.Request;

import java.util.HashMap;
import java.util.Map;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class WebWalletCallback implements BridgeHandler {
    final WebViewActivity activity;
    WebWalletCallback(WebViewActivity activity){this.activity = activity;}

    @Override
    public void handle(Object data, BridgeCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // With no user info on the application, nothing is sent and the bridge callback is never
        // answered.
        if (MyApplication.getInstance().getUserInfo() == null) {
            return;
        }
        params.put("mobile", MyApplication.getInstance().getUserInfo().getPHONE_NUM());
        params.put("userId", MyApplication.getInstance().getUserInfo().getALLIN_USER_ID());

        Request request = Request.create(activity.getBaseContext(), WalletIsOpenVo.class);
        request.setUrl("busi/account/checkOpenWalletAccount.do");
        request.setParams(params);
        request.post(new WalletOpenCallback(this));
    }
}
