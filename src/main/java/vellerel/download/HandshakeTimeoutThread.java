/*
 * When run, finds the download callback through the handler's owner's downloader. If the callback
 * is set, it logs a debug line and passes error code -12. If not, it only logs that the callback
 * is null, so the error goes unreported.
 */
package vellerel.download;

class HandshakeTimeoutThread extends Thread
{
    final ControlHandler handler;

    HandshakeTimeoutThread( ControlHandler cntrlHandler )
    {
        handler = cntrlHandler;
    }

    @Override
    public void run()
    {
        if (handler.owner.downloader.downloadCallback != null)
        {
            DeviceLog.debug("acmeDownload", "call download callback--DOWNLOAD_ERROR_HANDSHARK_TIMEOUT");
            handler.owner.downloader.downloadCallback.onError(-12);
        }
        else
        {
            DeviceLog.debug("acmeDownload", "dlCallback==null");
        }
    }
}
