/*
 * When run, reports -11 to the downloadCallback reached through owner.owner.outer, and does
 * nothing if that download callback is null.
 */
package bluetooth.comm;

class ErrorCode11ChannelNotifyThread extends Thread {
    final CtrlThreadHandler owner;

    ErrorCode11ChannelNotifyThread(CtrlThreadHandler outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.owner.outer.downloadCallback != null) {
            this.owner.owner.outer.downloadCallback.onError(-11);
        }
    }
}
