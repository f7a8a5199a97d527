/*
 * Download callback for PdfListFragment. It drives the fragment's progress dialog, then on success
 * opens the downloaded file in PDFReaderActivity and refreshes the adapter. On failure it only
 * shows a toast and closes the dialog.
 */
package com.eldabex.etc.android.fragment;

import android.content.Intent;

import com.eldabex.sdk.base.http.callback.DownloadCallback;
import com.eldabex.sdk.base.util.ToastUtils;
import com.radaee.reader.PDFReaderActivity;

import java.io.File;

class PdfDownloadCallback2 implements DownloadCallback {


    final PdfListFragment fragment;

    PdfDownloadCallback2(PdfListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onProgress(long progress, long max) {
        // Multiplies before dividing, in long arithmetic: 512 of 2048 bytes gives 51200 / 2048 =
        // 25, on the dialog's 0 to 100 scale.
        int percent = (int) (progress * 100 / max); //这样就算出总数的百分比了
        fragment.progressDialog.setProgress(percent);
    }
    @Override
    public void onSuccess(File file) {
        ToastUtils.showShortToast(fragment.getActivity(), "文件下载成功");
        fragment.progressDialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), PDFReaderActivity.class);
        intent.putExtra("pdfPath", file.getAbsolutePath());
        fragment.getActivity().startActivity(intent);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtils.showShortToast(fragment.getActivity(), "文件下载失败");
        fragment.progressDialog.dismiss();
    }
}
