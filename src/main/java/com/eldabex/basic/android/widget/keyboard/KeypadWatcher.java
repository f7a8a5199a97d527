/*
 * Callback that receives the keypad's current ciphertext and whether input has ended.
 */
package com.eldabex.basic.android.widget.keyboard;

public interface KeypadWatcher {
	public void onPasswordChanged(StringBuffer keystr, boolean isOkDown);
}
