/*
 * When run, passes error code -1 to the downloader's callback, or does nothing if no callback is
 * set.
 */
package vellerel.download;

class Notify1Thread extends Thread {
   final BluetoothDownloader downloader;

   Notify1Thread(BluetoothDownloader downloader) {
      this.downloader = downloader;
   }

   @Override
   public void run() {
      if(downloader.downloadCallback != null) {
         downloader.downloadCallback.onError(-1);
      }

   }
}
