package com.eldabex.etc.android.adapter;

import com.eldabex.sdk.base.http.callback.DownloadCallback;
import com.eldabex.sdk.base.util.ToastUtils;

import java.io.File;

/**
 * Reports a ProductAdapter download to the user. Progress goes into the owner's dialog as a
 * percentage, success closes the dialog and opens the file as a PDF, and failure closes it after a
 * toast.
 */
class ProductDownloadCallback implements DownloadCallback {
    final ProductAdapter owner;

    ProductDownloadCallback(ProductAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(long current, long total) {
        // Multiplying before dividing keeps the percentage from truncating to zero: 512 of 2048
        // bytes gives 51200 / 2048 = 25.
        owner.progressDialog.setProgress((int) (current * 100 / total));
    }

    @Override
    public void onSuccess(File file) {
        ToastUtils.showShortToast(owner.context, "文件下载成功");
        owner.progressDialog.dismiss();
        owner.openFile(file.getAbsolutePath(), 1);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        ToastUtils.showShortToast(owner.context, "文件下载失败");
        owner.progressDialog.dismiss();
    }
}
