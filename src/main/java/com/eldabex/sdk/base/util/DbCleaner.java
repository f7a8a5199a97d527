package com.eldabex.sdk.base.util;

import android.content.Context;

public class DbCleaner {
    /** Deletes every database of the app. */
    public static void clearDatabases(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }
}
