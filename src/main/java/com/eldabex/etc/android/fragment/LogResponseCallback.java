/*
 * Response callback that only logs. A session error, a success body and a failure each go to Log.e
 * with their code or text; nothing is shown to the user and the owning HomeFragment2 is left
 * untouched.
 */
package com.eldabex.etc.android.fragment;

import android.util.Log;

import com.eldabex.sdk.base.http.callback.ResponseCallback;

class LogResponseCallback extends ResponseCallback<String> {

    final HomeFragment2 owner;

    LogResponseCallback(HomeFragment2 owner) {
        this.owner = owner;
    }

    public void onSessionError(int code, String msg) {

        Log.e("TAG-----------session_error--------", code + "" + msg);

    }

    @Override
    public void onSuccess(String role) {

        Log.e("TAG-------Success------------", role);
    }

    @Override
    public void onFailure(int statusCode, String msg) {
        Log.e("TAG------------Fail-------------", statusCode + msg);

    }
}
