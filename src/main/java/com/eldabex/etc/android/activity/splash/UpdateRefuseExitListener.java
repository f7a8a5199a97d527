/*
 * Refuse button of the forced-update reminder. It dismisses the dialog, shows a toast saying the
 * app will close, and starts DelayedExitTask, which finishes every activity 2.5 seconds later.
 */
package com.eldabex.etc.android.activity.splash;

import android.content.DialogInterface;

import com.eldabex.sdk.base.util.ToastUtils;

class UpdateRefuseExitListener implements DialogInterface.OnClickListener {
    final UpdateRefuseListener listener;

    UpdateRefuseExitListener(UpdateRefuseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
        ToastUtils.showShortToast(listener.activity, "应用版本过低，未升级无法继续使用，系统即将退出！");
        //-- 开启子线程，实现2.5秒的延迟退出--
        new Thread(new DelayedExitTask(this)).start();
    }
}
