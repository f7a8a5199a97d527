/*
 * Reads and writes string values in one private SharedPreferences file through static methods,
 * each of which opens that file with the context stored once by setAppContext.
 */
package com.eldabex.sdk.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    /**
     * Null until setAppContext runs, so any put or get called before that throws
     * NullPointerException.
     */
    private static Context appContext;

    public static void setAppContext(Context ctx) {
        appContext = ctx;
    }


    public static boolean putString(String key, String content) {
        SharedPreferences.Editor ed;
        SharedPreferences sp = appContext
                .getSharedPreferences("SP_NAME_1", Context.MODE_PRIVATE);
        ed = sp.edit();
        ed.putString(key, content);
        // commit blocks the calling thread until the write is on disk, so a getString right after
        // sees the new value.
        ed.commit();
        return true;
    }




    public static String getString(String key) {
        SharedPreferences sp = appContext
                .getSharedPreferences("SP_NAME_1", Context.MODE_PRIVATE);

        // Null when the key was never stored.
        return sp.getString(key, null);
    }



    public static String getStringOrDefault(String key, String defValue) {
        SharedPreferences sp = appContext
                .getSharedPreferences("SP_NAME_1", Context.MODE_PRIVATE);


        return sp.getString(key, defValue);
    }

}
