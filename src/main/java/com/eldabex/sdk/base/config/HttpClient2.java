package com.eldabex.sdk.base.config;

/**
 * Holds what BaseApplication hands the HTTP layer at start: the app key, the server address that
 * request paths are resolved against, the timeout and the client mode.
 */
public class HttpClient2 {
    public static String appKey;
    public static String serverUrl;
    public static int timeout;
    public static HttpMode mode;

    public static void init(String appKey, String serverUrl, String channel, int timeout, HttpMode mode) {
        HttpClient2.appKey = appKey;
        HttpClient2.serverUrl = serverUrl;
        HttpClient2.timeout = timeout;
        HttpClient2.mode = mode;
    }

    public enum HttpMode {
        /** Requests go through the SDK's own client (HttpRequest). */
        NATIVE
    }
}
