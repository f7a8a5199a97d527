/*
 * When run, passes error code -9 to the download callback reached through the handler's owner's
 * downloader, and skips the call if that callback is null.
 */
package vellerel.download;

class Error9NotifyThread extends Thread
{
    final ControlHandler handler;

    Error9NotifyThread( ControlHandler contrlHandler )
    {
        handler = contrlHandler;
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
