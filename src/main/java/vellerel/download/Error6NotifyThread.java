/*
 * When run, passes error code -6 to the downloader's current callback, not its download callback,
 * and skips the call if it is null.
 */
package vellerel.download;

class Error6NotifyThread extends Thread
{
    final BluetoothDownloader downloader;

    Error6NotifyThread( BluetoothDownloader btdown )
    {
        downloader = btdown;
    }

    @Override
    public void run()
    {
        if (downloader.currentCallback != null)
        {
            downloader.currentCallback.onError(-6);
        }
    }
}
