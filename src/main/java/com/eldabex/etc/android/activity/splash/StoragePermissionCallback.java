/*
 * Handles the result of the storage permission request made in onCreate. Any grant, even a partial
 * one, marks permission as granted and lets tryProceed launch if the data is ready, with a toast
 * when not everything was granted. A denial shows a dialog that sends the user to the system
 * settings.
 */
package com.eldabex.etc.android.activity.splash;

import android.widget.Toast;

import com.eldabex.etc.android.fragment.AlertDialogFragment;
import com.hjq.permissions.OnPermission;

import java.util.List;

class StoragePermissionCallback implements OnPermission {
    final SplashActivity activity;

    StoragePermissionCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hasPermission(List<String> granted, boolean all) {
        // The flag is set before all is checked, so a partial grant also counts.
        activity.storagePermissionGranted = true;
        activity.tryProceed();
        // 部分权限未授予时提示
        if (!all) {
            Toast.makeText(activity, "获取权限成功，部分权限未正常授予", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void noPermission(List<String> denied, boolean quick) {
        // 提示前往系统设置页面授予存储权限
        new AlertDialogFragment().showDialog("温馨提示", "没有所需的存储权限，请前往系统设置页面进行授权后继续使用", "确定",
                new PermissionSettingsListener(this, denied), activity.getFragmentManager());

    }
}
