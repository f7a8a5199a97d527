/*
 * Writes Android error and debug log lines only when the dispatcher's config has debug on. A
 * String tag is used as it is, and a Class or any other object gives its simple class name.
 */
package com.eldabex.sdk.base.login.callback;

import android.util.Log;

final class HttpLogger {

    private static String tagOf(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        } else if (tag instanceof Class<?>) {
            Class<?> classTag = (Class<?>) tag;
            return classTag.getSimpleName();
        }
        return tag.getClass().getSimpleName();
    }

    public static void logError(Object tag, String message, Object... args) {
        if (!ResultDispatcher.getInstance().getConfig().debug) {
            return;
        }
        Log.e(tagOf(tag), format(message, args));
    }

    private static String format(String message, Object... args) {
        // With no arguments the message is left untouched, so a literal percent sign in it cannot
        // make the formatter throw.
        if (args != null && args.length > 0) {
            message = String.format(message, args);
        }
        return message;
    }


    public static void logDebug(Object tag, String message, Object... args) {
        if (!ResultDispatcher.getInstance().getConfig().debug) {
            return;
        }
        Log.d(tagOf(tag), format(message, args));
    }
}
