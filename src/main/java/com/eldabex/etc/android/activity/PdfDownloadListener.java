/*
 * Drives the loading dialog around an agreement PDF download for the registration activity.
 * Progress callbacks keep the dialog shown while the activity is alive. Success hides the dialog
 * and opens PDFActivity with pdfType and pdfTitle as extras. Failure hides it and shows a toast
 * with the title.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.sdk.base.http.callback.DownloadCallback;
import com.eldabex.sdk.base.util.ToastUtils;

import java.io.File;

class PdfDownloadListener implements DownloadCallback {

    final NewRegisterActivity activity;

    PdfDownloadListener(NewRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long progress, long total) {
        // Showing the dialog on a finishing activity's window is avoided.
        if (!activity.isFinishing()) {
            activity.loadingDialog.show();
        }
        // Integer percentage: 512 of 2048 bytes gives 25. A zero total throws ArithmeticException.
        long pro = progress * 100L / total;
    }

    @Override
    public void onSuccess(File content) {
        activity.loadingDialog.dismiss();
        Intent intent = new Intent(activity, PDFActivity.class);
        intent.putExtra("pdfId", activity.pdfType);
        intent.putExtra("pdfName", activity.pdfTitle);
        activity.startActivity(intent);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.loadingDialog.dismiss();
        ToastUtils.showShortToast(activity, activity.pdfTitle + "协议获取失败");
    }
}
