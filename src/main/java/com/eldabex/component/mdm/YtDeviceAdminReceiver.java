package com.eldabex.component.mdm;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device administrator, through which DevicePolicyHelper applies the server's policy.
 */
public class YtDeviceAdminReceiver extends DeviceAdminReceiver {
}
