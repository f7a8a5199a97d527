/*
 * Answers a page's request for the signed-in user's profile inside `NewWebViewActivity`. It reads
 * the user held by the `MyApplication` singleton and copies seven profile fields plus the shared
 * `AppConfig` token into a JSON object. The object is sent back as a string. Without a user the
 * page receives an empty string, which lets script detect a signed-out state.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class UserInfoJsHandler implements BridgeHandler {
    final NewWebViewActivity activity;

    UserInfoJsHandler(NewWebViewActivity newWebViewActivity) {
        this.activity = newWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeHandler
    public void handle(Object obj, BridgeCallback jsCallback) {
        try {
            if (MyApplication.getInstance().getUserInfo() != null) {
                JSONObject json = new JSONObject();
                json.put("USER_ID", MyApplication.getInstance().getUserInfo().getUSER_ID());
                json.put("PHONE_NUM", MyApplication.getInstance().getUserInfo().getPHONE_NUM());
                json.put("USER_NAME", MyApplication.getInstance().getUserInfo().getUSER_NAME());
                json.put("SELF_INVITION_CODE", MyApplication.getInstance().getUserInfo().getSELF_INVITION_CODE());
                json.put("INVITION_CODE", MyApplication.getInstance().getUserInfo().getINVITION_CODE());
                json.put("ALLIN_USER_ID", MyApplication.getInstance().getUserInfo().getALLIN_USER_ID());
                json.put("NORMAL_DEPOSIT", MyApplication.getInstance().getUserInfo().getNORMAL_DEPOSIT());
                json.put("MARS_TOKEN", AppConfig.token);
                // The reply is the serialized string, not the `JSONObject`, so script must parse
                // it.
                jsCallback.onResult(json.toString());
                return;
            }
            jsCallback.onResult("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
