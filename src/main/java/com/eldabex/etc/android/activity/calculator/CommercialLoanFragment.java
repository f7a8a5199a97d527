/*
 * One calculator tab. It inflates its layout, binds its fields, fills in defaults, and recomputes
 * through AmountCalculator.computeProfit whenever the amount or term text changes. The amount and
 * term fields also use the activity's keypad focus and touch listeners, and two spinners are
 * filled from the interest_rates and terms arrays.
 */
package com.eldabex.etc.android.activity.calculator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.calculator.base.BaseCalculatorFragment;
import com.eldabex.etc.android.activity.calculator.format.AmountCalculator;
import com.eldabex.etc.android.activity.calculator.format.ViewTextFormatter;

@SuppressLint("NewApi")
public class CommercialLoanFragment extends BaseCalculatorFragment {

	private View rootView;
	private double baseRate = 2.0D;
	private double defaultRate = 0.9D;
	private double termRate = 1.5D;
	private double defaultAmount = 10000.0D;

	private TextView interestText;
	private TextView titleText;
	private TextView rateText;
	private EditText amountEdit;
	private TextView paymentText;
	EditText termEdit;
	private Spinner rateSpinner;
	private Spinner termSpinner;
	/**
	 * Passes the views themselves, so AmountCalculator reads the current field text and writes the
	 * results; no parsed copy of the values is kept in this fragment.
	 */
	final void refreshResults() {
		AmountCalculator.computeProfit(paymentText, interestText, titleText, rateText, amountEdit, termEdit);
	}

	/**
	 * Recomputes after each change to the amount field, including the text written by
	 * setDefaultValues.
	 */
	private TextWatcher amountWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			CommercialLoanFragment.this.refreshResults();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	private TextWatcher termWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			CommercialLoanFragment.this.refreshResults();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	/**
	 * rootView exists by now because onCreateView set it. bindViews must run before
	 * setDefaultValues, whose setText calls need the bound views and the already-attached watchers
	 * to produce the first results.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.bindViews();
		this.setDefaultValues();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_calculator_commercial, container, false);

		return rootView;
	}

	/**
	 * baseRate goes to the title text, defaultAmount to the amount field, defaultRate as a yuan
	 * amount to the rate text, and termRate to the term field.
	 */
	public void setDefaultValues() {
		this.titleText.setText(String.valueOf(this.baseRate));
		this.amountEdit.setText(String.valueOf(this.defaultAmount));
		ViewTextFormatter.setYuanText(this.rateText, this.defaultRate);
		ViewTextFormatter.setPlainText(this.termEdit, this.termRate);
	}

	public void bindViews() {
		this.titleText = ((TextView) this.rootView
				.findViewById(R.id.txv_commercial_title));
		this.rateText = ((TextView) this.rootView
				.findViewById(R.id.txv_interest));
		this.amountEdit = ((EditText) this.rootView
				.findViewById(R.id.edit_commercial_amount));
		this.termEdit = ((EditText) this.rootView
				.findViewById(R.id.edit_commercial_term));
		this.paymentText = ((TextView) this.rootView
				.findViewById(R.id.txv_commercial_payments));
		this.interestText = ((TextView) this.rootView
				.findViewById(R.id.txv_commercial_interests));
		this.rateSpinner = ((Spinner) this.rootView
				.findViewById(R.id.spn_commercial_interest_rate));
		this.termSpinner = ((Spinner) this.rootView
				.findViewById(R.id.spn_commercial_term));
		// These depend on the activity's homeFragment, which CalculatorMainActivity.initViews
		// creates before the first tab opens.
		this.amountEdit.setOnFocusChangeListener(this.activity.homeFragment.focusListener);
		this.amountEdit.setOnTouchListener(this.activity.homeFragment.touchListener);
		this.termEdit.setOnFocusChangeListener(this.activity.homeFragment.focusListener);
		this.termEdit.setOnTouchListener(this.activity.homeFragment.touchListener);
		this.amountEdit.addTextChangedListener(amountWatcher);
		this.termEdit.addTextChangedListener(termWatcher);
		this.amountEdit.setFocusable(true);
		
		// Spinner entries come from the interest_rates and terms string arrays, and the dropdown
		// uses the platform's standard item layout.
		ArrayAdapter<CharSequence> rateAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.interest_rates,
						android.R.layout.simple_spinner_item);
		rateAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.rateSpinner.setAdapter(rateAdapter);
		
		ArrayAdapter<CharSequence> termAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.terms,
						android.R.layout.simple_spinner_item);
		termAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.termSpinner.setAdapter(termAdapter);
		
	}

}
