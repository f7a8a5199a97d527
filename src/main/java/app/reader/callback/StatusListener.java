package app.reader.callback;

import app.emv.model.StatusInfo;

/**
 * Triggered when device status information is available.
 */
public interface StatusListener extends ReaderCallback {

	/**
	 * @param status device status info.
	 */
	void onStatus(StatusInfo status);

}
