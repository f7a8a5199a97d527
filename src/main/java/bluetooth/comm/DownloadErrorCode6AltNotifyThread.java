/*
 * When run, reports error code -6 to the owner's downloadCallback; nothing is reported if no
 * download callback is registered.
 */
package bluetooth.comm;

class DownloadErrorCode6AltNotifyThread extends Thread {
    final BluetoothCommManager2 owner;

    DownloadErrorCode6AltNotifyThread(BluetoothCommManager2 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.downloadCallback != null) {
            this.owner.downloadCallback.onError(-6);
        }
    }
}
