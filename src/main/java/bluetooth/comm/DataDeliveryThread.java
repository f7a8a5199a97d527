/*
 * Hands one received byte array to the outer callback's onReceive on its own thread, skipping the
 * call if no callback is set when the thread runs.
 */
package bluetooth.comm;

class DataDeliveryThread extends Thread {
   private final byte[] data;
   final CommChannelHolder session;

   DataDeliveryThread(final CommChannelHolder session, final byte[] data) {
      this.session = session;
      this.data = data;
   }

   public void run() {
      if(this.session.manager.outer.callback != null) {
         this.session.manager.outer.callback.onReceive(this.data);
      }

   }
}
