package app.reader.callback;

import app.emv.model.TerminalFlags;

/**
 * Triggered when terminal configuration is available.
 */
public interface ConfigListener extends ReaderCallback {

	/**
	 * @param config current terminal flags and settings.
	 */
	void onConfig(TerminalFlags config);

}
