/*
 * When run, reports onStatus(lastFrameIndex + 1, lastFrameTotal) to the download callback if one
 * is set. For example, index 4 with total 10 is reported as (5, 10).
 */
package vellerel.download;

class ProgressUpdateThread extends Thread
{
    final BluetoothDownloader downloader;

    ProgressUpdateThread( BluetoothDownloader btdown )
    {
        downloader = btdown;
    }

    @Override
    public void run()
    {
        if (downloader.downloadCallback != null)
        {
            int lastIndex = downloader.lastFrameIndex;
            int lastTotal = downloader.lastFrameTotal;
            downloader.downloadCallback.onStatus(lastIndex + 1, lastTotal);
        }
    }
}
