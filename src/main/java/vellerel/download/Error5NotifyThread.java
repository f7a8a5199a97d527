/*
 * When run, passes error code -5 to the downloader's current callback, not its download callback,
 * and skips the call if it is null.
 */
package vellerel.download;

class Error5NotifyThread extends Thread
{
    final BluetoothDownloader downloader;

    Error5NotifyThread( BluetoothDownloader btdown )
    {
        downloader = btdown;
    }

    @Override
    public void run()
    {
        if (downloader.currentCallback != null)
        {
            downloader.currentCallback.onError(-5);
        }
    }
}
