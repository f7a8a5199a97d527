package com.eldabex.basic.util;

import android.content.Context;

import com.eldabex.sdk.base.login.callback.ResultDispatcher;

/**
 * The server address the app starts with, and the release of what a closed screen held.
 */
public class ResourceReleaser {
    /** Used until the server-address setting ("sp_ip") names another. */
    public static String serverUrl = "https://www.app-host.example/mars-web/";

    /** Cancels the requests that a closed screen still waits for (a request's tag is its context). */
    public static void release(Context context) {
        ResultDispatcher.getInstance().client().cancel(context);
    }
}
