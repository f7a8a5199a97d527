/*
 * Thread that passes result -100 to the manager's currentCallback, checking for null first, just
 * as ErrorCode100Notifier does.
 */
package bluetooth.comm;

class ErrorCode100NotifierB extends Thread {
	final BluetoothCommManager2 manager;

	ErrorCode100NotifierB(
			BluetoothCommManager2 paramBluetoothCommManager2) {
		super();
		manager = paramBluetoothCommManager2;
	}

	@Override
	public void run() {
		if (manager.currentCallback != null) {
			manager.currentCallback.onResult(-100);
		}
	}
}
