package com.eldabex.etc.android.activity.message;

import com.eldabex.etc.R;
import com.eldabex.etc.android.entity.PushMsgListVo;
import com.eldabex.etc.android.entity.PushMsgVo;
import com.eldabex.etc.android.entity.message.MessageCenterBean;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

/**
 * Replaces MessageCenterActivity's messages with one row per PushMsgVo in the reply, using the
 * alert icon and the title, content and id, then refreshes the adapter. Failures are ignored, so
 * the grid keeps whatever it showed before.
 */
class ScanMessageCallback extends ResponseCallback<PushMsgListVo> {

    final MessageCenterActivity activity;

    ScanMessageCallback(MessageCenterActivity messageCenter) {
        this.activity = messageCenter;
    }

    @Override
    public void onSuccess(PushMsgListVo response) {
        // Empties the list in place, because the adapter keeps a reference to this same list
        // object.
        activity.messages.removeAll(activity.messages);
        // A null LIST is checked on every pass, so a reply with no list leaves the grid empty
        // instead of throwing.
        for (int i = 0; response.getLIST() != null && i < response.getLIST().size(); i++) {
            PushMsgVo pushMsgVo = (PushMsgVo) response.getLIST().get(i);
            // A push message carries no time of its own, so its row shows none.
            activity.messages.add(new MessageCenterBean(R.drawable.msg_alert, pushMsgVo.getTITLE(), "",
                    pushMsgVo.getCONTENT(), pushMsgVo.getMESSAGEID()));
        }
        // Refreshes the adapter even when no rows were added, so the emptied list also shows up in
        // the grid.
        activity.messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int status, String reason) {
    }
}
