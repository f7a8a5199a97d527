package com.eldabex.etc.android.activity.calculator;

import android.text.Editable;

import com.eldabex.etc.android.activity.calculator.format.ViewTextFormatter;
import com.eldabex.etc.utils.SimpleTextWatcher;

/**
 * Keeps the deposit's amount field a grouped yuan amount and recomputes the interest.
 */
class DepositRateWatcher extends SimpleTextWatcher {

	final DepositAmountFragment owner;

	DepositRateWatcher(DepositAmountFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		ViewTextFormatter.limitDigits(owner.secondAmountEdit, 9);
		owner.applyCheckedState(owner.selectedOption);
	}
}
