/*
 * Builds a fixed-term deposit calculator with a deposit date, an amount field, a rate field and
 * three term radio buttons. Choosing a term sets selectedTerm and writes that term's rate into
 * rateEdit. refreshSummary passes the amount, rate and term to AmountCalculator, which fills the
 * result view and the applied-rate view. bindViews must run before refreshDisplay, because the
 * defaults are written into views that bindViews looks up.
 */
package com.eldabex.etc.android.activity.calculator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldabex.etc.android.activity.calculator.base.BaseCalculatorFragment;
import com.eldabex.etc.android.activity.calculator.format.AmountCalculator;
import com.eldabex.etc.android.activity.calculator.format.ViewTextFormatter;
import com.eldabex.sdk.base.util.ToastUtils;

@SuppressLint("NewApi")
public class TermDepositFragment extends BaseCalculatorFragment implements
		CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {

	private View rootView;
	private RadioButton shortTermRadio;
	private RadioButton midTermRadio;
	private RadioButton longTermRadio;
	private TextView saveButton;
	private TextView interestLabel;
	EditText rateEdit;
	EditText amountEdit;
	/**
	 * Holds 1, 3 or 5 and is passed to computeYearlyInterest. The default of 1 matches the default
	 * rate of 1.35, which is the short-term rate.
	 */
	private int selectedTerm = 1;
	private final double defaultAmount = 1000;

	private final double defaultInterest = 0;

	private final double defaultRate = 1.35;

	private TextWatcher amountWatcher = new TermAmountWatcher(this);

	private TextWatcher rateWatcher = new TermRateWatcher(this);

	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
		bindViews();
		refreshDisplay();
	}

	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		// An uncheck calls back with false and is ignored here, so only a newly checked button
		// changes the term and the rate.
		if (!paramBoolean)
			return;
		switch (paramCompoundButton.getId()) {
		default:
			break;
		case R.id.calculator_short_radio:
			selectedTerm = 1;
			ViewTextFormatter.setPlainText(rateEdit, 1.35);
			break;
		case R.id.calculator_mid_radio:
			selectedTerm = 3;
			ViewTextFormatter.setPlainText(rateEdit, 1.55);
			break;
		case R.id.calculator_long_radio:
			selectedTerm = 5;
			ViewTextFormatter.setPlainText(rateEdit, 1.55);
			break;
		}
	}

	public void onClick(View paramView) {
		super.onClick(paramView);
		if (paramView.getId() == R.id.calculator_deposit_day) {
			// The last argument is true here, as it is for InterestFragment's date row.
			activity.openDatePicker(R.id.calculator_deposit_day, rootView, activity, true);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_calculator_term_deposit,
				container, false);
		return rootView;
	}

	/**
	 * amountEdit has only this focus listener, so this method is also what makes amountEdit the
	 * keypad target. On gaining or losing focus, an amount under 5 shows the 5-yuan
	 * minimum-deposit toast.
	 */
	public void onFocusChange(View paramView, boolean paramBoolean) {
		activity.homeFragment.setTargetEdit(amountEdit);
		double d = ViewTextFormatter.getNumberValue(amountEdit);
		if (Double.valueOf(d) < 5) {
			ToastUtils.showOrUpdateToast(activity, "5元起存");
		}
	}

	final void refreshSummary() {
		AmountCalculator.computeYearlyInterest(
				rootView.findViewById(R.id.calculator_term_deposit_result),
				rootView.findViewById(R.id.calculator_apply_rate), amountEdit,
				rateEdit, selectedTerm);
	}

	public void refreshDisplay() {
		ViewTextFormatter.setTodayDate(saveButton);
		ViewTextFormatter.setYuanText(interestLabel, defaultInterest);
		ViewTextFormatter.setYuanText(amountEdit, defaultAmount);
		ViewTextFormatter.setPlainText(rateEdit, defaultRate);
	}

	public void bindViews() {
		amountEdit = (EditText) rootView
				.findViewById(R.id.calculator_term_deposit_amount);
		rateEdit = (EditText) rootView.findViewById(R.id.calculator_set_rate);
		saveButton = (TextView) rootView
				.findViewById(R.id.calculator_deposit_day);
		interestLabel = (TextView) rootView
				.findViewById(R.id.calculator_term_deposit_interest);
		// rateEdit uses both the keypad's focus and touch listeners. amountEdit uses the keypad's
		// touch listener together with this fragment's focus listener.
		rateEdit.setOnFocusChangeListener(activity.homeFragment.focusListener);
		rateEdit.setOnTouchListener(activity.homeFragment.touchListener);
		rateEdit.addTextChangedListener(rateWatcher);
		shortTermRadio = (RadioButton) rootView
				.findViewById(R.id.calculator_short_radio);
		midTermRadio = (RadioButton) rootView
				.findViewById(R.id.calculator_mid_radio);
		longTermRadio = (RadioButton) rootView
				.findViewById(R.id.calculator_long_radio);
		shortTermRadio.setOnCheckedChangeListener(this);
		midTermRadio.setOnCheckedChangeListener(this);
		longTermRadio.setOnCheckedChangeListener(this);

		amountEdit.setOnTouchListener(activity.homeFragment.touchListener);
		amountEdit.setOnFocusChangeListener(this);
		amountEdit.addTextChangedListener(amountWatcher);
		rootView.findViewById(R.id.calculator_deposit_day)
				.setOnClickListener(this);
	}

}
