package com.eldabex.etc.android.activity.calculator;

import android.text.Editable;

import com.eldabex.etc.utils.SimpleTextWatcher;

/**
 * Watches the prepayment amount of the early-repayment form; the form is worked out by its calculate button.
 */
class PrepayAmountWatcher extends SimpleTextWatcher {

	final EarlyRepaymentFragment owner;

	PrepayAmountWatcher(EarlyRepaymentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.update();
	}
}
