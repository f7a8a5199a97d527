package com.eldabex.etc.utils;

import android.content.Context;

import com.eldabex.basic.util.SpUtils;

/**
 * What a login attempt leaves behind in the settings ("LOGIN_SESSION"): read once the attempt is
 * over, then cleared, whether it succeeded or not.
 */
public class SessionHelper {
    private static final String KEY = "LOGIN_SESSION";

    public static String load(Context context) {
        return SpUtils.getInstance(context).getString(KEY);
    }

    public static void clear(Context context) {
        SpUtils.getInstance(context).putString(KEY, null);
    }
}
