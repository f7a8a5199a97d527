/*
 * Button handler for the relogin dialog. It clears AppConfig entirely and posts a LogoutEvent,
 * built through the owner because the event class is an inner class.
 */
package com.eldabex.sdk.base.session;

import android.content.DialogInterface;

import com.eldabex.sdk.base.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

class ReloginClickListener implements DialogInterface.OnClickListener {
    final DefaultSessionResultHandler owner;

    ReloginClickListener(DefaultSessionResultHandler owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppConfig.clear();
        EventBus.getDefault().post(owner.new LogoutEvent());
    }
}
