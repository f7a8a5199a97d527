/*
 * Dialog button listener that opens the dialer through the client's context with the stored phone
 * string.
 */
package com.eldabex.etc.android.activity.b;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialPhoneListener implements DialogInterface.OnClickListener {


    DialPhoneListener(BridgeWebViewClient _client, String _phone) {
        client = _client;
        phone = _phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent localIntent1 = new Intent(Intent.ACTION_DIAL);
        // The string is parsed as a URI, so it needs a scheme such as "tel:"; ACTION_DIAL only
        // shows the number and does not place the call.
        localIntent1.setData(Uri.parse(phone));
        client.context.startActivity(localIntent1);
    }

    final BridgeWebViewClient client;

    final String phone;


}
