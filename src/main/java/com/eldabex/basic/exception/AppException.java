package com.eldabex.basic.exception;

/**
 * The app's own failure, with a message for the user (e.g. no SD card).
 */
public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }
}
