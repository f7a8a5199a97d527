/*
 * Takes over touch handling for input fields so that text comes only from the custom keypad. A
 * press focuses the touched field, moves the cursor to the end and makes the field the keypad
 * target; a release hides the system keyboard.
 */
package com.eldabex.etc.android.activity.calculator;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class EditTextTouchListener implements OnTouchListener {

	final KeypadFragment owner;

	EditTextTouchListener(KeypadFragment keypadFragment) {
		owner = keypadFragment;
	}

	/**
	 * 输入框触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof EditText) {
			// 将当前选中输入框作为目标输入框
			owner.targetEdit = (EditText) v;
		}
		if (owner.targetEdit != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				owner.targetEdit.requestFocus();
				Editable editable = owner.targetEdit.getText();
				Selection.setSelection(editable, editable.length());
				((CalculatorMainActivity) owner.context).homeFragment.setTargetEdit(owner.targetEdit);
			}
			// 禁止系统键盘调起
			if (event.getAction() == MotionEvent.ACTION_UP) {
				InputMethodManager inputMethodManager = (InputMethodManager) owner.context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						owner.targetEdit.getWindowToken(), 0);
			}
		}
		// Returning true consumes every event, even when no target is set, so the field's own
		// touch handling never runs.
		return true;
	}
}
