package app.reader.callback;

/**
 * Triggered when card information or type is determined.
 */
public interface CardInfoListener extends ReaderCallback {

	/**
	 * @param info card information.
	 */
	void onCardInfo(BatteryLevel info);

}
