/*
 * Answers the page's session query with {"session": ..., "application": {"appId": ...}}. The
 * session is built from the logged-in user, or is a placeholder when nobody is logged in.
 */
package com.eldabex.etc.android.fragment;

import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.etc.application.MyApplication;
import com.google.gson.Gson;

import app.registry.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class SessionJsHandler implements BridgeHandler {
    final BusinessFragment host;

    SessionJsHandler(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        try {
            // The incoming data must be JSON text. A parse failure, like any other JSONException
            // here, is printed and the callback is never answered.
            JSONObject params = new JSONObject(data.toString());
            LoginVo loginVo = MyApplication.getInstance().getUserInfo();
            if (loginVo != null) {
                // The LoginVo is serialised with Gson and parsed back, so every field Gson writes
                // becomes a session key. loginName is then set to the phone number.
                Gson gson = new Gson();
                String result = gson.toJson(loginVo);

                JSONObject userInfo = new JSONObject();
                JSONObject session = new JSONObject(result);
                // the user logs in with the phone number
                session.put("loginName", loginVo.getPHONE_NUM());

                JSONObject application = new JSONObject();
                application.put("appId", AppConfig.getAppId());

                userInfo.put("session", session);
                userInfo.put("application", application);

                callback.onResult(userInfo);
            } else {
                // Without a user, the session holds only a fixed loginName, while appId is still
                // sent.
                JSONObject userInfo = new JSONObject();
                JSONObject session = new JSONObject();
                session.put("loginName", "admin");

                JSONObject application = new JSONObject();
                application.put("appId", AppConfig.getAppId());

                userInfo.put("session", session);
                userInfo.put("application", application);

                callback.onResult(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
