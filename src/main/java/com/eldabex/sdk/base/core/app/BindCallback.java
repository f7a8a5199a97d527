/*
 * Completes a binding request started by DeviceControl.bindDevice. In both outcomes it closes the
 * progress dialog, sets the shared allowed flag and forwards the result to the caller's callback.
 * On success it also stores the model and device number in preferences; on failure it also shows
 * the error as a long toast.
 */
package com.eldabex.sdk.base.core.app;

import android.app.ProgressDialog;
import android.os.Build;

import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.PreferenceStore;
import com.eldabex.sdk.base.util.ToastUtils;

import java.util.Map;

@SuppressWarnings("ALL")
class BindCallback extends ResponseCallback<Map<String, Object>> {
    final DeviceControl owner;
    final ProgressDialog dialog;
    final String deviceNo;
    final ResponseCallback callback;

    BindCallback(DeviceControl owner, ProgressDialog dialog, String deviceNo, ResponseCallback callback) {
        this.owner = owner;
        this.dialog = dialog;
        this.deviceNo = deviceNo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Map data) {
        dialog.dismiss();
        // allowed is static, so this result is seen by every DeviceControl instance.
        DeviceControl.allowed = true;
        PreferenceStore.putString("deviceName", Build.MODEL);
        PreferenceStore.putString("deviceNo", deviceNo);
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(int errCode, String errMessage) {
        dialog.dismiss();
        DeviceControl.allowed = false;
        callback.onFailure(errCode, errMessage);
        // The toast appears after the caller's callback has already run.
        ToastUtils.showLongToast(owner.context, errMessage);
    }
}
