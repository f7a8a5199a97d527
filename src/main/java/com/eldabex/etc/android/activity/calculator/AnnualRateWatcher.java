package com.eldabex.etc.android.activity.calculator;

import android.text.Editable;

import com.eldabex.etc.utils.SimpleTextWatcher;

/**
 * Watches the annual rate of the early-repayment form; the form is worked out by its calculate button.
 */
class AnnualRateWatcher extends SimpleTextWatcher {

	final EarlyRepaymentFragment owner;

	AnnualRateWatcher(EarlyRepaymentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.update();
	}
}
