/*
 * Callback for an upload request tied to one file path: success hands the path to the owner's
 * verifyFile, and failure shows a pause toast when the owner is idle or a failure toast with the
 * reason otherwise, then logs the code.
 */
package com.eldabex.etc.android.fragment;

import android.util.Log;

import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

class UploadSuccessCallback extends ResponseCallback<String> {
    final FileUploadFragment owner;
    final String path;

    UploadSuccessCallback(FileUploadFragment owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void onSuccess(String data) {
        Log.d("TAG", "onSuccess: " + data);
        owner.verifyFile(path);
    }


    @Override
    public void onFailure(int code, String reason) {
        if (owner.idle)
            ToastUtils.showShortToast(owner.activity, "上传暂停");
        else
            ToastUtils.showShortToast(owner.activity, "上传失败: " + reason);
        Log.d("TAG", "onFail: " + code + " " + reason);
    }
}
