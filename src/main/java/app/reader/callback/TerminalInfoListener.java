package app.reader.callback;

import app.emv.model.DeviceCapability;

/**
 * Triggered when terminal/device support capability information is available.
 */
public interface TerminalInfoListener extends ReaderCallback {

	/**
	 * @param info device capability descriptor.
	 */
	void onTerminalInfo(DeviceCapability info);

}
