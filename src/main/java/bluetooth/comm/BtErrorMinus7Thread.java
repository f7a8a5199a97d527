/*
 * When started, reports error -7 to the manager's downloadCallback on its own thread; does nothing
 * if no callback is set.
 */
package bluetooth.comm;

class BtErrorMinus7Thread extends Thread {
	final BluetoothCommManager manager;

	BtErrorMinus7Thread(BluetoothCommManager manager) {
        super();
        this.manager = manager;
    }
    @Override
    public void run() {
        if(this.manager.downloadCallback!= null) {
            this.manager.downloadCallback.onError(-7);
        }
     }
 }
