/*
 * When run, reports progress to the download callback as lastFrameIndex + 1 + lastFrameTotal out
 * of totalFrames, reading all three fields at run time. For example, index 4, lastTotal 10 and
 * totalFrames 50 give onStatus(15, 50).
 */
package vellerel.download;

class ProgressNotifyThread extends Thread
{
    final BluetoothDownloader downloader;

    ProgressNotifyThread( BluetoothDownloader btdown )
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
            int totalFrames = downloader.totalFrames;
            downloader.downloadCallback.onStatus(lastIndex + 1 + lastTotal, totalFrames);
        }
    }
}
