package com.eldabex.sdk.base.log;

import android.util.Log;

import java.util.Arrays;

/**
 * The SDK's log: {@code Logger.tag("http").log("...")} writes one line under the tag to the
 * platform log.
 */
public class Logger {
    private static final String DEFAULT_TAG = "Logger";
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static void init() {
        Log.i(DEFAULT_TAG, "log ready");
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /** The message, followed by its arguments when there are any. */
    private static String join(String message, Object... args) {
        return args == null || args.length == 0 ? message : message + " " + Arrays.toString(args);
    }

    public void log(String message, Object... args) {
        Log.d(tag, join(message, args));
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void error(Throwable e, String message) {
        Log.e(tag, message, e);
    }
}
