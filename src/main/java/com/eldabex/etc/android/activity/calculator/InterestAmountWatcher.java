package com.eldabex.etc.android.activity.calculator;

import android.text.Editable;

import com.eldabex.etc.android.activity.calculator.format.ViewTextFormatter;
import com.eldabex.etc.utils.SimpleTextWatcher;

/**
 * Keeps the amount field a grouped yuan amount and recomputes the principal with interest.
 */
class InterestAmountWatcher extends SimpleTextWatcher {

	final InterestFragment owner;

	InterestAmountWatcher(InterestFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		ViewTextFormatter.limitDigits(owner.amountEdit, 9);
		owner.refreshSummary();
	}
}
