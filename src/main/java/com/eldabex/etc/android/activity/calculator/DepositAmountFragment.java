/*
 * Builds a deposit calculator screen with two date views, two numeric fields and two mutually
 * exclusive check boxes. bindViews wires the fields to the keypad fragment's focus and touch
 * listeners and to text watchers. It must run before refreshDisplay, which writes default values
 * into the views that bindViews looks up. The check boxes pick a mode: each writes its own value
 * into amountEdit, and applyCheckedState recomputes the result into one of two labels while
 * zeroing the other.
 */
package com.eldabex.etc.android.activity.calculator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.eldabex.etc.android.activity.calculator.base.BaseCalculatorFragment;
import com.eldabex.etc.android.activity.calculator.format.AmountCalculator;
import com.eldabex.etc.android.activity.calculator.format.ViewTextFormatter;

@SuppressLint("NewApi")
public class DepositAmountFragment extends BaseCalculatorFragment implements
		CompoundButton.OnCheckedChangeListener {

	private View rootView;
	private TextView confirmButton;
	private TextView resetButton;
	EditText amountEdit;
	EditText secondAmountEdit;
	private TextView rateLabel;
	private TextView interestLabel;
	private CheckBox fixedCheckBox;
	private CheckBox flexibleCheckBox;
	private final double defaultAmount = 50000;
	/**
	 * False for the calculator_regular_radio mode and true for calculator_like_flexible_radio;
	 * applyCheckedState uses it to pick the label that receives the result.
	 */
	boolean selectedOption = false;

	@Override
	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
		bindViews();
		refreshDisplay();
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean flag) {
		// A check or an uncheck both run the branch for that box's id. The box that changed
		// becomes non-clickable and the other becomes clickable, so the user can switch modes only
		// by pressing the other box.
		int i = button.getId();
		if (i == R.id.calculator_regular_radio) {
			if (fixedCheckBox.isChecked()) {
				fixedCheckBox.setChecked(true);
				flexibleCheckBox.setChecked(false);
			}
			selectedOption = false;
			// This mode writes 0.55 into amountEdit and the other mode writes 1.1. refreshDisplay
			// also starts with 0.55, matching selectedOption's initial false.
			ViewTextFormatter.setPlainText(amountEdit, 0.55);
			fixedCheckBox.setClickable(false);
			flexibleCheckBox.setClickable(true);
			
		} else if (i == R.id.calculator_like_flexible_radio) {
			if (flexibleCheckBox.isChecked()) {
				fixedCheckBox.setChecked(false);
				flexibleCheckBox.setChecked(true);
			}
			selectedOption = true;
			ViewTextFormatter.setPlainText(amountEdit, 1.1);
			fixedCheckBox.setClickable(true);
			flexibleCheckBox.setClickable(false);
		}
		applyCheckedState(selectedOption);
	}

	public void onClick(View view) {
		super.onClick(view);
		int i = view.getId();
		if (i == R.id.calculator_reset_day) {
			// The last argument is false for the reset-day view and true for the confirm-day view.
			activity.openDatePicker(R.id.calculator_reset_day, rootView, activity, false);
		} else if (i == R.id.calculator_confirm_day) {
			activity.openDatePicker(R.id.calculator_confirm_day, rootView, activity, true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_calculator_deposit_amount,
				container, false);
		return rootView;
	}

	/**
	 * These watchers are created at construction with this fragment and attached in bindViews. A
	 * single date watcher is shared by both date views.
	 */
	private TextWatcher buttonTextWatcher = new DepositDateWatcher(this);
	private TextWatcher amountTextWatcher = new DepositAmountWatcher(this);
	private TextWatcher rateTextWatcher = new DepositRateWatcher(this);

	public void bindViews() {
		confirmButton = (TextView) rootView
				.findViewById(R.id.calculator_confirm_day);
		resetButton = (TextView) rootView
				.findViewById(R.id.calculator_reset_day);
		amountEdit = (EditText) rootView
				.findViewById(R.id.calculator_deposit_amount);
		secondAmountEdit = (EditText) rootView
				.findViewById(R.id.calculator_deposit_amount_second);
		// Input goes through the keypad fragment: its focus and touch listeners make this field
		// the keypad's target and keep the system keyboard hidden.
		secondAmountEdit.setOnFocusChangeListener(activity.homeFragment.focusListener);
		secondAmountEdit.setOnTouchListener(activity.homeFragment.touchListener);

		rateLabel = (TextView) rootView
				.findViewById(R.id.calculator_mark_second);
		interestLabel = (TextView) rootView
				.findViewById(R.id.calculator_change_rate);
		fixedCheckBox = (CheckBox) rootView
				.findViewById(R.id.calculator_regular_radio);
		flexibleCheckBox = (CheckBox) rootView
				.findViewById(R.id.calculator_like_flexible_radio);
		fixedCheckBox.setOnCheckedChangeListener(this);
		flexibleCheckBox.setOnCheckedChangeListener(this);
		confirmButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		confirmButton.addTextChangedListener(buttonTextWatcher);
		resetButton.addTextChangedListener(buttonTextWatcher);

		amountEdit.setOnFocusChangeListener(activity.homeFragment.focusListener);
		amountEdit.setOnTouchListener(activity.homeFragment.touchListener);
		amountEdit.addTextChangedListener(amountTextWatcher);
		secondAmountEdit.addTextChangedListener(rateTextWatcher);
		return;
	}

	/**
	 * Defaults: the confirm date is today, the reset date comes from setNextYearDate,
	 * secondAmountEdit gets 50000 in yuan format and amountEdit gets 0.55.
	 */
	public void refreshDisplay() {
		ViewTextFormatter.setTodayDate(confirmButton);
		ViewTextFormatter.setNextYearDate(resetButton);
		ViewTextFormatter.setYuanText(secondAmountEdit, defaultAmount);
		ViewTextFormatter.setPlainText(amountEdit, 0.55);
		return;
	}

	/**
	 * Both modes compute from secondAmountEdit, amountEdit and the day count between the confirm
	 * and reset dates. True writes the result into calculator_change_rate and zeroes
	 * calculator_mark_second; false does the reverse, so only one label ever holds a value.
	 */
	final void applyCheckedState(boolean flag) {
		if (flag) {
			ViewTextFormatter.setYuanText(rootView
					.findViewById(R.id.calculator_mark_second), 0.0);
			AmountCalculator.addInterestByMode(
					rootView.findViewById(R.id.calculator_change_rate),
					secondAmountEdit, amountEdit, ViewTextFormatter.daysBetween(confirmButton,
							resetButton), flag);
			return;
		} else {
			AmountCalculator.addInterestByMode(
					rootView.findViewById(R.id.calculator_mark_second),
					secondAmountEdit, amountEdit, ViewTextFormatter.daysBetween(confirmButton,
							resetButton), flag);
			ViewTextFormatter.setYuanText(rootView
					.findViewById(R.id.calculator_change_rate), 0.0);
			return;
		}
	}
}
