package com.eldabex.sdk.base.http.async;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A download running on a worker thread; done once its result (the written file) is there.
 */
public class DownloadRequest<T> extends FutureTask<T> {
    public DownloadRequest(Callable<T> download) {
        super(download);
    }
}
