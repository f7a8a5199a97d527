/*
 * Handles the login reply for NewLoginActivity by branching on STATUS. "1" persists the session,
 * sets the application's login flags, broadcasts a refresh, posts an event and closes the screen.
 * "9" sends the user to registration with the entered phone number. Anything else shows the server
 * message. All three reply branches then load and clear SessionHelper's stored data, while a
 * transport failure only reports the error.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.android.NamedValue;
import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.utils.SessionHelper;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class LoginCallback extends ResponseCallback<LoginVo> {

        final NewLoginActivity activity;

        LoginCallback(NewLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(LoginVo response) {
            if ("1".equals(response.getSTATUS())) {
                // Copies whatever AppConfig holds for the token and session key at this moment
                // into preferences, under "TOKEN" and "REUSED".
                SpUtils.getInstance(activity).putString("TOKEN", AppConfig.token);
                SpUtils.getInstance(activity).putString("REUSED", AppConfig.sessionKey);
                //登录成功之后保存登录信息
                MyApplication.getInstance().setLoginInfo(response);
                MyApplication.getInstance().setLoggedIn(true);
                MyApplication.getInstance().setSessionValid(true);
                // Cancels the activity's codeTimer before the screen is finished.
                activity.codeTimer.cancel();
                activity.waitDialog.dismiss();
                Intent cartBroadcast = new Intent("android.intent.action.CART_BROADCAST");
                cartBroadcast.putExtra("data", "refresh");
                LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(cartBroadcast);
                // The same refresh intent goes out twice. LocalBroadcastManager reaches in-process
                // receivers, and sendBroadcast reaches receivers registered system-wide for that
                // action.
                activity.sendBroadcast(cartBroadcast);
                // The event is posted sticky so subscribers that register later, after the login
                // screen is gone, still receive the "4" value.
                EventBus.getDefault().postSticky(new NamedValue("4"));
                activity.finish();
                try {
                    // If loading fails, the exception is only printed and the clear on the next
                    // step still runs, so stored data is dropped either way.
                    activity.placeholder = SessionHelper.load(activity.getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SessionHelper.clear(activity.getApplicationContext());
            } else if ("9".equals(response.getSTATUS())) {
                ToastUtils.showShortToast(activity, "登录失败！" + response.getMSG());
                Intent intent = new Intent(activity, NewRegisterActivity.class);
                intent.putExtra("phoneNum", activity.phone);
                activity.startActivity(intent);
                activity.waitDialog.dismiss();
                activity.finish();
                try {
                    activity.placeholder = SessionHelper.load(activity.getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SessionHelper.clear(activity.getApplicationContext());
            } else {
                ToastUtils.showShortToast(activity, "登录失败！" + response.getMSG());
                activity.waitDialog.dismiss();
                //登录失败数据清理
                try {
                    activity.placeholder = SessionHelper.load(activity.getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SessionHelper.clear(activity.getApplicationContext());
            }
        }

        @Override
        public void onFailure(int status, String errorMSG) {
            ToastUtils.showShortToast(activity, "登录失败！");
            activity.waitDialog.dismiss();
        }
    }
