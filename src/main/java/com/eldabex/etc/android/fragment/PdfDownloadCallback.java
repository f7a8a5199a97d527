/*
 * Follows a PDF download. On success it opens PDFActivity with the stored pdfId and pdfName
 * extras, and on failure it toasts that the agreement could not be fetched.
 */
package com.eldabex.etc.android.fragment;

import android.content.Intent;

import com.eldabex.etc.android.activity.PDFActivity;
import com.eldabex.sdk.base.http.callback.DownloadCallback;
import com.eldabex.sdk.base.util.ToastUtils;

import java.io.File;

class PdfDownloadCallback implements DownloadCallback {
    /**
     * Both strings are fixed when the download starts and are forwarded unchanged on success.
     */
    final String pdfId;
    final String pdfName;
    final MyFragment parent;

    PdfDownloadCallback(MyFragment parent, String pdfId, String pdfName) {
        this.parent = parent;
        this.pdfId = pdfId;
        this.pdfName = pdfName;
    }

    @Override
    public void onProgress(long finishBytes, long fullBytes) {
        long percent = finishBytes * 100L / fullBytes;
    }

    @Override
    public void onSuccess(File file) {
        // The downloaded File is not passed on; PDFActivity receives only the id and the name.
        Intent intent = new Intent(parent.getContext(), PDFActivity.class);
        intent.putExtra("pdfId", pdfId);
        intent.putExtra("pdfName", pdfName);
        parent.startActivity(intent);
    }

    @Override
    public void onFailure(int reqCode, String errMsg) {
        ToastUtils.showShortToast(parent.getContext(), "协议获取失败");
    }
}
