/*
 * Dismisses the clicked dialog whichever button was pressed; the bridge kept in owner is never
 * read here.
 */
package com.eldabex.etc.utils;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final FlutterBridge owner;

	DialogDismissListener2(FlutterBridge bridge) {
		this.owner = bridge;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
