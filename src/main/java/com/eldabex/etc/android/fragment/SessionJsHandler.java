package com.eldabex.etc.android.fragment;

import com.eldabex.etc.android.entity.login.AresLoginVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.config.EtcConfig;

import lib.json.gson.GsonHelper;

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
            JSONObject params = new JSONObject(data.toString());
            AresLoginVo loginVo = MyApplication.getInstance().getLoginVo();
            if (loginVo != null) {
                GsonHelper gson = new GsonHelper();
                String result = gson.toJson(loginVo);

                JSONObject userInfo = new JSONObject();
                JSONObject session = new JSONObject(result);
                session.put("loginName", MyApplication.getInstance().getLoginName());

                JSONObject application = new JSONObject();
                application.put("appId", EtcConfig.appId);

                userInfo.put("session", session);
                userInfo.put("application", application);

                callback.onResult(userInfo);
            } else {
                JSONObject userInfo = new JSONObject();
                JSONObject session = new JSONObject();
                session.put("loginName", "admin");

                JSONObject application = new JSONObject();
                application.put("appId", EtcConfig.appId);

                userInfo.put("session", session);
                userInfo.put("application", application);

                callback.onResult(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
