/*
 * Passes results to request.callback on the looper's thread, chosen by msg.what. Unlike
 * DownloadHandler, it has no null check, so a callback must be set before messages arrive.
 */
package com.eldabex.sdk.base.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.event.EventConfig;
import com.eldabex.sdk.base.event.EventReporter;

class ResultHandler extends Handler {

    final Request request;

    ResultHandler(Request request, Looper looper) {
        super(looper);
        this.request = request;
    }

    @Override
    public void dispatchMessage(Message msg) {

        // The base dispatch runs before the callback is invoked.
        super.dispatchMessage(msg);
        switch (msg.what) {
            // A failure with arg1 as the code. The callback runs before the failure event is
            // logged.
            case 0:
                request.callback.onFailure(msg.arg1, msg.obj.toString());
                EventReporter.log(AppConfig.getContext(),
                        EventConfig.LogCode.NET_FAIL.toString(),
                        request.url,
                        EventConfig.LogModule.NET.toString(),
                        "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
                break;
            // The end event is logged first, and then msg.obj is passed unchanged to onSuccess.
            case 1:
                EventReporter.log(
                        AppConfig.getContext(),
                        EventConfig.LogCode.NET_END.toString(),
                        request.url,
                        EventConfig.LogModule.NET.toString(),
                        "\u7f51\u7edc\u8bf7\u6c42\u7ed3\u675f");
                request.callback.onSuccess(msg.obj);
                break;
            // Also reports a failure with arg1 and msg.obj's text, but logs no event.
            case 2:
                request.callback.onFailure(msg.arg1, msg.obj.toString());
                break;
            default:
                break;

        }

    }

}
