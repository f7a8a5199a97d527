/*
 * When run, reports -100 to the currentCallback reached through owner.manager.outer; the call is
 * skipped while that callback is null.
 */
package bluetooth.comm;

class ErrorCode100FifthNotifyThread extends Thread {
    final CommChannelHolder owner;

    ErrorCode100FifthNotifyThread(CommChannelHolder outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.manager.outer.currentCallback != null) {
            this.owner.manager.outer.currentCallback.onError(-100);
        }
    }
}
