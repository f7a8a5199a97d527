/*
 * Runs a request's calls through an HttpClientWrapper. Each entry point records its RequestMethod,
 * copies the request's read and connect timeouts onto the client, logs a network-start event,
 * copies headers into a FormBuilder and hands that form to the client. POST, GET and stream upload
 * enqueue the call with a listener that reports back to this request. executeBytes and executeSync
 * run a task on a new single-thread executor and block until it returns. The blocking calls and
 * downloads first call isLoggedIn, which may block for up to ten seconds on LoginNoSessionTask.
 */
package com.eldabex.sdk.base.http;

import android.content.Context;
import android.os.Message;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.log.Logger;
import com.eldabex.sdk.base.event.EventConfig;
import com.eldabex.sdk.base.event.EventReporter;
import com.eldabex.sdk.base.http.async.DownloadRequest;
import com.eldabex.sdk.base.http.callback.DownloadCallback;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.http.core.FormBuilder;
import com.eldabex.sdk.base.http.core.HttpClientWrapper;
import com.eldabex.sdk.base.http.core.method.HttpMethods;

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

import org.apache.http.entity.ByteArrayEntity;

/**
 * @deprecated 此组件中调用org.apache.http类
 * */
@Deprecated
public class CicoRequest<T> extends Request<T> {


    /**
     * Every call on this request uses this one client, and LoginNoSessionTask reads it directly.
     * The client keeps the last timeouts set on it, so each entry point copies this request's
     * values before using it.
     */
    HttpClientWrapper client;

    /**
     * The wrapper is built once from the caller's provider.
     */
    protected CicoRequest(Context context, Class<T> typeToken, HttpClientProvider provider) {
        super(context, typeToken);
        client = new HttpClientWrapper(provider);
    }

    @Override
    public void post(ResponseCallback<T> callback) {
        method = RequestMethod.POST;
        super.post(callback);
        client.setReadTimeout(readTimeout);
        client.setConnectTimeout(connectTimeout);
        EventReporter.log(
                AppConfig.getContext(),
                EventConfig.LogCode.NET_START.toString(),
                url,
                EventConfig.LogModule.NET.toString(),
                "\u7f51\u7edc\u8bf7\u6c42\u5f00\u59cb");
        this.callback = callback;
        // The body from buildBody is sent as raw UTF-8 bytes in the entity, not as form fields.
        String body = buildBody();
        Logger.tag("params").log(body, new Object[] {});
        try {
        FormBuilder form = new FormBuilder();
        for(Map.Entry<String, String> e : headers.entrySet()) {
            form.addHeader(e.getKey(), e.getValue());
        }
        form.setEntity(new ByteArrayEntity(body.getBytes("utf-8")));

        // Returns at once; StringDownloadListener receives the outcome later.
        this.client.enqueue(HttpMethods.HttpMethod.POST, url, form, new StringDownloadListener(this));
        } catch (Exception e) {
            // Any failure while building or enqueueing, including an encoding error, goes to
            // handleError as a new exception with a fixed message, and the original exception is
            // dropped.
            handleError(new Exception("网络请求失败"), "网络请求失败");
        }

    }

    @Override
    public byte[] executeBytes() {
        method = RequestMethod.POST_BYTE;
        // With no usable session this returns null without sending anything. Callers see the same
        // null when the task fails or the thread is interrupted.
        if(!isLoggedIn()) {
            Logger.tag("http").log("无会话请求登录异常", new Object[] {});
            return null;
        }

        client.setReadTimeout(readTimeout);
        client.setConnectTimeout(connectTimeout);
        EventReporter.log(
                AppConfig.getContext(),
                EventConfig.LogCode.NET_START.toString(),
                url,
                EventConfig.LogModule.NET.toString(),
                "\u7f51\u7edc\u8bf7\u6c42\u5f00\u59cb");

        // Each call creates its own executor. future.get has no time limit, so the calling thread
        // blocks until BytesPostTask returns or throws.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        FutureTask<byte[]> future = new FutureTask<>(new BytesPostTask(this));
        executor.submit(future, readTimeout);
        try
        {
            return  future.get();
        }catch (InterruptedException ie)
        {
            ie.printStackTrace();
        }catch (ExecutionException ee)
        {
            ee.printStackTrace();
        }
        return null;
    }
    @Override
    public T executeSync() {
        // Follows the same steps as executeBytes, but ObjectPostTask produces a T.
        method = RequestMethod.POST_SYNC;
        if(!isLoggedIn()) {
            Logger.tag("http").log("无会话请求登录异常", new Object[] {});
            return null;
        }

        client.setReadTimeout(readTimeout);
        client.setConnectTimeout(connectTimeout);
        EventReporter.log(
                AppConfig.getContext(),
                EventConfig.LogCode.NET_START.toString(),
                url,
                EventConfig.LogModule.NET.toString(),
                "\u7f51\u7edc\u8bf7\u6c42\u5f00\u59cb");

        ExecutorService executor = Executors.newSingleThreadExecutor();
        FutureTask<T> future = new FutureTask<>(new ObjectPostTask(this));
        executor.submit(future, connectTimeout);
        try
        {
            return  future.get();
        }catch (InterruptedException ie)
        {
            ie.printStackTrace();
        }catch (ExecutionException ee)
        {
            ee.printStackTrace();
        }
        return null;

    }

    @Override
    protected boolean isLoggedIn() {
        // When autoLoading is off, no session check is made and every call proceeds.
        if(!autoLoading) return true;

        // The stored session counts only if both sessionKey and token are non-blank, meaning not
        // null, empty or whitespace.
        if(org.apache.commons.lang3.StringUtils.isNotBlank(AppConfig.sessionKey) && org.apache.commons.lang3.StringUtils.isNotBlank(AppConfig.token)) {
            return true;
        } else {
            // Login uses fixed 10000 ms timeouts and overwrites the client's current values. The
            // callers of this method set their own timeouts again afterwards.
            client.setReadTimeout(10000);
            client.setConnectTimeout(10000);

            FutureTask<Boolean> task = new FutureTask<>(new LoginNoSessionTask(this));
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(task);
            try {
                // Waits at most 10000 ms. A timeout, an interruption or an exception inside the
                // task each end in the false return below.
                return task.get(10000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    public void get(ResponseCallback<T> callback) {
        method = RequestMethod.GET;
        super.get(callback);
        client.setReadTimeout(readTimeout);
        client.setConnectTimeout(connectTimeout);
        EventReporter.log(
                AppConfig.getContext(),
                EventConfig.LogCode.NET_START.toString(),
                url,
                EventConfig.LogModule.NET.toString(),
                "\u7f51\u7edc\u8bf7\u6c42\u5f00\u59cb");

        this.callback = callback;
        // GET and download calls set responseProcessor to null, and post leaves it unchanged.
        this.responseProcessor = null;
        // Put into headers before they are copied into the form, so this GET sends ares_token with
        // the fixed value token.
        headers.put("ares_token", "token");
        // buildQuery's output is appended to url unchanged.
        String queryInfo = buildQuery();
        Logger.tag("params").log(queryInfo, new Object[] {});
        FormBuilder form = new FormBuilder();
        for(Map.Entry<String, String> e : headers.entrySet()) {
            form.addHeader(e.getKey(), e.getValue());
        }
        try {
            client.enqueue(HttpMethods.HttpMethod.GET, url + queryInfo, form, new StringListener(this));
        }catch (Exception e){
            // Unlike post, this passes the original exception to handleError.
            handleError(e, "网络请求失败");
        }

    }

    @Override
    public void uploadStream(
            ResponseCallback<T> callback,
            String filename,
            String mediaType,
            InputStream stream,
            boolean isStream,
            long size)
            throws IOException{
        method = RequestMethod.UPLOAD_STREAM;
        super.uploadStream(callback, filename, mediaType, stream, isStream, size);
        client.setReadTimeout(readTimeout);
        client.setConnectTimeout(connectTimeout);
        // Each upload gets a new id from nextRequestId in the requestHeadMsgId header. It is added
        // before the headers are copied, so it is sent.
        String  headMSgId = nextRequestId();
        headers.put("requestHeadMsgId", headMSgId);
        FormBuilder form = new FormBuilder();
        for(Map.Entry<String, String> e : headers.entrySet()) {
            form.addHeader(e.getKey(), e.getValue());
        }

        // Each parameter entry is wrapped in a PairEntry together with this request before it is
        // added.
        for(Map.Entry e : params.entrySet()) {
            form.addParam(new PairEntry(this, e));
        }

        // The length is what the stream reports as available without blocking, minus size. For
        // example, 5000 available and size 1000 gives 4000.
        long len = stream.available() - size;
        form.addStream(filename, stream, len, mediaType);
        try {
            // StringResponseAdapter sends both of its error callbacks to handleError.
            client.enqueue(HttpMethods.HttpMethod.POST, url, form, new StringResponseAdapter(this));
        }catch (Exception e) {
            handleError(e, "网络请求失败");
        }
    }

    @Override
    public boolean checkResult(String raw) {
        // Returns false for every input.
        return false;
    }

    @Override
    public CallHandle createDownloadCall(final DownloadCallback callback, File downloadFile){
        method = RequestMethod.DOWNLOAD;
        if(!isLoggedIn()) {
            // DownloadHandler ignores messages while cache is null, so the callback is stored
            // before the what=0 failure message is sent.
            this.cache = callback;
            Message msg = progressHandler.obtainMessage();
            msg.what = 0;
            msg.arg1 = 0;
            msg.obj = "无会话请求登录异常";
            progressHandler.sendMessage(msg);
            // No CallHandle is returned in this case, so the caller gets null.
            return null;
        }
        String queryInfo = buildQuery();
        Logger.tag("params").log(queryInfo, new Object[] {});
        // Headers are copied into the form at this point. Entries put into headers later in this
        // method are not in this form.
        FormBuilder form = new FormBuilder();
        for(Map.Entry<String, String> e : headers.entrySet()) {
            form.addHeader(e.getKey(), e.getValue());
        }
        client.setReadTimeout(readTimeout);
        client.setConnectTimeout(connectTimeout);
        EventReporter.log(
                AppConfig.getContext(),
                EventConfig.LogCode.NET_START.toString(),
                url,
                EventConfig.LogModule.NET.toString(),
                "\u7f51\u7edc\u8bf7\u6c42\u5f00\u59cb");
        headers.put("ares_token", "token");
        this.cache = callback;
        this.responseProcessor = null;
        // A missing file is created empty, so length() below reads 0. A failed create is only
        // printed.
        if(!downloadFile.exists()){
            try {
                downloadFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 支持断点续传
        if(!encrypt) {
            // The value is the current file length followed by a dash. For a 2048-byte partial
            // file it is 2048-.
            headers.put("Range", downloadFile.length() + "-");
        }else {
            //不支持断点续传，每次都删除重新下载
            if(downloadFile.length() > 0) downloadFile.delete();
            try {
                downloadFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The file is kept on the request. The client writes to its absolute path, and
        // FileDownloadListener gets both this request and the caller's callback.
        this.downloadFile = downloadFile;
        DownloadRequest<File> request = client.download(
                url + queryInfo,
                this.downloadFile.getAbsolutePath(),
                form,
                new FileDownloadListener(this, callback));

        // Wraps the client's DownloadRequest so the caller has a handle to the running download.
        return new CallHandle(request);
    }


}
