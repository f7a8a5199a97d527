/*
 * Applies one keypad update on the UI thread. It shows the decrypted text, or stars when encrypted
 * is set, in the bound view; otherwise it passes the text with jsParam to the named JavaScript
 * callback. When input ends it removes the keyboard window.
 */
package com.eldabex.basic.android.widget.keyboard;

import android.widget.EditText;
import android.widget.TextView;

/*
 *           class UpdateInputTask
 *      
 *        更新按钮输入的值显示
 */
class UpdateInputTask implements Runnable {

	final StringBuffer s;

	final PwdKeyboardManager ctrl;

	final boolean end;

	/**
	 * @param ctrl
	 */
	UpdateInputTask(PwdKeyboardManager ctrl, StringBuffer s,boolean end) {
		this.s = s;
		this.ctrl = ctrl;
		this.end = end;
	}

	@Override
	public void run() {
		if (ctrl.bindTarget && ctrl.targetView != null) {

			// EditText is tested first because it is a subclass of TextView.
			if (ctrl.targetView instanceof EditText) {
				if (ctrl.encrypted) {
					String encrstr = PwdKeyboardManager.maskText(PasswordCipher
							.decryptReversed(s.toString()).toString());
					
					((EditText) ctrl.targetView).setText(encrstr);
				} else {
					((EditText) ctrl.targetView).setText(PasswordCipher
							.decryptReversed(s.toString()));
				}

			} else if (ctrl.targetView instanceof TextView) {

				if (ctrl.encrypted) {
					((TextView) ctrl.targetView).setText(PwdKeyboardManager
							.maskText(PasswordCipher
									.decryptReversed(s.toString()).toString()));
				} else {
					((TextView) ctrl.targetView).setText(PasswordCipher
							.decryptReversed(s.toString()));
				}
			}
		} else {
			// No callback is made on end or without a handler; the value and jsParam are quoted,
			// so callback f, text 12 and param p give javascript:f('12','p').
			if (!end&&ctrl.handler != null) {
				// 触发js回调
				if (ctrl.encrypted) {
					ctrl.webView.loadUrl("javascript:" + ctrl.jsCallback + "('"
							+ PwdKeyboardManager.maskText(PasswordCipher
									.decryptReversed(s.toString()).toString())
							+ "','" + ctrl.jsParam + "')");
				} else {
					String substring = PasswordCipher.decryptReversed(s.toString()).toString();
					ctrl.webView.loadUrl("javascript:" + ctrl.jsCallback + "('"
							+substring+ "','" + ctrl.jsParam + "')");
				}
			}
		}
		if (end) {
			ctrl.windowManager.removeView(ctrl.keyboardView);
			// Lets dismiss() know the view is already gone.
			ctrl.dismissed = true;
		}
	}
}
