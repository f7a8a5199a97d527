package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.etc.android.activity.b.JsBridge;

class ServiceDotPageHandler implements JsBridge.JsHandler {

    final NewWebViewActivity activity;

    ServiceDotPageHandler(NewWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Object o, JsBridge.JsCallback jsCallback) {
        Intent intent = new Intent(activity.getBaseContext(), ServiceDotActivity.class);
        activity.startActivity(intent);
    }
}
