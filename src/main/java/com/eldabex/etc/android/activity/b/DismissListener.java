/*
 * Dialog button listener whose only action is to close the dialog it was pressed in, leaving the
 * client untouched.
 */
package com.eldabex.etc.android.activity.b;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {


    DismissListener(BridgeWebViewClient _client) {
        client = _client;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }

    final BridgeWebViewClient client;


}
