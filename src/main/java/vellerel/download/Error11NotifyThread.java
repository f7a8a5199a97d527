/*
 * When run, passes error code -11 to the download callback reached through the handler's owner's
 * downloader, and skips the call if that callback is null.
 */
package vellerel.download;

class Error11NotifyThread extends Thread
{
    final ControlHandler handler;

    Error11NotifyThread(ControlHandler cntrlHandler)
    {
        handler = cntrlHandler;
    }

    @Override
    public void run()
    {
        if (handler.owner.downloader.downloadCallback != null)
        {
            handler.owner.downloader.downloadCallback.onError(-11);
        }
    }
}
