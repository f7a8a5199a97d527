/*
 * Bridge handler for popWindow that hands the page's data to the fragment's ResultCallback; with
 * no callback set the data is dropped, and the JavaScript callback is never answered.
 */
package com.eldabex.etc.android.fragment;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class ResultForwarder implements BridgeHandler {
    final BusinessFragment fragment;

    ResultForwarder(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        if (fragment.callback != null)
            fragment.callback.onResult(data);
    }
}
