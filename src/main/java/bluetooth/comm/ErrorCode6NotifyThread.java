/*
 * When run, reports -6 to the owner's downloadCallback, and does nothing when no download callback
 * is set.
 */
package bluetooth.comm;

class ErrorCode6NotifyThread extends Thread {
    final BluetoothCommManager3 owner;

    ErrorCode6NotifyThread(BluetoothCommManager3 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.downloadCallback != null) {
            this.owner.downloadCallback.onError(-6);
        }
    }
}
