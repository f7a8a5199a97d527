/*
 * Dialog button listener that only dismisses the dialog it is attached to; the stored activity is
 * not read by this class.
 */
package com.eldabex.etc.android.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final DotListActivity activity;

    DismissClickListener(DotListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
