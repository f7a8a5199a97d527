/*
 * When run, passes error code -8 to the download callback reached through the handler's owner's
 * downloader, exactly as the notify variant does, and skips it if null.
 */
package vellerel.download;

class Error8RetryThread extends Thread
{
    final ControlHandler handler;

    Error8RetryThread( ControlHandler contrlHandler )
    {
        handler = contrlHandler;
    }

    @Override
    public void run()
    {
        if (handler.owner.downloader.downloadCallback != null)
        {
            handler.owner.downloader.downloadCallback.onError(-8);
        }
    }
}
