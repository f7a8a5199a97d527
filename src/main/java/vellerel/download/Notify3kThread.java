/*
 * When run, passes error code -3 to the downloader's callback, or does nothing if no callback is
 * set.
 */
package vellerel.download;

class Notify3kThread extends Thread {
   final BluetoothDownloader downloader;

   Notify3kThread(BluetoothDownloader downloader) {
      this.downloader = downloader;
   }

   @Override
   public void run() {
      if(downloader.downloadCallback != null) {
         downloader.downloadCallback.onError(-3);
      }

   }
}
