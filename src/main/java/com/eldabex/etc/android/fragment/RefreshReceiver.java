/*
 * Broadcast receiver that re-reads the fragment's login state when the intent's "data" extra
 * equals "refresh"; other values, or no value, are ignored.
 */
package com.eldabex.etc.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final MyFragment parent;
    RefreshReceiver(MyFragment parent) { this.parent = parent; }

    @Override
    public void onReceive(Context context, Intent data) {
        String state = data.getStringExtra("data");
        if ("refresh".equals(state)){
            // 刷新页面
            parent.refreshLoginState();
        }
    }
}
