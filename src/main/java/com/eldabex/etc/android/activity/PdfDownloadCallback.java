/*
 * Download callback for an agreement PDF. On success it opens PDFActivity with the id and name
 * given at construction; on failure it shows a short toast saying the agreement could not be
 * fetched.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.sdk.base.http.callback.DownloadCallback;
import com.eldabex.sdk.base.util.ToastUtils;

import java.io.File;

class PdfDownloadCallback implements DownloadCallback {
    final MainActivity activity;
    final String pdfId;
    final String pdfName;

    PdfDownloadCallback(MainActivity mainActivity, String id, String name) {
        this.activity = mainActivity;
        this.pdfId = id;
        this.pdfName = name;
    }

    @Override
    public void onProgress(long current, long total) {
        long progress = (current * 100) / total;
    }

    @Override
    public void onSuccess(File file) {
        // The downloaded File is not passed on; PDFActivity receives only the id and name extras.
        Intent intent = new Intent(this.activity, PDFActivity.class);
        intent.putExtra("pdfId", this.pdfId);
        intent.putExtra("pdfName", this.pdfName);
        this.activity.startActivity(intent);
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtils.showShortToast(this.activity, "协议获取失败");
    }
}
