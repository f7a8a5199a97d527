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
    * Closes the setup socket, then opens connectSignal so the waiting open can go on.
    */
   public void run() {
      this.controller.setupThread.cancel3();
      this.controller.connectSignal.open();
   }
}
