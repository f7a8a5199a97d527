package app.reader.callback;

/**
 * Triggered when exiting an operation.
 */
public interface ExitListener extends ReaderCallback {

	/**
	 * Called with no arguments on exit.
	 */
	void onExit();

}
