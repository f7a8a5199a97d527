/*
 * Click listener that closes the DisplayActivity it was built with; DisplayActivity attaches it to
 * the exit icon.
 */
package com.eldabex.etc.android.activity.shelf;

import android.view.View;

class DisplayFinishListener implements View.OnClickListener {
    final DisplayActivity activity;

    DisplayFinishListener(DisplayActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
