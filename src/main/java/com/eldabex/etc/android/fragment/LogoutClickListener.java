/*
 * Confirm handler of the logout dialog: it posts an empty parameter map to the client-logout
 * endpoint, expects a String reply and passes it to LogoutCallback.
 */
package com.eldabex.etc.android.fragment;

import android.content.DialogInterface;

import com.eldabex.sdk.base.http.Request;

import java.util.HashMap;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final MyFragment parent;
    LogoutClickListener(MyFragment parent) { this.parent = parent; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String,Object> map = new HashMap<>();
        Request request = Request.create(parent.getContext(), String.class);
        request.setUrl("mars/login/ClientLogout.do");
        request.setParams(map);
        // LogoutCallback gets this listener and reaches the fragment through its parent field.
        request.post(new LogoutCallback(this));
    }
}
