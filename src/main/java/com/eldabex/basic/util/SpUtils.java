package com.eldabex.basic.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the same preferences file as the SDK's PreferenceStore, so both read
 * one value under one key (e.g. the server address "sp_ip").
 */
public class SpUtils {
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("SP_NAME_1", Context.MODE_PRIVATE);
    }

    /** The settings of the context's application (the platform keeps one copy of them). */
    public static SpUtils getInstance(Context context) {
        return new SpUtils(context);
    }

    public SharedPreferences getSp() {
        return sp;
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    /** Empty when the key was never set. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
