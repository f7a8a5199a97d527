/*
 * Click listener that finishes the ImageDetailActivity it was created with, whichever view was
 * clicked.
 */
package com.eldabex.etc.android.activity.common;

import android.view.View;

class ImageDetailClickListener implements android.view.View.OnClickListener {

    final ImageDetailActivity activity;


    ImageDetailClickListener(ImageDetailActivity cbActivity) {
        super();
        this.activity = cbActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
