package com.eldabex.etc.android.activity.calculator;

import android.text.Editable;

import com.eldabex.etc.android.activity.calculator.format.ViewTextFormatter;
import com.eldabex.etc.utils.SimpleTextWatcher;

/**
 * Keeps the rate field a valid percentage and recomputes the savings plan.
 */
class TermRateWatcher extends SimpleTextWatcher {

	final TermDepositFragment owner;

	TermRateWatcher(TermDepositFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		ViewTextFormatter.validateRateInput(owner.rateEdit);
		owner.refreshSummary();
	}
}
