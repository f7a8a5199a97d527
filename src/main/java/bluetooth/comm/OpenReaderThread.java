package bluetooth.comm;

/*
*线程类
*
*
* */
class OpenReaderThread extends Thread {
   final BluetoothCommManager controller;

   OpenReaderThread(final BluetoothCommManager controller) {
      this.controller = controller;
   }

   /**
    * Opens connectSignal only after setup finishes, so waiters see the completed result.
    */
   public void run() {
      this.controller.setupThread.execute();
      this.controller.connectSignal.open();
   }
}
