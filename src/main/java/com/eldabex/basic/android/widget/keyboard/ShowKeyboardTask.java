/*
 * Runnable for the UI thread that makes the already-added keyboard view visible again.
 */
package com.eldabex.basic.android.widget.keyboard;

import android.view.View;

/*
 *        显示键盘
 */
class ShowKeyboardTask implements Runnable {

	final PwdKeyboardManager ctrl;

	/**
	 * @param ctrl
	 */
	ShowKeyboardTask(PwdKeyboardManager ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void run() {
		ctrl.keyboardView.setVisibility(View.VISIBLE);
	}
}
