/*
 * Reports error code -3 to the manager's currentCallback on its own thread, if a callback is set
 * when it runs.
 */
package bluetooth.comm;

class NotifyCode3BThread extends Thread {
   final BluetoothCommManager2 manager;

   NotifyCode3BThread(final BluetoothCommManager2 manager) {
      this.manager = manager;
   }

   public void run() {
      if(this.manager.currentCallback != null) {
         this.manager.currentCallback.onError(-3);
      }

   }
}
