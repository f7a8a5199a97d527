/*
 * Callback for DeviceControl.logout's request. Both handlers are empty, so the logout result,
 * success or failure, is ignored.
 */
package com.eldabex.sdk.base.core.app;

import com.eldabex.sdk.base.http.callback.ResponseCallback;

class LogoutCallback extends ResponseCallback<String> {
    final DeviceControl owner;

    LogoutCallback(DeviceControl owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String data) {

    }

    @Override
    public void onFailure(int errCode, String errMessage) {

    }
}
