package com.eldabex.sdk.base.http;

/**
 * The application's handler for errors that no single request can deal with, such as an expired
 * session.
 */
public interface ErrorHandler {
    void handle();
}
