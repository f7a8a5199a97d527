/*
 * Bridge handler that ignores its data and callback and opens NewLoginActivity from the fragment's
 * context.
 */
package com.eldabex.etc.android.fragment;

import android.content.Intent;

import com.eldabex.etc.android.activity.NewLoginActivity;
import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;

class LoginRedirectCallback implements BridgeHandler {
    final MyFragment parent;
    LoginRedirectCallback(MyFragment parent) { this.parent = parent; }

    @Override
    public void handle(Object data, BridgeCallback function) {
        parent.startActivity(new Intent(parent.getContext(), NewLoginActivity.class));
    }
}
