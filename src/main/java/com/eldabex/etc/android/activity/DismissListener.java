/*
 * Click listener for the message dialog built in ArrearsCallback2; a click on its button dismisses
 * whichever dialog reported it.
 */
package com.eldabex.etc.android.activity;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final ArrearsCallback2 owner;
    DismissListener(ArrearsCallback2 owner){this.owner=owner;}

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
