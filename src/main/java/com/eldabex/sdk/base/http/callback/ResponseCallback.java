package com.eldabex.sdk.base.http.callback;

/**
 * Receives the result of a request on the main thread: the reply parsed to the type the request
 * was created with, or an error code and message.
 */
public abstract class ResponseCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailure(int errCode, String errMessage);
}
