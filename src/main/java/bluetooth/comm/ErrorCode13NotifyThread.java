/*
 * When run, reports -13 to the owner's currentCallback, and does nothing when no current callback
 * is set.
 */
package bluetooth.comm;

class ErrorCode13NotifyThread extends Thread {
    final BluetoothCommManager2 owner;

    ErrorCode13NotifyThread(BluetoothCommManager2 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.currentCallback != null) {
            this.owner.currentCallback.onError(-13);
        }
    }
}
