package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.etc.android.activity.b.JsBridge;

class OpenLoginHandler implements JsBridge.JsHandler {
    final NewWebViewActivity activity;

    OpenLoginHandler(NewWebViewActivity newWebViewActivity) {
        this.activity = newWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.JsBridge.JsHandler
    public void handle(Object obj, JsBridge.JsCallback jsCallback) {
        this.activity.startActivity(new Intent(this.activity.getBaseContext(), NewLoginActivity.class));
    }
}
