/*
 * Handles the update-reminder button that leads to quitting: it closes the dialog, toasts that the
 * version is too old, and starts ExitDelayRunnable on a new thread.
 */
package com.eldabex.etc.android.fragment;

import android.content.DialogInterface;

import com.eldabex.sdk.base.util.ToastUtils;

class ForceExitListener implements DialogInterface.OnClickListener{
    final UpdateRemindListener parent;
    ForceExitListener(UpdateRemindListener parent) { this.parent = parent; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // parent.parent is the MyFragment behind UpdateRemindListener.
        ToastUtils.showShortToast(parent.parent.getContext(), "应用版本过低，未升级无法继续使用，系统即将退出！");
        new Thread(new ExitDelayRunnable(this)).start();
    }
}
