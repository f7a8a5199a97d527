/*
 * Wraps a single dispatcher deliver call, with a stored context and checksum flag, in a Runnable
 * so that it can run later on another thread.
 */
package com.eldabex.sdk.base.login.callback;

class DeliverTask implements Runnable {

    final ResultDispatcher dispatcher;
    final Object context;
    final boolean checksum;

    DeliverTask(ResultDispatcher dispatcher, Object context, boolean checksum) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.checksum = checksum;
    }

    @Override
    public void run() {
        dispatcher.deliver(context, checksum);
    }
}
