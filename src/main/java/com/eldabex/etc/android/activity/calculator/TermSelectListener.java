/*
 * Handles a term choice in InterestFragment's dialog. It sets the fragment's termMonths, shows the
 * term text in calculator_check_result, writes the matching rate into rateEdit and then cancels
 * the dialog.
 */
package com.eldabex.etc.android.activity.calculator;

import android.app.AlertDialog;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

class TermSelectListener implements OnCheckedChangeListener {

	final AlertDialog dialog;

	final InterestFragment owner;

	TermSelectListener(InterestFragment interestFragment, AlertDialog alertDialog) {
		owner = interestFragment;
		dialog = alertDialog;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		TextView textView = (TextView) owner.rootView
				.findViewById(R.id.calculator_check_result);

		// calculator_one_month sets 3 months at 1.35, and calculator_six_month sets 12 months at
		// 1.75. Both the three-year and five-year choices use 2.75.
		if (checkedId == R.id.calculator_one_month) {
			owner.termMonths = 3;
			textView.setText("三个月");
			owner.rateEdit.setText("1.35");
		} else if (checkedId == R.id.calculator_three_month) {
			owner.termMonths = 6;
			textView.setText("半年");
			owner.rateEdit.setText("1.55");
		} else if (checkedId == R.id.calculator_six_month) {
			owner.termMonths = 12;
			textView.setText("一年");
			owner.rateEdit.setText("1.75");
		} else if (checkedId == R.id.calculator_two_year) {
			owner.termMonths = 24;
			textView.setText("二年");
			owner.rateEdit.setText("2.25");
		} else if (checkedId == R.id.calculator_three_year) {
			owner.termMonths = 36;
			textView.setText("三年");
			owner.rateEdit.setText("2.75");
		} else if (checkedId == R.id.calculator_five_year) {
			owner.termMonths = 60;
			textView.setText("五年");
			owner.rateEdit.setText("2.75");
		}
		// An unmatched id changes nothing, but the dialog is still closed.
		dialog.cancel();
	}

}
