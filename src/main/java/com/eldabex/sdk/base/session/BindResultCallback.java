/*
 * Callback for the device-binding call started by DefaultSessionResultHandler.onDeviceBind,
 * holding the request whose response asked for binding.
 */
package com.eldabex.sdk.base.session;

import android.util.Log;

import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

import java.util.Map;

class BindResultCallback extends ResponseCallback<Map<String, Object>> {
    final Request request;
    final DefaultSessionResultHandler owner;

    BindResultCallback(DefaultSessionResultHandler owner, Request request) {
        this.owner = owner;
        this.request = request;
    }

    /**
     * On success the held request is sent again unchanged; on failure only a log line is written
     * and that request is not retried.
     */
    @Override
    public void onSuccess(Map<String, Object> stringObjectMap) {
        request.execute();
    }

    @Override
    public void onFailure(int i, String s) {
        Log.e("TAG(DefaultSessionListener)-----------------deviveBoundError-----------", String.valueOf(i) + "--------" + s);
    }
}
