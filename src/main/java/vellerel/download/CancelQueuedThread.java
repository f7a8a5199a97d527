/*
 * When run, passes error code -100 to the download callback reached through the handler's owner's
 * downloader, and skips the call if that callback is null.
 */
package vellerel.download;

class CancelQueuedThread extends Thread
{
    final ControlHandler handler;

    CancelQueuedThread( ControlHandler contrlHandler )
    {
        handler = contrlHandler;
    }

    @Override
    public void run()
    {
        if (handler.owner.downloader.downloadCallback != null)
        {
            handler.owner.downloader.downloadCallback.onError(-100);
        }
    }
}
