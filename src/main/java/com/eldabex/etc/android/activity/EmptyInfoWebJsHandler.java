package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.activity.b.JsBridge;

class EmptyInfoWebJsHandler implements JsBridge.JsHandler {
    final InformationWebViewActivity activity;

    EmptyInfoWebJsHandler(InformationWebViewActivity informationWebViewActivity) {
        this.activity = informationWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.JsBridge.JsHandler
    public void handle(Object obj, JsBridge.JsCallback jsCallback) {
    }
}
