package app.reader.callback;

/**
 * Triggered when track data is available.
 */
public interface TrackDataListener extends ReaderCallback {

	/**
	 * @param data raw track data bytes.
	 */
	void onTrackData(byte[] data);

}
