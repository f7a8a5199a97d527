/*
 * Passes the HTTP reply of `JsBridgeRequestThread` to the page's bridge callback: a non-empty body
 * is parsed and passed as a `JSONObject`, and a failure gets `Result2`'s error object.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.Result2;

class JsonResponseCallback extends ResponseCallback<String> {
    final JsBridgeRequestThread thread;

    JsonResponseCallback(JsBridgeRequestThread jsBridgeRequestThread) {
        this.thread = jsBridgeRequestThread;
    }

    @Override
    public void onSuccess(String str) {
        // An empty body, or one that is not valid JSON, produces no reply at all.
        if (StringUtils.isNotEmpty(str)) {
            try {
                this.thread.callback.onResult(new JSONObject(str));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int code, String str) {
        this.thread.callback.onResult(Result2.error().toJsonObject());
    }
}
