package vellerel.download;

/**
 * Reports error -5 (a file frame could not be sent) to the callback off the caller's thread.
 */
class Notify5Thread extends Thread {
   final BluetoothDownloader downloader;

   Notify5Thread(BluetoothDownloader downloader) {
      this.downloader = downloader;
   }

   @Override
   public void run() {
      if(downloader.downloadCallback != null) {
         downloader.downloadCallback.onError(-5);
      }
   }
}
