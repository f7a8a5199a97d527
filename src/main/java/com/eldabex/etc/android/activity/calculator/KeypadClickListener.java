/*
 * Routes keypad button clicks to the owning KeypadFragment, and ignores every click while no
 * target field is set.
 */
package com.eldabex.etc.android.activity.calculator;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

class KeypadClickListener implements OnClickListener {

	final KeypadFragment owner;

	KeypadClickListener(KeypadFragment keypadFragment) {
		owner = keypadFragment;
	}

	@Override
	public void onClick(View v) {
		if (owner.targetEdit == null) {
			return;
		}
		int id = v.getId();
		int i = 0;
		String text = null;
		// The first 12 ids are the digit, extra and dot keys, and their label text is inserted.
		// Indexes 12 and 13, clear and backspace, fall through to the switch below.
		for (i = 0; i < 12; i++) {
			if (id == owner.keypadIds[i]) {
				Button button = owner.keypadButtons[i];
				text = button.getText().toString();
				owner.insertText(text);
				return;
			}
		}
		switch (id) {
		case R.id.calculator_clear:// 清除键
			owner.clearText();
			break;
		case R.id.calculator_backspace:// 退格键
			owner.deleteChar();
			break;
		}

	}

}
