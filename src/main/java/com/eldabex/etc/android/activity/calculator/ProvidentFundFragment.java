/*
 * Provident fund tab, with a date text, a rate text, and amount and term fields. Editing the
 * amount or the term recomputes through AmountCalculator.computeSharesCount, and tapping the date
 * opens the activity's shared picker. Two spinners are filled from the interest_rates and terms
 * arrays.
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
public class ProvidentFundFragment  extends BaseCalculatorFragment {

	private View rootView;
	/**
	 * In setDefaultValues, baseRate fills the rate text, defaultAmount the amount field, and
	 * defaultRate the term field.
	 */
	private double baseRate = 0.9D;
	private double defaultAmount = 10000.0D;
	private double defaultRate = 1.5D;
	EditText amountEdit;
	EditText termEdit;
	private TextView rateText;
	private TextView paymentText;
	private TextView interestText;
	private TextView titleText;
	private Spinner rateSpinner;
	private Spinner termSpinner;

	/**
	 * Views are bound first, then defaults are written, so the writes to the amount and term
	 * fields reach the watchers attached in bindViews.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
		setDefaultValues();
	}

	/**
	 * Passing true for useStartDate means the picked date is stored in the activity's start fields
	 * and written into txv_fund_date in this fragment's root view.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if ( v.getId() == R.id.txv_fund_date) {
			((CalculatorMainActivity)this.activity).openDatePicker(R.id.txv_fund_date, this.rootView, (CalculatorMainActivity)this.activity, true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_calculator_fund, container, false);
		return rootView;
	}

	public void setDefaultValues() {
		// The date view has no watcher, so writing today's date here does not trigger a recompute.
		ViewTextFormatter.setTodayDate(this.titleText);
		ViewTextFormatter.setYuanText(this.rateText, this.baseRate);
		ViewTextFormatter.setYuanText(this.amountEdit, this.defaultAmount);
		ViewTextFormatter.setPlainText(this.termEdit, this.defaultRate);
		
	}


	public void bindViews() {
		this.titleText = ((TextView)this.rootView.findViewById(R.id.txv_fund_date));
		this.rateText = ((TextView)this.rootView.findViewById(R.id.txv_interest_rate));
		this.paymentText = ((TextView)this.rootView.findViewById(R.id.txv_fund_payments));
		this.interestText = ((TextView)this.rootView.findViewById(R.id.txv_fund_interests));
		
		// Routes taps on the date to onClick above.
		this.titleText.setOnClickListener(this);
		this.amountEdit = ((EditText)this.rootView.findViewById(R.id.edit_fund_amount));
		this.termEdit = ((EditText)this.rootView.findViewById(R.id.edit_fund_term));
		this.rateSpinner = ((Spinner)this.rootView.findViewById(R.id.spn_fund_interest_rate));
		this.termSpinner = ((Spinner)this.rootView.findViewById(R.id.spn_fund_term));
		// The watchers are added before setDefaultValues runs, so the default amount and term
		// produce the first results.
		this.amountEdit.addTextChangedListener(this.amountWatcher);
		this.termEdit.addTextChangedListener(this.termWatcher);
		this.amountEdit.setOnFocusChangeListener(this.activity.homeFragment.focusListener);
		this.amountEdit.setOnTouchListener(this.activity.homeFragment.touchListener);
		this.termEdit.setOnFocusChangeListener(this.activity.homeFragment.focusListener);
		this.termEdit.setOnTouchListener(this.activity.homeFragment.touchListener);
		ArrayAdapter<CharSequence> rateAdapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.interest_rates, android.R.layout.simple_spinner_item);
		rateAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.rateSpinner.setAdapter(rateAdapter);
		ArrayAdapter<CharSequence> termAdapter =  ArrayAdapter.createFromResource(
				getActivity(), R.array.terms, android.R.layout.simple_spinner_item);
		
		termAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.termSpinner.setAdapter(termAdapter);
		
		
	}

	/**
	 * Recomputes on each amount change, and the term watcher below does the same for the term
	 * field.
	 */
	private TextWatcher amountWatcher = new TextWatcher() {
	    public void afterTextChanged(Editable s) {
	    	ProvidentFundFragment.this.refreshResults();
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        
	      }

	    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	  };
	  private TextWatcher termWatcher = new TextWatcher() {
	    public void afterTextChanged(Editable s) {
	    	ProvidentFundFragment.this.refreshResults();
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	  };
	  /**
	   * Hands the views to AmountCalculator, which reads their current text, so the rate comes
	   * from the rate text rather than from baseRate.
	   */
	  final void refreshResults() {
	    AmountCalculator.computeSharesCount(this.paymentText, this.interestText, this.amountEdit, this.termEdit, this.rateText);
	  }
}
