package com.eldabex.sdk.base.http;

/**
 * Holds the application's ErrorHandler; without one, such errors are only dropped.
 */
public class ErrorHandler2 {
    private static ErrorHandler errorHandler;

    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    public static void handle() {
        if (errorHandler != null) {
            errorHandler.handle();
        }
    }
}
