package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.etc.android.activity.b.JsBridge;

class OpenServiceDotHandler implements JsBridge.JsHandler {
    final InformationWebViewActivity activity;

    OpenServiceDotHandler(InformationWebViewActivity informationWebViewActivity) {
        this.activity = informationWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.JsBridge.JsHandler
    public void handle(Object obj, JsBridge.JsCallback jsCallback) {
        this.activity.startActivity(new Intent(this.activity.getBaseContext(), ServiceDotActivity.class));
    }
}
