package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.etc.android.activity.b.JsBridge;

class InfoOpenLoginHandler implements JsBridge.JsHandler {
    final InformationWebViewActivity activity;

    InfoOpenLoginHandler(InformationWebViewActivity informationWebViewActivity) {
        this.activity = informationWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.JsBridge.JsHandler
    public void handle(Object obj, JsBridge.JsCallback jsCallback) {
        this.activity.startActivity(new Intent(this.activity.getBaseContext(), NewLoginActivity.class));
    }
}
