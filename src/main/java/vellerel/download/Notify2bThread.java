/*
 * When run, reports error code -2 to the downloader's callback, skipping the call when the
 * callback is null.
 */
package vellerel.download;

class Notify2bThread extends Thread {
   final BluetoothDownloader downloader;

   Notify2bThread(BluetoothDownloader downloader) {
      this.downloader = downloader;
   }

   @Override
   public void run() {
      if(downloader.downloadCallback != null) {
         downloader.downloadCallback.onError(-2);
      }

   }
}
