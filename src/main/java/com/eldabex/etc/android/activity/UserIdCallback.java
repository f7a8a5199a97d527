/*
 * Bridge handler that takes a user id from the web page, stores it on the current user info and
 * then broadcasts a cart refresh. The broadcast goes out both locally and system-wide.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.application.MyApplication;

class UserIdCallback implements BridgeHandler {
    final WebViewActivity activity;

    UserIdCallback(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void handle(Object data, BridgeCallback bridgeCallback) {
        // A null id or missing user info skips only the update; the refresh broadcast is still
        // sent.
        if (data != null && MyApplication.getInstance().getUserInfo() != null) {
            MyApplication.getInstance().getUserInfo().setALLIN_USER_ID(data.toString());
        }
        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
        intent.putExtra("data", "refresh");
        // The same intent is sent through LocalBroadcastManager and through the global broadcast,
        // so receivers registered either way get it.
        LocalBroadcastManager.getInstance(this.activity.getBaseContext()).sendBroadcast(intent);
        this.activity.sendBroadcast(intent);
    }
}
