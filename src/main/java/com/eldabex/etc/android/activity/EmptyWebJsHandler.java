package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.activity.b.JsBridge;

class EmptyWebJsHandler implements JsBridge.JsHandler {
    final NewWebViewActivity activity;

    EmptyWebJsHandler(NewWebViewActivity newWebViewActivity) {
        this.activity = newWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.JsBridge.JsHandler
    public void handle(Object obj, JsBridge.JsCallback jsCallback) {
    }
}
