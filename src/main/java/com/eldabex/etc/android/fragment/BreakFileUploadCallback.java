/*
 * Handles the server's reply to a resumable-upload query: it reads how many bytes the server
 * already holds, resets the shared progress tracker with a fresh listener, then either uploads the
 * next chunk or marks the upload finished. The owner's idle flag decides both whether to continue
 * and which toast a failure shows.
 */
package com.eldabex.etc.android.fragment;

import android.util.Log;

import com.eldabex.etc.android.entity.BreakFileVo;
import com.eldabex.etc.utils.UploadProgressTracker;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

import java.io.File;

class BreakFileUploadCallback extends ResponseCallback<BreakFileVo> {
    final FileUploadFragment owner;
    final File file;
    final String uploadKey;

    BreakFileUploadCallback(FileUploadFragment owner, File file, String uploadKey) {
        this.owner = owner;
        this.file = file;
        this.uploadKey = uploadKey;
    }

    @Override
    public void onSuccess(BreakFileVo bfv) {
        Log.d("TAG", "onSuccess: " + bfv);

        long localSize = file.length();
        // The content range must be a plain decimal byte count, or parseLong throws; for a
        // 1000-byte local file and a reply of 400, the next chunk starts at 400.
        long earlySize = Long.parseLong(bfv.getContentRange());

        UploadProgressTracker fu = owner.fileUtils;
        fu.setProgress(0L);
        fu.setListener(new UploadProgressCallback(this, earlySize, localSize));
        // An equal or larger remote size, or a set idle flag, ends the chunk loop.
        if (earlySize < localSize && !owner.idle) {
            // 分段上传
            owner.uploadChunk(uploadKey, earlySize, localSize);
        } else {
            // Marks the upload finished; the same flag means paused in the failure toasts.
            owner.idle = true;
            Log.d("TAG", "onSuccess: 上传完成 " + file.length());
            owner.fileUtils.notifyListener();
        }
    }

    @Override
    public void onFailure(int status, String error) {
        if (owner.idle)
            ToastUtils.showShortToast(owner.activity, "上传暂停");
        else
            ToastUtils.showShortToast(owner.activity, "上传失败: " + error);
    }
}
