/*
 * Closes the clicked dialog and does nothing else, the same behaviour as CancelListener.
 */
package com.eldabex.etc.android.fragment;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final MyFragment parent;
    DismissListener(MyFragment parent) { this.parent = parent; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
