package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.activity.b.JsBridge;

class CurrentStateCallbackHandler implements JsBridge.JsHandler {
    final NewWebViewActivity activity;

    CurrentStateCallbackHandler(NewWebViewActivity newWebViewActivity) {
        this.activity = newWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.JsBridge.JsHandler
    public void handle(Object obj, JsBridge.JsCallback jsCallback) {
        String.valueOf(this.activity.getCurrentState());
        jsCallback.onResult(0);
    }
}
