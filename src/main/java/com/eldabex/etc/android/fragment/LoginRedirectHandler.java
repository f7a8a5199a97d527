package com.eldabex.etc.android.fragment;

import android.content.Intent;

import com.eldabex.etc.android.activity.NewLoginActivity;
import com.eldabex.etc.android.activity.b.BridgeWebViewClient;

/**
 * 登录处理 handler
 */
class LoginRedirectHandler implements BridgeWebViewClient.BridgeHandler {
    final BusinessFragment host;

    LoginRedirectHandler(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void handle(Object data, BridgeWebViewClient.BridgeCallback callback) {
        Intent intent = new Intent(host.getContext(), NewLoginActivity.class);
        host.startActivity(intent);
        host.activity.finish();
    }
}
