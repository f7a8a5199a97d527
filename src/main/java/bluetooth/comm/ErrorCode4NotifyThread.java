/*
 * When run, reports -4 to the owner's currentCallback, and does nothing when no current callback
 * is set.
 */
package bluetooth.comm;

class ErrorCode4NotifyThread extends Thread {
    final BluetoothCommManager2 owner;

    ErrorCode4NotifyThread(BluetoothCommManager2 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.currentCallback != null) {
            this.owner.currentCallback.onError(-4);
        }
    }
}
