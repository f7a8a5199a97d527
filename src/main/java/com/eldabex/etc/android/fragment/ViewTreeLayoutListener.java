/*
 * Calls the host's onKeyboardChanged with its container on every global layout pass, so the check
 * runs each time the view tree lays out.
 */
package com.eldabex.etc.android.fragment;

import android.view.ViewTreeObserver;

class ViewTreeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BusinessFragment host;

    ViewTreeLayoutListener(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void onGlobalLayout() {
        host.onKeyboardChanged(host.container);
    }
}
