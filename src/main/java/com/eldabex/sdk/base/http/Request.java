package com.eldabex.sdk.base.http;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.config.HttpClient2;
import com.eldabex.sdk.base.http.callback.DownloadCallback;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.session.DefaultSessionProtocol;
import com.eldabex.sdk.base.session.DefaultSessionResultHandler;
import com.eldabex.sdk.base.session.SessionProtocol;
import com.eldabex.sdk.base.util.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One request to the app's server: {@code Request.create(context, Vo.class)}, then setUrl with a
 * path of the server, setParams, and post with a callback that gets the reply parsed to Vo (a
 * String or Map class gives the text or the JSON map). Results come back on the main thread.
 */
public abstract class Request<T> {
    /** Server time minus local time in milliseconds, set when a session is obtained. */
    public static long timeOffset;

    protected Context context;
    protected Class responseType;
    protected String url;
    protected Map<String, Object> params = new HashMap<>();
    protected Map<String, String> headers = new HashMap<>();
    private String body;
    protected ResponseCallback<T> callback;
    protected DownloadCallback cache;
    /**
     * The session protocol: a POST goes out encrypted under the app's server session and its reply
     * is decoded before it is parsed. GETs and downloads drop it and go plain.
     */
    protected SessionProtocol responseProcessor = new DefaultSessionProtocol();
    protected RequestMethod method;
    protected Object tag;
    protected int connectTimeout = HttpClient2.timeout;
    protected int readTimeout = HttpClient2.timeout;
    protected boolean autoLoading = true;
    protected boolean encrypt;
    protected File downloadFile;
    protected long resumeOffset;
    /** The running download, so that it can be looked at later. */
    protected CallHandle cancelChecker;
    protected Handler progressHandler = new DownloadHandler(this, Looper.getMainLooper());
    private Handler resultHandler = new ResultHandler(this, Looper.getMainLooper());

    protected Request(Context context, Class clazz) {
        this.context = context;
        this.responseType = clazz;
        this.tag = context;
    }

    public static Request create(Context context, Class clazz) {
        return new HttpRequest(context, clazz);
    }

    /**
     * A path is resolved against the server address of the app's setting ("sp_ip"), read on every
     * request, or the address the application started with; a full URL is kept as it is.
     */
    public static String resolveUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return PreferenceStore.getStringOrDefault("sp_ip", HttpClient2.serverUrl) + path;
    }

    public void setUrl(String path) {
        this.url = resolveUrl(path);
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /** A body set here is sent instead of the params. */
    public void setBody(String body) {
        this.body = body;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setToken(String token) {
        headers.put("token", token);
    }

    public void addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    public void disableLoading() {
        autoLoading = false;
    }

    public void acceptGzip() {
        headers.put("Accept-Encoding", "gzip");
    }

    public void get(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    public void post(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Marks the request as a GET of a reply that nobody reads (the listener only holds the caller's
     * place); it goes out with the next upload, so its callback stays the only one.
     */
    public void get(RequestListener listener) {
        method = RequestMethod.GET;
    }

    /** The caller is done with the request; a reply still on its way is handed on as usual. */
    public void onComplete() {
    }

    /** Sends the request again the way it was last sent, e.g. once a session is restored. */
    public void execute() {
        if (method == RequestMethod.GET) {
            get(callback);
        } else {
            post(callback);
        }
    }

    public void uploadStream(ResponseCallback<T> callback, String name, String fileName, InputStream in, boolean encrypt, long offset) throws IOException {
        this.callback = callback;
    }

    public abstract byte[] executeBytes();

    public abstract T executeSync();

    public abstract boolean checkResult(String result);

    public abstract CallHandle createDownloadCall(DownloadCallback callback, File file);

    protected abstract boolean isLoggedIn();

    /**
     * The params as a JSON object, e.g. {"APP_VERS":"1.0"}, unless a body was set. Under the session
     * protocol the app first gets a session (isLoggedIn) and sends the text as its challenge; without
     * one the text goes plain.
     */
    String buildBody() {
        String text = body != null ? body : new Gson().toJson(params);
        if (responseProcessor != null && isLoggedIn() && AppConfig.sessionKey != null) {
            return responseProcessor.buildChallenge(this, text);
        }
        return text;
    }

    /** The params as a query, e.g. "?a=1&b=2", or "&a=1" when the URL already has a query. */
    String buildQuery() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            query.append(query.length() == 0 && !url.contains("?") ? '?' : '&')
                    .append(Uri.encode(e.getKey())).append('=').append(Uri.encode(String.valueOf(e.getValue())));
        }
        return query.toString();
    }

    /** Listener of a request whose reply is not read. */
    public interface RequestListener {
    }

    public String nextRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Hands the outcome to the callback: with an exception, text is the error message; else text is
     * the reply, parsed to the request's type (a reply that doesn't parse is a failure). A reply of
     * the session protocol (STATUS "005", e.g. the session ended) goes to its result handler
     * instead, which may send the request again; such replies come plain. Replies to a request sent
     * under the session are decoded first.
     */
    void handleError(Exception e, String text) {
        Message msg = resultHandler.obtainMessage();
        msg.what = 0;
        msg.obj = text;
        if (e == null) {
            try {
                if (!new DefaultSessionResultHandler().handleResponse(context, text, this)) {
                    return;
                }
                if (responseProcessor != null && headers.containsKey("MARS-TOKEN")) {
                    text = responseProcessor.parseResponse(this, text);
                }
                msg.obj = responseType == null || responseType == String.class ? text : new Gson().fromJson(text, responseType);
                msg.what = 1;
            } catch (JsonParseException | IllegalStateException ex) {
                msg.obj = "数据格式错误";
            }
        }
        resultHandler.sendMessage(msg);
    }

    /**
     * Writes a downloaded stream to downloadFile, appended when the server resumed at an offset,
     * and reports the file (message 1) or the failure (message 0) to progressHandler.
     */
    class UploadTask extends AsyncTask<Void, Void, File> {
        private final InputStream stream;

        UploadTask(InputStream stream) {
            this.stream = stream;
        }

        @Override
        protected File doInBackground(Void... voids) {
            try (InputStream in = stream; OutputStream out = new FileOutputStream(downloadFile, resumeOffset > 0)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return downloadFile;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            Message msg = progressHandler.obtainMessage();
            msg.what = file != null ? 1 : 0;
            msg.obj = file != null ? file : "文件写入失败";
            progressHandler.sendMessage(msg);
        }
    }
}
