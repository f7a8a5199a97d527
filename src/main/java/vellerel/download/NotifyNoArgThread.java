/*
 * When run, calls onClose on the downloader's callback, or does nothing if no callback is set.
 */
package vellerel.download;

class NotifyNoArgThread extends Thread {
   final BluetoothDownloader downloader;

   NotifyNoArgThread(BluetoothDownloader downloader) {
      this.downloader = downloader;
   }

   @Override
   public void run() {
      if(downloader.downloadCallback != null) {
         downloader.downloadCallback.onClose();
      }

   }
}
