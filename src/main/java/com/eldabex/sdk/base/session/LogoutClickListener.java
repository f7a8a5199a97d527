/*
 * Button handler for the device-locked dialog. It resets the session key, token and account one by
 * one rather than calling AppConfig.clear(), then broadcasts a LogoutEvent built through the
 * owning handler.
 */
package com.eldabex.sdk.base.session;

import android.content.DialogInterface;

import com.eldabex.sdk.base.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final DefaultSessionResultHandler owner;

    LogoutClickListener(DefaultSessionResultHandler owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppConfig.sessionKey = null;
        AppConfig.token = null;
        AppConfig.Identity.account = null;
        EventBus.getDefault().post(owner.new LogoutEvent());
    }
}
