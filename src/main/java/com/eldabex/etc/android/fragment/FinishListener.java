/*
 * Bridge handler for the AresGoRoot call that finishes the fragment's host activity, ignoring the
 * page's data and never answering its callback.
 */
package com.eldabex.etc.android.fragment;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class FinishListener implements BridgeHandler {
    final BusinessFragment fragment;

    FinishListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        fragment.activity.finish();
    }
}
