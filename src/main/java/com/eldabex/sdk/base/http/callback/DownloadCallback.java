package com.eldabex.sdk.base.http.callback;

import java.io.File;

/**
 * Receives the progress and the result of a download on the main thread.
 */
public interface DownloadCallback {
    void onProgress(long current, long total);

    void onSuccess(File file);

    void onFailure(int errCode, String errMessage);
}
