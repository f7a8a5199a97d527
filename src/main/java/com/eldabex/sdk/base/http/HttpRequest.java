/*
 * Concrete Request that sends calls through the ResultDispatcher client: async GET, POST and
 * multipart stream upload, blocking byte or typed calls run on a worker thread, and a resumable
 * file download. Every path sets method first and applies this request's connect and read timeouts
 * to the dispatcher's client. Async replies go to RequestCallback, UploadCallback or
 * DownloadCallback, which report back through handleError or progressHandler. The blocking and
 * download paths first call isLoggedIn, which may run LoginTask to get a session key and token.
 */
package com.eldabex.sdk.base.http;

import android.content.Context;
import android.os.Message;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.event.EventConfig;
import com.eldabex.sdk.base.event.EventReporter;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.http.client.HttpCall;
import com.eldabex.sdk.base.http.client.MultipartBody;
import com.eldabex.sdk.base.http.client.RequestBodies;
import com.eldabex.sdk.base.http.client.RequestBuilder;
import com.eldabex.sdk.base.login.callback.ResultDispatcher;
import com.eldabex.sdk.base.log.Logger;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class HttpRequest<T> extends Request<T> {
    protected HttpRequest(Context ctx, Class clazz) {
        super(ctx, clazz);
    }

    @Override
    public void get(ResponseCallback<T> callback) {
        method = RequestMethod.GET;
        super.get(callback);
        // The timeouts go onto the client returned by the ResultDispatcher singleton, not onto
        // this call's builder.
        ResultDispatcher.getInstance().client().setConnectTimeout(connectTimeout);
        ResultDispatcher.getInstance().client().setReadTimeout(readTimeout);
        EventReporter.log(AppConfig.getContext(), EventConfig.LogCode.NET_START.toString(), url, EventConfig.LogModule.NET.toString(), "网络请求开始");
        this.callback = callback;
        this.responseProcessor = null;
        headers.put("ares_token","token");
        try {
            // Query parameters from buildQuery are appended directly to url, and no body is set
            // for GET.
            RequestBuilder builder = ResultDispatcher.getInstance().newGet(url + buildQuery());
            builder.setHeaders(headers);
            builder.setTag(tag);
            builder.prepare();
            builder.enqueue(new RequestCallback(this));
        } catch (Exception e) {
            // Only errors raised while building or enqueueing land here; replies, including failed
            // ones, arrive later through RequestCallback.
            handleError(e, "网络请求失败");
        }
    }

    /**
     * Async POST; the result is handled by RequestCallback, as for GET.
     */
    @Override
    public void post(ResponseCallback<T> callback) {
        method = RequestMethod.POST;
        super.post(callback);
        ResultDispatcher.getInstance().client().setConnectTimeout(connectTimeout);
        ResultDispatcher.getInstance().client().setReadTimeout(readTimeout);
        EventReporter.log(AppConfig.getContext(), EventConfig.LogCode.NET_START.toString(), url, EventConfig.LogModule.NET.toString(), "网络请求开始");
        this.callback = callback;
        // buildBody runs outside the try, so an exception from it propagates to the caller instead
        // of reaching handleError.
        String paramStr = buildBody();
        Logger.tag("params").log(paramStr);
        try {
            RequestBuilder builder = ResultDispatcher.getInstance().newPost(url);
            builder.setTag(tag);
            builder.prepare();
            builder.setBody(paramStr);
            builder.setHeaders(headers);
            builder.enqueue(new RequestCallback(this));
        } catch (Exception e) {
            handleError(e, "网络请求失败");
        }
    }

    @Override
    protected boolean isLoggedIn() {
        // With autoLoading off, no session check is made and the call goes ahead.
        if (!autoLoading) {
            return true;
        }
        // An existing session needs both a non-blank sessionKey and a non-blank token in
        // AppConfig.
        if (StringUtils.isNotBlank(AppConfig.sessionKey) && StringUtils.isNotBlank(AppConfig.token)) {
            return true;
        }
        // LoginTask runs on its own single-thread executor while this thread waits up to 10000 ms
        // for its Boolean; an interruption, a failure inside the task or the timeout all give
        // false.
        FutureTask task = new FutureTask<>(new LoginTask(this));
        Executors.newSingleThreadExecutor().submit(task);
        try {
            return (Boolean)task.get(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public byte[] executeBytes() {
        // method is set before the login check, so it is recorded even when null is returned for a
        // missing session.
        method = RequestMethod.POST_BYTE;
        if (!isLoggedIn()) {
            Logger.tag("http").log("无会话请求登录异常");
            return null;
        }
        ResultDispatcher.getInstance().client().setConnectTimeout(connectTimeout);
        ResultDispatcher.getInstance().client().setReadTimeout(readTimeout);
        EventReporter.log(AppConfig.getContext(), EventConfig.LogCode.NET_START.toString(), url, EventConfig.LogModule.NET.toString(), "网络请求开始");
        // task.get blocks the calling thread with no timeout until BytesCallTask finishes on a new
        // single-thread executor.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        FutureTask<byte[]> task = new FutureTask<>(new BytesCallTask(this));
        executorService.submit(task);
        try {
            // BytesCallTask itself returns null on network errors, so null from this method can
            // mean a failed login, a failed request or a failed wait.
            return task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean checkResult(String result) {
        return false;
    }

    @Override
    public T executeSync() {
        // Same flow as executeBytes, but it marks POST_SYNC and runs SyncBodyTask, returning its
        // value as T.
        method = RequestMethod.POST_SYNC;
        if (!isLoggedIn()) {
            Logger.tag("http").log("无会话请求登录异常");
            return null;
        }
        ResultDispatcher.getInstance().client().setConnectTimeout(connectTimeout);
        ResultDispatcher.getInstance().client().setReadTimeout(readTimeout);
        EventReporter.log(AppConfig.getContext(), EventConfig.LogCode.NET_START.toString(), url, EventConfig.LogModule.NET.toString(), "网络请求开始");
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        FutureTask<T> task = (FutureTask<T>) new FutureTask<T>(new SyncBodyTask(this));
        executorService.submit(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void uploadStream(ResponseCallback<T> callback, String fileName, String fileName1, InputStream in, boolean encrypt, long offset) throws IOException {
        method = RequestMethod.UPLOAD_STREAM;
        // encrypt and offset are only passed on to super.uploadStream; this body does not read
        // them.
        super.uploadStream(callback, fileName, fileName1, in, encrypt, offset);
        ResultDispatcher.getInstance().client().setConnectTimeout(connectTimeout);
        ResultDispatcher.getInstance().client().setReadTimeout(readTimeout);
        // Each upload sends a new id from nextRequestId in the requestHeadMsgId header, and unlike
        // the other paths, no NET_START event is logged.
        String traceId = nextRequestId();
        headers.put("requestHeadMsgId",traceId);
		MultipartBody requestBody = new MultipartBody();
        // The stream is added as one form-data part built from fileName and fileName1, then each
        // entry in params is added as a field.
        requestBody.addFormDataPart(fileName, fileName1, RequestBodies.fromStream(in, "multipart/form-data"));
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            requestBody.addField(entry.getKey(), entry.getValue());
        }
        try {
            RequestBuilder builder = ResultDispatcher.getInstance().newPost(url);
            builder.setTag(tag);
            builder.setMultipart(requestBody);
            builder.setHeaders(headers);
            builder.prepare();
            builder.enqueue(new UploadCallback(this));
        } catch (Exception e) {
            handleError(e, "网络请求失败");
        }
    }

    @Override
    public CallHandle createDownloadCall(final com.eldabex.sdk.base.http.callback.DownloadCallback callback, final File file) {
        method = RequestMethod.DOWNLOAD;
        // Without a session, the callback is still stored in cache and a what 0 message with the
        // login error text is posted, so the caller learns of the failure through progressHandler.
        // The method then returns null instead of a handle.
        if (!isLoggedIn()) {
            this.cache = callback;
            Message msg = progressHandler.obtainMessage();
            msg.what = 0;
            msg.arg1 = 0;
            msg.obj = "无会话请求登录异常";
            progressHandler.sendMessage(msg);
            return null;
        }
        ResultDispatcher.getInstance().client().setConnectTimeout(connectTimeout);
        ResultDispatcher.getInstance().client().setReadTimeout(readTimeout);
        EventReporter.log(AppConfig.getContext(), EventConfig.LogCode.NET_START.toString(), url, EventConfig.LogModule.NET.toString(), "网络请求开始");
        headers.put("ares_token", "token");
        this.cache = callback;
        this.responseProcessor = null;
        // A missing target file is created first; an IOException here is only printed, and the
        // download still goes ahead.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // For a plain download, the file's current length becomes the Range header value: a
        // 2048-byte partial file gives 2048-. An encrypted download instead discards any partial
        // file and starts from an empty one.
        if (!encrypt) {
            headers.put("Range", file.length() + "-");
        } else {
            if (file.length() > 0) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        downloadFile = file;
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();
        builder.url(url + buildQuery());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        // The call is made through the ResultDispatcher GET builder with the same query, tag and
        // headers, and its result goes to DownloadCallback.
        RequestBuilder builder1 = ResultDispatcher.getInstance().newGet(url + buildQuery());
        builder1.setTag(tag);
        builder1.setHeaders(headers);
        HttpCall call = builder1.enqueue(new DownloadCallback(this));
        // The handle is kept as cancelChecker as well as returned, so the request holds a
        // reference to its running call.
        cancelChecker = new CallHandle(call);
        return cancelChecker;
    }
}
