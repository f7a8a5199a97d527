/*
 * Turns the first update prompt into a second confirmation. After closing the clicked dialog, it
 * shows a "提醒" dialog whose two listeners are UpdateDownloadListener, which opens the update page
 * and exits, and ForceExitListener, which toasts and exits after two seconds.
 */
package com.eldabex.etc.android.fragment;

import android.content.DialogInterface;

import com.eldabex.basic.util.ConfirmDialogUtils;

class UpdateRemindListener implements DialogInterface.OnClickListener{
    final MyFragment parent;
    UpdateRemindListener(MyFragment parent) { this.parent = parent; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ConfirmDialogUtils.show(
                new UpdateDownloadListener(this),
                new ForceExitListener(this),
                "提醒", "不更新将无法使用APP，建议立即更新", parent.getContext());
    }
}
