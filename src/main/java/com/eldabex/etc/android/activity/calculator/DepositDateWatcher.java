package com.eldabex.etc.android.activity.calculator;

import android.text.Editable;

import com.eldabex.etc.utils.SimpleTextWatcher;

/**
 * Recomputes the deposit's interest when either of its dates changes.
 */
class DepositDateWatcher extends SimpleTextWatcher {

	final DepositAmountFragment owner;

	DepositDateWatcher(DepositAmountFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.applyCheckedState(owner.selectedOption);
	}
}
