/*
 * Runnable that, when run, calls onStop on the lifecycleListener of the handler's reader.
 */
package app.reader.callback;

class ScannerStopTask implements Runnable {

	final AbstractReader.MessageHandler owner;

	ScannerStopTask(AbstractReader.MessageHandler handler) {
		owner = handler;
	}

	@Override
	public void run() {
		owner.reader.lifecycleListener.onStop();
	}

}
