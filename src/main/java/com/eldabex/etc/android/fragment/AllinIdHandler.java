/*
 * Handles a bridge message carrying an ALLIN_USER_ID. It stores the value on the current user info
 * only when both the value and the user info are present, then always broadcasts a "refresh" cart
 * intent.
 */
package com.eldabex.etc.android.fragment;

import android.content.Intent;

import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

/**
 * 更新 ALLIN_USER_ID 并发送刷新广播 handler
 */
class AllinIdHandler implements BridgeHandler {
    final BusinessFragment host;

    AllinIdHandler(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        String allinId = data == null ? null : data.toString();
        if (allinId != null && MyApplication.getInstance().getUserInfo() != null) {
            MyApplication.getInstance().getUserInfo().setALLIN_USER_ID(allinId);
        }
        // The broadcast goes out even when nothing was stored. It is sent both through
        // LocalBroadcastManager and through the activity, so receivers registered either way are
        // notified.
        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
        intent.putExtra("data", "refresh");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(host.activity).sendBroadcast(intent);
        host.activity.sendBroadcast(intent);
    }
}
