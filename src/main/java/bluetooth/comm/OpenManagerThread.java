/*
 * Runs connectThread.execute() on this thread and opens ackCondition2 only after it returns,
 * releasing whatever waits on it.
 */
package bluetooth.comm;

class OpenManagerThread extends Thread {
   final BluetoothCommManager2 manager;

   OpenManagerThread(final BluetoothCommManager2 manager) {
      this.manager = manager;
   }

   public void run() {
      this.manager.connectThread.execute();

      this.manager.ackCondition2.open();
   }
}
