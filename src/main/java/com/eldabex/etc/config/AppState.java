/*
 * Process-wide mutable state in static fields, reset only when the process restarts.
 */
package com.eldabex.etc.config;

public class AppState {
    public static int state = 0;
    /** Wrong gesture patterns in a row, kept while the app runs; three send the user to the password. */
    public static int gestureErrorCount = 0;
}
