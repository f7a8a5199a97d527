/*
 * Bridge handler that takes a user id from the page, writes it into the app's cached user info
 * when both are present, and announces a refresh.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.application.MyApplication;

class MainSyncUserInfoHandler implements BridgeHandler {

    final MainActivity activity;

    MainSyncUserInfoHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        // The data is turned to text with toString, so a number arrives as its digits. Null skips
        // the update, but the broadcast is still sent.
        String userId = data == null ? null : data.toString();
//        更新用户信息
        if (userId != null && MyApplication.getInstance().getUserInfo() != null) {
            MyApplication.getInstance().getUserInfo().setALLIN_USER_ID(userId);
        }
        // The same action and extra go out as a local and as a system-wide broadcast, reaching
        // receivers registered either way.
        Intent myIntent = new Intent("android.intent.action.CART_BROADCAST");
        myIntent.putExtra("data", "refresh");
        LocalBroadcastManager.getInstance(activity.getBaseContext()).sendBroadcast(myIntent);
            activity.sendBroadcast(myIntent);
    }
}
