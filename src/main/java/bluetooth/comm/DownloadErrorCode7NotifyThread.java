/*
 * When run, reports error code -7 to the owner's downloadCallback; nothing is reported if no
 * download callback is registered.
 */
package bluetooth.comm;

class DownloadErrorCode7NotifyThread extends Thread {
    final BluetoothCommManager2 owner;

    DownloadErrorCode7NotifyThread(BluetoothCommManager2 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.downloadCallback != null) {
            this.owner.downloadCallback.onError(-7);
        }
    }
}
