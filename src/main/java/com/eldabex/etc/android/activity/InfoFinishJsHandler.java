package com.eldabex.etc.android.activity;

import android.util.Log;

import com.eldabex.etc.android.activity.b.JsBridge;

class InfoFinishJsHandler implements JsBridge.JsHandler {
    final InformationWebViewActivity activity;

    InfoFinishJsHandler(InformationWebViewActivity informationWebViewActivity) {
        this.activity = informationWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.JsBridge.JsHandler
    public void handle(Object obj, JsBridge.JsCallback jsCallback) {
        Log.e("TAG-------------->>>>>>", "jsbridge");
        this.activity.finish();
    }
}
