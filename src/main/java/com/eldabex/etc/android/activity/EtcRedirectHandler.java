/*
 * Bridge handler that runs only when a user is logged in. It posts that user's USER_ID to the ETC
 * redirect endpoint as a MyETCVo request. EtcApplyCallback receives the reply and either opens the
 * returned form or reports the failure.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.entity.MyETCVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.http.Request;

import java.util.HashMap;
import java.util.Map;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

/**
 * 打开ETC
 */
class EtcRedirectHandler implements BridgeHandler {

    final MainActivity activity;

    EtcRedirectHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Object param, BridgeCallback callback) {
        // With no user info the handler returns at once, so no request is sent and nothing is
        // shown to the user.
        if (MyApplication.getInstance().getUserInfo() == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("USER_ID", MyApplication.getInstance().getUserInfo().getUSER_ID());

        Request request = Request.create(activity.getBaseContext(), MyETCVo.class);
        request.setUrl("busi/etc/redirect2Etc.do");
        request.setParams(params);
        // The callback keeps this handler so it can reach the MainActivity for toasts, launching
        // the next screen and finishing.
        request.post(new EtcApplyCallback(this));
    }
}
