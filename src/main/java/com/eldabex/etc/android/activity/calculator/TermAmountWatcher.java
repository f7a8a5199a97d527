package com.eldabex.etc.android.activity.calculator;

import android.text.Editable;

import com.eldabex.etc.android.activity.calculator.format.ViewTextFormatter;
import com.eldabex.etc.utils.SimpleTextWatcher;

/**
 * Keeps the monthly amount a grouped yuan amount and recomputes the savings plan.
 */
class TermAmountWatcher extends SimpleTextWatcher {

	final TermDepositFragment owner;

	TermAmountWatcher(TermDepositFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		ViewTextFormatter.limitDigits(owner.amountEdit, 9);
		owner.refreshSummary();
	}
}
