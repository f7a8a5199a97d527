/*
 * Response handler for reportViolation posts: it logs the server body on success or the error
 * message on failure, and keeps a helper reference that it never uses.
 */
package com.eldabex.component.mdm.c;

import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.log.Logger;

class ReportCallback extends ResponseCallback<String> {
    final DevicePolicyHelper owner;

    ReportCallback(DevicePolicyHelper devicepolicyhelper) {
        owner = devicepolicyhelper;
    }

    @Override
    public void onSuccess(String result) {
        Logger.tag("report mdm result").log(result);
    }

    @Override
    public void onFailure(int httpStatusCode, String exceptionMessage) {
        Logger.tag("report mdm result").log(exceptionMessage);
    }

}
