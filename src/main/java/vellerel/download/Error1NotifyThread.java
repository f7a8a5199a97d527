/*
 * When run, passes error code -1 to the downloader's current callback, not its download callback,
 * and skips the call if it is null.
 */
package vellerel.download;

class Error1NotifyThread extends Thread
{
    final BluetoothDownloader downloader;

    Error1NotifyThread(BluetoothDownloader btdown)
    {
        downloader = btdown;
    }

    @Override
    public void run()
    {
        if (downloader.currentCallback != null)
        {
            downloader.currentCallback.onError(-1);
        }
    }
}
