/*
 * When run, passes error code -9 to the download callback reached through the handler's owner's
 * downloader, exactly as the notify variant does, and skips it if null.
 */
package vellerel.download;

class Error9RetryThread extends Thread
{
    final ControlHandler handler;

    Error9RetryThread(ControlHandler cntrlHandler)
    {
        handler = cntrlHandler;
    }

    @Override
    public void run()
    {
        if (handler.owner.downloader.downloadCallback != null)
        {
            handler.owner.downloader.downloadCallback.onError(-9);
        }
    }
}
