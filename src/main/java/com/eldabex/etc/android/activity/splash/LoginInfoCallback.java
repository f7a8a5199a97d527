/*
 * Receives the user info reply requested by UserInfoTask. On a STATUS of "1" it records the user
 * id on the splash activity and stores the login data and logged-in flag in the application. It
 * then announces the change three ways: a local broadcast, a global broadcast of the same cart
 * intent and an EventBus event. Failures are ignored.
 */
package com.eldabex.etc.android.activity.splash;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldabex.etc.android.NamedValue;
import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

class LoginInfoCallback extends ResponseCallback<LoginVo> {
    final UserInfoTask task;

    LoginInfoCallback(UserInfoTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(LoginVo result) {
        if ("1".equals(result.getSTATUS())) {

            task.activity.userId = result.getUSER_ID();
            MyApplication.getInstance().setLoginInfo(result);
            MyApplication.getInstance().setLoggedIn(true);

            // The same intent, carrying data "refresh", goes to both in-process and system-wide
            // receivers.
            Intent intent = new Intent("android.intent.action.CART_BROADCAST");
            intent.putExtra("data", "refresh");
            // 发送本地广播
            LocalBroadcastManager.getInstance(task.activity.getApplicationContext()).sendBroadcast(intent);
            // 发送全局广播
            task.activity.sendBroadcast(intent);

            // 通过 EventBus 发送事件
            EventBus.getDefault().post(new NamedValue("4"));
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
    }
}
