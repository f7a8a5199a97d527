package app.reader.callback;

/**
 * Triggered when operation is approved.
 */
public interface ApprovalListener extends ReaderCallback {

	/**
	 * Called with no arguments on approval.
	 */
	void onApproval();

}
