/*
 * When run, passes error code -8 to the download callback reached through the handler's owner's
 * downloader, and skips the call if that callback is null.
 */
package vellerel.download;

class Error8NotifyThread extends Thread
{
    final ControlHandler handler;

    Error8NotifyThread( ControlHandler contrlHandler )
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
