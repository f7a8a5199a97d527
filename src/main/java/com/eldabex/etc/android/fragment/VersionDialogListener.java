/*
 * Handles the update dialog's button: after dismissing the dialog it opens the owner's update URL
 * in a browser, then calls ActivityStack.finishAll, in that order.
 */
package com.eldabex.etc.android.fragment;

import android.content.DialogInterface;

import com.eldabex.basic.android.activity.base.ActivityStack;

class VersionDialogListener implements DialogInterface.OnClickListener {
    final MyFragment owner;

    VersionDialogListener(MyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.openBrowser(this.owner.appUpdateInfo.getAPP_VERS_URL());
        ActivityStack.getInstance().finishAll();
    }
}
