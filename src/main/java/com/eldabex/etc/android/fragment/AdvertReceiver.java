/*
 * Receives local advert broadcasts for HomeFragment3 and calls its refreshData only when the
 * "data" extra equals "refresh"; a missing or different extra is ignored.
 */
package com.eldabex.etc.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdvertReceiver extends BroadcastReceiver {
    final HomeFragment3 owner;

    AdvertReceiver(HomeFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("refresh".equals(intent.getStringExtra("data")))
            owner.refreshData();
    }
}
