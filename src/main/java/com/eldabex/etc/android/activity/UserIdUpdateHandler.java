/*
 * Stores a page-supplied value as the current user's `ALLIN_USER_ID`, then announces a refresh
 * with a `CART_BROADCAST` intent whose `data` extra is `refresh`.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class UserIdUpdateHandler implements BridgeHandler {
    final InformationWebViewActivity activity;

    UserIdUpdateHandler(InformationWebViewActivity informationWebViewActivity) {
        this.activity = informationWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeHandler
    public void handle(Object obj, BridgeCallback jsCallback) {
        String userId = obj == null ? null : obj.toString();
        // With a null payload or no signed-in user, the id stays as it is but the broadcast is
        // still sent.
        if (userId != null && MyApplication.getInstance().getUserInfo() != null) {
            MyApplication.getInstance().getUserInfo().setALLIN_USER_ID(userId);
        }
        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
        intent.putExtra("data", "refresh");
        LocalBroadcastManager.getInstance(this.activity.getBaseContext()).sendBroadcast(intent);
        // The same intent is sent both through `LocalBroadcastManager` and as a normal broadcast,
        // so receivers registered either way get it.
        this.activity.sendBroadcast(intent);
    }
}
