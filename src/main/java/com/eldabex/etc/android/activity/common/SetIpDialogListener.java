/*
 * Dialog listener that finishes SetIpActivity on any dialog button, as the button index is
 * ignored.
 */
package com.eldabex.etc.android.activity.common;

import android.content.DialogInterface;

class SetIpDialogListener implements DialogInterface.OnClickListener {
    final SetIpActivity activity;

    SetIpDialogListener(SetIpActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.finish();
    }


}
