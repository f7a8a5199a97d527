/*
 * Lets page script close `InformationWebViewActivity`: every call logs a marker at error level and
 * finishes the activity, ignoring the payload.
 */
package com.eldabex.etc.android.activity;

import android.util.Log;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class InfoFinishJsHandler implements BridgeHandler {
    final InformationWebViewActivity activity;

    InfoFinishJsHandler(InformationWebViewActivity informationWebViewActivity) {
        this.activity = informationWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeHandler
    public void handle(Object obj, BridgeCallback jsCallback) {
        Log.e("TAG-------------->>>>>>", "jsbridge");
        // The callback is left unanswered.
        this.activity.finish();
    }
}
