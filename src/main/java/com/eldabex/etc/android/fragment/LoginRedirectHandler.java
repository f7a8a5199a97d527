/*
 * Bridge handler that sends the user to NewLoginActivity, ignoring the payload and never calling
 * the callback.
 */
package com.eldabex.etc.android.fragment;

import android.content.Intent;

import com.eldabex.etc.android.activity.NewLoginActivity;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

/**
 * 登录处理 handler
 */
class LoginRedirectHandler implements BridgeHandler {
    final BusinessFragment host;

    LoginRedirectHandler(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        Intent intent = new Intent(host.getContext(), NewLoginActivity.class);
        host.startActivity(intent);
        // The host activity is finished after login starts, which removes it from the back stack,
        // so Back does not return here.
        host.activity.finish();
    }
}
