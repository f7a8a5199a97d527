package com.eldabex.etc.android.activity.calculator;

import android.text.Editable;

import com.eldabex.etc.utils.SimpleTextWatcher;

/**
 * Watches the loan term in years of the early-repayment form; the form is worked out by its calculate button.
 */
class TermYearsWatcher extends SimpleTextWatcher {

	final EarlyRepaymentFragment owner;

	TermYearsWatcher(EarlyRepaymentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.update();
	}
}
