/*
 * Default WarningHandler: shows a system-level alert naming the blacklisted app, and its only
 * button hands off to UninstallListener to start uninstalling that app.
 */
package com.eldabex.component.mdm.a;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import com.eldabex.component.mdm.b.BlacklistApp;

/**
 * 告警的回调接口，默认是弹对话框，点击确定后，启动卸载程序
 * <p/>
 */
public class WarningDialog implements WarningHandler {

    @Override
    public void showWarning(Context context, BlacklistApp blacklistApp) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("警告")
                .setMessage(blacklistApp.getAPP_NAME() + "为黑名单应用，已经被禁止启动，请尽快卸载")
                .setNegativeButton("确定",   new UninstallListener(this, blacklistApp, context))
                .create();
        // The system-alert window type lets the dialog appear over other apps even when the given
        // context is not an Activity.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
}
