/*
 * Bridge handler that returns the current user's profile to the caller as a JSON string: seven
 * user fields, plus AppConfig.token under MARS_TOKEN. When there is no user info, it returns an
 * empty string instead.
 */
package com.eldabex.etc.android.fragment;

import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

/**
 * 获取用户信息 handler
 */
class UserInfoHandler implements BridgeHandler {
    final BusinessFragment host;

    UserInfoHandler(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        try {
            if (MyApplication.getInstance().getUserInfo() != null) {
                JSONObject jsonObject = new JSONObject();
                // org.json's put removes the key when the value is null, so missing profile fields
                // are absent from the reply rather than sent as null.
                jsonObject.put("USER_ID", MyApplication.getInstance().getUserInfo().getUSER_ID());
                jsonObject.put("PHONE_NUM", MyApplication.getInstance().getUserInfo().getPHONE_NUM());
                jsonObject.put("USER_NAME", MyApplication.getInstance().getUserInfo().getUSER_NAME());
                jsonObject.put("SELF_INVITION_CODE", MyApplication.getInstance().getUserInfo().getSELF_INVITION_CODE());
                jsonObject.put("INVITION_CODE", MyApplication.getInstance().getUserInfo().getINVITION_CODE());
                jsonObject.put("ALLIN_USER_ID", MyApplication.getInstance().getUserInfo().getALLIN_USER_ID());
                jsonObject.put("NORMAL_DEPOSIT", MyApplication.getInstance().getUserInfo().getNORMAL_DEPOSIT());
                jsonObject.put("MARS_TOKEN", AppConfig.token);
                // The reply is sent as a string, not as the JSONObject. A JSONException skips the
                // callback entirely.
                callback.onResult(jsonObject.toString());
            } else {
                callback.onResult("");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
