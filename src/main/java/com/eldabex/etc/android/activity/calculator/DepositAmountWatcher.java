package com.eldabex.etc.android.activity.calculator;

import android.text.Editable;

import com.eldabex.etc.android.activity.calculator.format.ViewTextFormatter;
import com.eldabex.etc.utils.SimpleTextWatcher;

/**
 * Keeps the deposit's rate field a valid percentage and recomputes the interest.
 */
class DepositAmountWatcher extends SimpleTextWatcher {

	final DepositAmountFragment owner;

	DepositAmountWatcher(DepositAmountFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		ViewTextFormatter.validateRateInput(owner.amountEdit);
		owner.applyCheckedState(owner.selectedOption);
	}
}
