package com.eldabex.sdk.base.config;

import android.content.Context;

import com.eldabex.sdk.base.util.DeviceUtil;

/**
 * Process-wide SDK settings: the application context, the session values the server hands out and
 * the identity that event logs carry. BaseApplication calls init first, before anything reads them.
 */
public class AppConfig {
    private static Context context;
    /** Session key and token of the current server session; null while there is none. */
    public static String sessionKey;
    public static String token;
    public static String key;
    public static String userName;
    public static boolean debug;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return context.getPackageName();
    }

    public static String getAppVersion() {
        return DeviceUtil.getVersionName(context);
    }

    public static String getDeviceNo() {
        return DeviceUtil.getDeviceUuid(context);
    }

    /** The app's own database: its stores and the pages' SQL (the bridge's app database). */
    public static String getDbName() {
        return "etc_app";
    }

    /** The database that the pages keep for the user logged in. */
    public static String userDatabaseConfig() {
        return "etc_user_" + Identity.userId;
    }

    /**
     * Ends the session and forgets who is logged in.
     */
    public static void clear() {
        sessionKey = null;
        token = null;
        key = null;
        userName = null;
        Identity.userId = null;
        Identity.account = null;
        Identity.password = null;
    }

    /**
     * Who uses the app on this device; event logs and device binding read it.
     */
    public static class Identity {
        public static final String USER = "USER";
        public static String userId;
        public static String account;
        public static String password;
        public static String deviceId;
        public static String deviceUuid;
        public static String serverId;
    }
}
