/*
 * When started, reports error -16 to the manager's currentCallback on its own thread; does nothing
 * if the callback is null.
 */
package bluetooth.comm;

class CommCode16Thread extends Thread {
    final BluetoothCommManager2 manager;

    CommCode16Thread(BluetoothCommManager2 manager) {
        super();
        this.manager = manager;
    }


    @Override
    public void run() {
       if(this.manager.currentCallback!= null) {
           this.manager.currentCallback.onError(-16);
       }
    }
}
