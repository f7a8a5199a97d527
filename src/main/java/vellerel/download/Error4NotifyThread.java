/*
 * When run, passes error code -4 to the downloader's current callback, not its download callback,
 * and skips the call if it is null.
 */
package vellerel.download;

class Error4NotifyThread extends Thread
{
    final BluetoothDownloader downloader;

    Error4NotifyThread( BluetoothDownloader btdown )
    {
        downloader = btdown;
    }

    @Override
    public void run()
    {
        if (downloader.currentCallback != null)
        {
            downloader.currentCallback.onError(-4);
        }
    }
}
