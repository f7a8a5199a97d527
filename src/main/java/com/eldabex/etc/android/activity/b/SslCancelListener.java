/*
 * Dialog button for an SSL error prompt: cancelling the SslErrorHandler stops the page load that
 * hit the error, and then the dialog is closed.
 */
package com.eldabex.etc.android.activity.b;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {


    SslCancelListener(BridgeWebViewClient _client, SslErrorHandler _handler) {
        client = _client;
        handler = _handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SslErrorHandler sslErrorHandler = this.handler;
        sslErrorHandler.cancel();
        DialogInterface dialogInterface = dialog;
        dialogInterface.dismiss();
    }

    final BridgeWebViewClient client;

    final SslErrorHandler handler;

}
