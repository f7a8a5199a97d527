/*
 * Bridge handler that lets page script in `NewWebViewActivity` open `NewLoginActivity`; the
 * payload is ignored and the callback gets no reply.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class OpenLoginHandler implements BridgeHandler {
    final NewWebViewActivity activity;

    OpenLoginHandler(NewWebViewActivity newWebViewActivity) {
        this.activity = newWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeHandler
    public void handle(Object obj, BridgeCallback jsCallback) {
        // The intent is built from the base context and carries no extras.
        this.activity.startActivity(new Intent(this.activity.getBaseContext(), NewLoginActivity.class));
    }
}
