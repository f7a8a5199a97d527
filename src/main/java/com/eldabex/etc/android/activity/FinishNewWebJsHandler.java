package com.eldabex.etc.android.activity;

import android.util.Log;

import com.eldabex.etc.android.activity.b.JsBridge;

class FinishNewWebJsHandler implements JsBridge.JsHandler {
    final NewWebViewActivity activity;

    FinishNewWebJsHandler(NewWebViewActivity newWebViewActivity) {
        this.activity = newWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.JsBridge.JsHandler
    public void handle(Object obj, JsBridge.JsCallback jsCallback) {
        Log.e("TAG-------------->>>>>>", "jsbridge");
        this.activity.finish();
    }
}
