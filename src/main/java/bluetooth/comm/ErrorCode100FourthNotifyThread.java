/*
 * When run, reports -100 to the owner's currentCallback, and does nothing if no current callback
 * is set.
 */
package bluetooth.comm;

class ErrorCode100FourthNotifyThread extends Thread {
    final BluetoothCommManager2 owner;

    ErrorCode100FourthNotifyThread(BluetoothCommManager2 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.currentCallback != null) {
            this.owner.currentCallback.onError(-100);
        }
    }
}
