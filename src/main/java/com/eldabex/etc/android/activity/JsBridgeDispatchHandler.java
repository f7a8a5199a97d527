package com.eldabex.etc.android.activity;

import android.widget.Toast;

import com.eldabex.etc.android.activity.b.JsBridge;

import org.json.JSONArray;

class JsBridgeDispatchHandler implements JsBridge.JsHandler {
    final NewWebViewActivity activity;

    JsBridgeDispatchHandler(NewWebViewActivity newWebViewActivity) {
        this.activity = newWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.JsBridge.JsHandler
    public void handle(Object obj, JsBridge.JsCallback jsCallback) {
        if (obj instanceof JSONArray) {
            this.activity.runOnUiThread(new JsBridgeRequestThread(this, obj, jsCallback));
            return;
        }
        Toast.makeText(this.activity.getBaseContext(), "参数格式不正确", 0).show();
    }
}
