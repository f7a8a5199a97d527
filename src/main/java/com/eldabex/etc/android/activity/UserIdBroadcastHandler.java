/*
 * Bridge handler that stores a user id sent by the web page and then announces a cart refresh. The
 * payload's toString becomes the id, which is set on the application's current user info. A null
 * payload or missing user info skips that update. The "refresh" broadcast is still sent in every
 * case, both locally and system-wide.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class UserIdBroadcastHandler implements BridgeHandler {

    final NewWebViewActivity activity;

    UserIdBroadcastHandler(NewWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Object o, BridgeCallback jsCallback) {
        String userId = o == null ? null : o.toString();
        if (userId != null && MyApplication.getInstance().getUserInfo() != null) {
            MyApplication.getInstance().getUserInfo().setALLIN_USER_ID(userId);
        }
        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
        intent.putExtra("data", "refresh");
        LocalBroadcastManager.getInstance(activity.getBaseContext()).sendBroadcast(intent);
        activity.sendBroadcast(intent);
    }
}
