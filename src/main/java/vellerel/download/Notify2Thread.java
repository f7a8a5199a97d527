/*
 * When run, passes error code -2 to the downloader's callback, or does nothing if no callback is
 * set.
 */
package vellerel.download;

class Notify2Thread extends Thread {
   final BluetoothDownloader downloader;

   Notify2Thread(BluetoothDownloader downloader) {
      this.downloader = downloader;
   }

   @Override
   public void run() {
      if(downloader.downloadCallback != null) {
         downloader.downloadCallback.onError(-2);
      }

   }
}
