/*
 * Progress listener made for each resumable-upload reply: shows the share of bytes the server held
 * at that reply on the owner's text and bar, then a completion or pause toast.
 */
package com.eldabex.etc.android.fragment;

import android.util.Log;

import com.eldabex.etc.utils.UploadProgressTracker;
import com.eldabex.sdk.base.util.ToastUtils;

class UploadProgressCallback implements UploadProgressTracker.Listener {
    final BreakFileUploadCallback owner;
    final long startOffset;
    final long totalSize;

    UploadProgressCallback(BreakFileUploadCallback owner, long startOffset, long totalSize) {
        this.owner = owner;
        this.startOffset = startOffset;
        this.totalSize = totalSize;
    }

    @Override
    public void onUpdate() {
        // Integer percentage rounding down: 400 of 1000 gives 40 and 999 gives 99, so 100 needs
        // the whole file; a totalSize of 0 throws ArithmeticException.
        long progress = startOffset * 100 / totalSize;
        owner.owner.statusText.setText(progress + "%");
        owner.owner.progressBar.setProgress(progress);
        if (progress == 100) {
            ToastUtils.showShortToast(owner.owner.activity, "上传完成");
        } else {
            if (owner.owner.idle)
                ToastUtils.showShortToast(owner.owner.activity, "上传暂停");
        }
        Log.d("TAG", "onSuccess:  " + progress);
    }
}
