/*
 * Runnable that forwards one progress update, the current and total counts for the given request,
 * to the handler, tagged with the owner's id.
 */
package com.eldabex.sdk.base.login.callback;

class ProgressTask implements Runnable {

    final Call owner;
    final ResponseHandler handler;
    final Request request;
    final int current;
    final int total;

    ProgressTask(Call owner, ResponseHandler handler, Request request, int current, int total) {
        this.owner = owner;
        this.handler = handler;
        this.request = request;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        handler.onProgress(request, current, total, owner.id);
    }
}
