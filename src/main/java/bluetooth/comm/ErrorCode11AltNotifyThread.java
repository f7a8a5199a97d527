/*
 * When run, calls onTimeout on the callback reached through owner.owner.manager; the call is
 * skipped if that callback is null.
 */
package bluetooth.comm;

class ErrorCode11AltNotifyThread extends Thread {
    final CtrlMessageHandler owner;

    ErrorCode11AltNotifyThread(CtrlMessageHandler outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.owner.manager.callback != null) {
            this.owner.owner.manager.callback.onTimeout();
        }
    }
}
