/*
 * Reports error code -9 to the outer manager's currentCallback, reached through the session, on
 * its own thread, if a callback is set.
 */
package bluetooth.comm;

class NotifyCode9Thread extends Thread {
   final CommChannelHolder session;

   NotifyCode9Thread(final CommChannelHolder session) {
      this.session = session;
   }

   public void run() {
      if(this.session.manager.outer.currentCallback != null) {
         this.session.manager.outer.currentCallback.onError(-9);
      }

   }
}
