/*
 * Passes every keypad change straight to PwdKeyboardManager.onKeyInput, which posts the display
 * update to the UI thread.
 */
package com.eldabex.basic.android.widget.keyboard;

/**
 * Forwards keypad input to the keyboard manager.
 */
class KeypadWatcherDelegate implements KeypadWatcher {

	final PwdKeyboardManager ctrl;

	KeypadWatcherDelegate(PwdKeyboardManager keyboardCtrl) {
		ctrl = keyboardCtrl;

	}

	@Override
	public void onPasswordChanged(StringBuffer keystr, boolean isOkDown) {

		ctrl.onKeyInput(keystr, isOkDown);

	}
}
