/*
 * Message target for ThrottledTimer: every message, whatever its content, calls the owner's
 * current listener if one is set.
 */
package com.eldabex.etc.utils;

import android.os.Handler;
import android.os.Message;

class TickHandler extends Handler {
    final ThrottledTimer owner;

    TickHandler(ThrottledTimer owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (this.owner.listener != null) {
            this.owner.listener.onTick();
        }
    }
}
