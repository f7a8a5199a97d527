/*
 * Bridge handler for MainActivity that ignores the call's data and callback and starts
 * NewLoginActivity, building the intent from the activity's base context.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class LoginRedirectCallback implements BridgeHandler {
        final MainActivity activity;
        LoginRedirectCallback(MainActivity activity){this.activity = activity;}

        @Override
        public void handle(Object data, BridgeCallback callback) {
            Intent intent = new Intent(activity.getBaseContext(), NewLoginActivity.class);
            activity.startActivity(intent);
        }
    }
