/*
 * Relays download events from the request layer to the manager's current listener; a failure
 * additionally logs a warning and shows a toast through the manager's context before the listener
 * hears of it.
 */
package com.eldabex.component.upgrate;

import com.eldabex.sdk.base.http.callback.DownloadCallback;
import com.eldabex.sdk.base.log.Logger;
import com.eldabex.sdk.base.util.ToastUtils;

import java.io.File;

/**
 * 更新文件下载回调
 */
class UpdateDownloadCallback implements DownloadCallback {

    final UpdateManager manager;

    UpdateDownloadCallback(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(long downSize, long countSize) {
        // Raw byte counts are passed on; the listener turns them into a percentage.
        manager.listener.onDownloadProgress(downSize, countSize);
    }

    @Override
    public void onSuccess(File file) {
        manager.listener.onDownloadComplete(file);
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.tag(UpdateManager.TAG).warn("下载失败");
        ToastUtils.showOrUpdateToast(manager.context, "下载失败");
        manager.listener.onDownloadFailed();
    }

}
