/*
 * Its run method sends error code -3 to the downloader's callback, provided a callback is set.
 */
package vellerel.download;

class Notify3hThread extends Thread {
   final BluetoothDownloader downloader;

   Notify3hThread(BluetoothDownloader downloader) {
      this.downloader = downloader;
   }

   @Override
   public void run() {
      if(downloader.downloadCallback != null) {
         downloader.downloadCallback.onError(-3);
      }

   }
}
