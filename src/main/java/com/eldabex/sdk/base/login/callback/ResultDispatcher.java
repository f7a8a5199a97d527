package com.eldabex.sdk.base.login.callback;

import android.os.Handler;
import android.os.Looper;

import com.eldabex.sdk.base.http.client.RequestBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * Owns the HTTP client that every request shares and hands results to the main thread.
 */
public class ResultDispatcher {
    private static final ResultDispatcher instance = new ResultDispatcher();
    private final Client client = new Client();
    final Handler handler = new Handler(Looper.getMainLooper());

    public static ResultDispatcher getInstance() {
        return instance;
    }

    public Client client() {
        return client;
    }

    public RequestBuilder newGet(String url) {
        return new RequestBuilder(this, "GET", url);
    }

    public RequestBuilder newPost(String url) {
        return new RequestBuilder(this, "POST", url);
    }

    /** The shared client; timeouts are given in milliseconds. */
    public static class Client extends OkHttpClient {
        public void setConnectTimeout(long millis) {
            setConnectTimeout(millis, TimeUnit.MILLISECONDS);
        }

        public void setReadTimeout(long millis) {
            setReadTimeout(millis, TimeUnit.MILLISECONDS);
        }
    }
}
