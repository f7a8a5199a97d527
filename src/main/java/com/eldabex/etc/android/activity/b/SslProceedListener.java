/*
 * Dialog button for an SSL error prompt: calling proceed on the SslErrorHandler lets the WebView
 * continue loading despite the certificate error, and then the dialog is closed.
 */
package com.eldabex.etc.android.activity.b;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {


    SslProceedListener(BridgeWebViewClient _client, SslErrorHandler _handler) {
        client = _client;
        handler = _handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        SslErrorHandler sslErrorHandler = this.handler;
        sslErrorHandler.proceed();
        DialogInterface dialogInterface = dialog;
        dialogInterface.dismiss();
    }

    final BridgeWebViewClient client;

    final SslErrorHandler handler;


}
