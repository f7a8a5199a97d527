/*
 * Confirms an app update: dismisses the dialog, opens the download address from the owner's
 * appUpdateInfo, which AppVersionCallback must have set, then finishes every activity on the
 * ActivityStack.
 */
package com.eldabex.etc.android.fragment;

import android.content.DialogInterface;

import com.eldabex.basic.android.activity.base.ActivityStack;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final MyFragment owner;

    UpdateConfirmListener(MyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface i, int z) {
        i.dismiss();
        owner.openBrowser(owner.appUpdateInfo.getAPP_VERS_URL());
        ActivityStack.getInstance().finishAll();
    }
}
