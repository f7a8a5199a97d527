package com.valravex.imateinterface;

/**
 * Callback for changes in the reader's working state.
 */
public interface StatusListener {
	/**
	 * Reader工作状态变化回调函数
	 * @param state Reader的工作状态
	 */
	public void onStatus(int state);
}
