/*
 * Bridge handler that runs when the web page calls it. It posts the logged-in user's USER_ID to
 * busi/etc/redirect2Etc.do, asks for the reply to be parsed as MyETCVo, and passes it to
 * EtcRedirectCallback, which opens the result.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.entity.MyETCVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.http.Request;

import java.util.HashMap;
import java.util.Map;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class EtcRedirectListener implements BridgeHandler {

    final WebViewActivity webViewActivity;

    EtcRedirectListener(WebViewActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        // With no user logged in, the handler returns before any request is made and never answers
        // the bridge callback, so the calling page gets no reply.
        if (MyApplication.getInstance().getUserInfo() == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("USER_ID", MyApplication.getInstance().getUserInfo().getUSER_ID());

        Request request = Request.create(webViewActivity.getBaseContext(), MyETCVo.class);
        request.setUrl("busi/etc/redirect2Etc.do");
        request.setParams(params);
        request.post(new EtcRedirectCallback(this));
    }
}
