/*
 * When run, reports -11 to the currentCallback reached through owner.manager.outer; a null
 * callback makes the run a no-op.
 */
package bluetooth.comm;

class ErrorCode11NotifyThread extends Thread {
    final CommChannelHolder owner;

    ErrorCode11NotifyThread(CommChannelHolder outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.manager.outer.currentCallback != null) {
            this.owner.manager.outer.currentCallback.onError(-11);
        }
    }
}
