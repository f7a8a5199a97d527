package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;

/**
 * Bridge handler that opens the login screen whenever the page asks, ignoring the data passed.
 */
class LoginRedirectCallback implements BridgeWebViewClient.BridgeHandler {
        final MainActivity activity;
        LoginRedirectCallback(MainActivity activity){this.activity = activity;}

        @Override
        public void onAction(Object data, BridgeWebViewClient.BridgeCallback callback) {
            Intent intent = new Intent(activity.getBaseContext(), NewLoginActivity.class);
            activity.startActivity(intent);
        }
    }
