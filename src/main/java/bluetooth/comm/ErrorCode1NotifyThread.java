/*
 * When run, reports -1 to the owner's currentCallback, and does nothing when no current callback
 * is set.
 */
package bluetooth.comm;

class ErrorCode1NotifyThread extends Thread {
    final BluetoothCommManager2 owner;

    ErrorCode1NotifyThread(BluetoothCommManager2 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.currentCallback != null) {
            this.owner.currentCallback.onError(-1);
        }
    }
}
