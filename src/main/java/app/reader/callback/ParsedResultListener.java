package app.reader.callback;

import app.emv.model.TransactionInfo;

/**
 * Triggered when a parsed result is available.
 */
public interface ParsedResultListener extends ReaderCallback {

	/**
	 * @param info parsed transaction info.
	 */
	void onParsedResult(TransactionInfo info);

}
