package com.eldabex.etc.android.activity.message;

import android.content.DialogInterface;

import com.eldabex.etc.android.state.ReadAllEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the "yes" answer to the read-all prompt by posting a ReadAllEvent on the default
 * EventBus. It does not mark any messages itself.
 */
class ReadAllConfirmListener implements DialogInterface.OnClickListener {

    final MessageCenterActivity activity;

    ReadAllConfirmListener(MessageCenterActivity messageCenter) {
        this.activity = messageCenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 确定全部已读
        EventBus.getDefault().post(new ReadAllEvent());
        // The event is posted before the dialog is dismissed.
        dialog.dismiss();
    }
}
