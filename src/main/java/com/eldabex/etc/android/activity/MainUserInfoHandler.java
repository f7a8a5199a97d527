/*
 * Bridge handler that answers the page with the cached user's fields as a JSON string. Seven
 * fields come from the user info object, and the token comes from AppConfig.token rather than from
 * that object. When no user info is cached, the reply is an empty string instead of JSON.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class MainUserInfoHandler implements BridgeHandler {

    final MainActivity activity;

    MainUserInfoHandler(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handle(Object data, BridgeCallback callback) {
        try {
            if (MyApplication.getInstance().getUserInfo() !=null ) {
                JSONObject object = new JSONObject();
                object.put("USER_ID", MyApplication.getInstance().getUserInfo().getUSER_ID());
                object.put("PHONE_NUM", MyApplication.getInstance().getUserInfo().getPHONE_NUM());
                object.put("USER_NAME", MyApplication.getInstance().getUserInfo().getUSER_NAME());
                object.put("SELF_INVITION_CODE", MyApplication.getInstance().getUserInfo().getSELF_INVITION_CODE());
                object.put("INVITION_CODE", MyApplication.getInstance().getUserInfo().getINVITION_CODE());
                object.put("ALLIN_USER_ID",MyApplication.getInstance().getUserInfo().getALLIN_USER_ID());
                object.put("NORMAL_DEPOSIT", MyApplication.getInstance().getUserInfo().getNORMAL_DEPOSIT());
                // The token is read from global config, so it is sent even if the user object
                // holds a different session.
                object.put("MARS_TOKEN", AppConfig.token);

                callback.onResult(object.toString());
            }else{
                // An empty string, rather than a JSON object, signals that no user info is cached.
                callback.onResult("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
