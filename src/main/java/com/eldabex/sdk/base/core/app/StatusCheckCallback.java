/*
 * Interprets the status reply requested by SplashActivity: when STATUS is 1 it erases data if
 * ERASE_SIGN is 1 and locks if LOCK_SIGN is 1. Every other path, including JSON errors and request
 * failures, ends in onCheckDone.
 */
package com.eldabex.sdk.base.core.app;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldabex.sdk.base.log.Logger;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

class StatusCheckCallback extends ResponseCallback<String> {
    final SplashActivity activity;

    StatusCheckCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (1 == obj.getInt("STATUS")) {
                DeviceControl control;
                // Erase does not return, so a reply with both flags set erases first and then
                // locks.
                if (obj.getInt("ERASE_SIGN") == 1) {
                    control = new DeviceControl(activity);
                    control.erase();
                }

                if (obj.getInt("LOCK_SIGN") == 1) {
                    control = new DeviceControl(activity);
                    control.lock();
                    // Returning skips onCheckDone and leaves the app on the lock dialog.
                    return;
                }
            }
        } catch (JSONException e) {
            Logger.tag(activity.tag).error(e.getMessage());
        }

        activity.onCheckDone();
    }

    @Override
    public void onFailure(int errCode, String errMessage) {
        activity.onCheckDone();
    }
}
