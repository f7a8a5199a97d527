package com.eldabex.component.mdm;

import com.eldabex.component.mdm.a.Callback;
import com.eldabex.component.mdm.b.DeviceInfo2;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

/**
 * This bridges the policy request result to DevicePolicy. Any failure shows the block dialog.
 */
final class PolicyCallback extends ResponseCallback<DeviceInfo2> {

    final Callback listener;

    PolicyCallback(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(DeviceInfo2 deviceInfo2) {
        // With a null listener, a loaded policy is neither applied nor rejected.
        if (listener != null) {
            if (DevicePolicy.applyPolicyItem(deviceInfo2)) {
                listener.execute();
            } else {
                DevicePolicy.showBlockDialog();
            }

        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        // Every request error blocks the app, whatever the code.
        DevicePolicy.showBlockDialog();
    }

}
