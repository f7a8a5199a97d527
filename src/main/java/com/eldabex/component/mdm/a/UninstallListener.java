/*
 * Dialog button handler that opens the system uninstall screen for the one blacklisted app it
 * holds; WarningDialog attaches it to its confirm button, and the stored dialog reference is never
 * read.
 */
package com.eldabex.component.mdm.a;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.eldabex.component.mdm.b.BlacklistApp;

class UninstallListener implements DialogInterface.OnClickListener {
    final WarningDialog owner;
    final BlacklistApp app;
    final Context context;

    UninstallListener(WarningDialog warningdialog, BlacklistApp blacklistapp, Context context) {
        owner = warningdialog;
        app = blacklistapp;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri packageURI = Uri.parse("package:" + app.getAPP_CODE());
        Intent intent = new Intent("android.intent.action.DELETE", packageURI);
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed because the context used to
        // start the activity may not be an Activity.
        intent.setFlags(0x10000000);
        context.startActivity(intent);
    }
}
