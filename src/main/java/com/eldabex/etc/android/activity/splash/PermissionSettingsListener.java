/*
 * Confirm button of the missing storage permission dialog. It opens the system permission page for
 * the permissions it was given, dismisses the dialog and exits the app.
 */
package com.eldabex.etc.android.activity.splash;

import android.content.DialogInterface;

import com.hjq.permissions.XXPermissions;

import java.util.List;

class PermissionSettingsListener implements DialogInterface.OnClickListener {
    final StoragePermissionCallback callback;
    final List permissions;

    PermissionSettingsListener(StoragePermissionCallback callback, List permissions) {
        this.callback = callback;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list is the denied set that StoragePermissionCallback.noPermission passes in.
        XXPermissions.startPermissionActivity(callback.activity.getApplicationContext(), permissions);
        dialog.dismiss();
        callback.activity.exitApp();
    }
}
