/*
 * Delivers download events on the looper's thread to the DownloadCallback stored in request.cache.
 * msg.what selects the case: 0 logs a failure event and calls onFailure with code 0 and msg.obj's
 * text. 1 logs an end event and passes msg.obj as a File to onSuccess. 2 reports arg1 and arg2 as
 * progress. 3 starts an UploadTask reading msg.obj as an InputStream.
 */
package com.eldabex.sdk.base.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.event.EventConfig;
import com.eldabex.sdk.base.event.EventReporter;

import java.io.File;
import java.io.InputStream;

class DownloadHandler extends Handler {

    final Request request;
    DownloadHandler(Request request, Looper looper) {
        super(looper);
        this.request = request;
    }

    @Override
    public void dispatchMessage(Message msg) {

        // The base dispatch runs first, so a message callback or handleMessage sees the message
        // before the cached callback does.
        super.dispatchMessage(msg);
        // Every message, including what 3, is dropped while no download callback is cached.
        if(request.cache == null) return;

        switch (msg.what) {
            case 0:
                EventReporter.log(AppConfig.getContext(),
                        EventConfig.LogCode.NET_FAIL.toString(),
                        request.url,
                        EventConfig.LogModule.NET.toString(),
                        "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
                // toString is called on msg.obj, so a failure message must carry a non-null obj.
                request.cache.onFailure(0, msg.obj.toString());
                break;
            case 1:
                EventReporter.log(
                        AppConfig.getContext(),
                        EventConfig.LogCode.NET_END.toString(),
                        request.url,
                        EventConfig.LogModule.NET.toString(),
                        "\u7f51\u7edc\u8bf7\u6c42\u7ed3\u675f");
                request.cache.onSuccess((File) msg.obj);
                break;
            case 2:
                request.cache.onProgress(msg.arg1, msg.arg2);
                break;
            case 3:
                InputStream stream = (InputStream) msg.obj;
                // UploadTask is an inner class of Request, so it is created through this request
                // instance and executed with no arguments.
                request.new UploadTask(stream).execute(new Void[] {});
                break;
            default:
                break;

        }

    }
}
