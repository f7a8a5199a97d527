/*
 * Dialog button listener whose only action is to dismiss the dialog that was clicked.
 */
package com.eldabex.etc.android.fragment;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final MyFragment parent;
    CancelListener(MyFragment parent) { this.parent = parent; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
