/*
 * Abstract listener declaring start and finish hooks, each of which receives the Request.
 */
package com.eldabex.sdk.base.login.callback;

public abstract class TransferListener {

    public TransferListener() {
    }

    public abstract void onStart(Request request);

    public abstract void onFinish(Request request);
}
