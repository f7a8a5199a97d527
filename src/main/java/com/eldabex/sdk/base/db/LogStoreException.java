package com.eldabex.sdk.base.db;

public class LogStoreException extends Exception {
    public LogStoreException(String message) {
        super(message);
    }

    public LogStoreException(Throwable cause) {
        super(cause);
    }
}
