/*
 * Closes the main activity's arrearsDialog when the view is tapped.
 */
package com.eldabex.etc.android.activity;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final MainActivity activity;

    DismissClickListener2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // arrearsDialog must already exist on the activity, or this call fails.
        this.activity.arrearsDialog.dismiss();
    }
}
