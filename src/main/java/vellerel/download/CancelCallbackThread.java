/*
 * When run, passes error code -100 to the downloader's download callback, reading that field at
 * run time and doing nothing if it is null.
 */
package vellerel.download;

class CancelCallbackThread extends Thread
{
    final BluetoothDownloader downloader;

    CancelCallbackThread( BluetoothDownloader bluethDownloaderObj )
    {
        downloader = bluethDownloaderObj;
    }

    @Override
    public void run()
    {
        if (downloader.downloadCallback != null)
        {
            downloader.downloadCallback.onError(-100);
        }
    }
}
