/*
 * Makes whichever input view changes focus the keypad's target, looking it up by id in the owning
 * activity. It runs both when focus is gained and when it is lost, since hasFocus is never read.
 */
package com.eldabex.etc.android.activity.calculator;

import android.app.Activity;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

class EditTextFocusListener implements OnFocusChangeListener {

	final KeypadFragment owner;

	EditTextFocusListener(KeypadFragment keypadFragment) {
		owner = keypadFragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 焦点改变时，将当前输入框作为目标输入框
		Activity activity = (Activity) owner.context;
		EditText editText = (EditText) activity.findViewById(v.getId());
		owner.setTargetEdit(editText);
	}

}
