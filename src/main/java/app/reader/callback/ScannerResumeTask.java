/*
 * Runnable that, when run, calls onStart on the lifecycleListener of the handler's reader.
 */
package app.reader.callback;

class ScannerResumeTask implements Runnable {

	final AbstractReader.MessageHandler owner;

	ScannerResumeTask(AbstractReader.MessageHandler handler) {
		owner = handler;
	}

	@Override
	public void run() {
		owner.reader.lifecycleListener.onStart();
	}

}
