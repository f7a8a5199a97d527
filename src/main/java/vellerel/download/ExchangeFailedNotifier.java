package vellerel.download;

/**
 * Reports error -11 (the link is gone) when a frame finds no exchange thread to write to.
 */
class ExchangeFailedNotifier extends Thread {
   final BluetoothDownloader downloader;

   ExchangeFailedNotifier(BluetoothDownloader downloader) {
      this.downloader = downloader;
   }

   @Override
   public void run() {
      if(downloader.downloadCallback != null) {
         downloader.downloadCallback.onError(-11);
      }
   }
}
