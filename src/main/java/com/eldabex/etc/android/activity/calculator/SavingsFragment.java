/*
 * Savings tab. A start date, an end date, an amount field and a rate field feed
 * AmountCalculator.addDailyInterest, which receives the day count between the two dates from
 * ViewTextFormatter.daysBetween and writes into txv_day_interests. Tapping either date opens the
 * activity's date picker, and any change to a date or a field recomputes.
 */
package com.eldabex.etc.android.activity.calculator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.calculator.base.BaseCalculatorFragment;
import com.eldabex.etc.android.activity.calculator.format.AmountCalculator;
import com.eldabex.etc.android.activity.calculator.format.ViewTextFormatter;

@SuppressLint("NewApi")
public class SavingsFragment extends BaseCalculatorFragment {

	
	private TextView dateText;
	private TextView titleText;
	private View rootView;
	private double defaultAmount = 10000.0D;
	private double defaultInterest = 0.0D;
	private double defaultRate = 0.35D;
	
	EditText rateEdit;
	EditText amountEdit;
	/**
	 * Attached to both date views, so a date written back by the activity's fillDate also triggers
	 * a recompute.
	 */
	private TextWatcher dateWatcher = new TextWatcher() {
	    public void afterTextChanged(Editable s) {
	    	SavingsFragment.this.refreshResults();
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	  };
	  
	private TextWatcher amountWatcher = new TextWatcher() {
	    public void afterTextChanged(Editable s) {
	    	SavingsFragment.this.refreshResults();
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	  };
	  private TextWatcher rateWatcher = new TextWatcher() {
	    public void afterTextChanged(Editable s) {
	      SavingsFragment.this.refreshResults();
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	  };
	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
			super.onActivityCreated( savedInstanceState );
			this.bindViews();
			this.setDefaultValues();
	}

	/**
	 * The start date opens the picker with useStartDate true and the end date with false, so each
	 * picked date lands in the activity's matching start or end fields and in its own view.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		  case R.id.txv_start_date:
			  ((CalculatorMainActivity)this.activity).openDatePicker(R.id.txv_start_date, this.rootView, (CalculatorMainActivity)this.activity, true);
			  break;
		  case R.id.txv_date:
			  ((CalculatorMainActivity)this.activity).openDatePicker(R.id.txv_date, this.rootView, (CalculatorMainActivity)this.activity, false);
			  break;
		}
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
	{
		rootView = inflater.inflate( R.layout.fragment_calculator_savings, container, false );
		return rootView ;
	}

	/**
	 * The day count is read from the two date views' text on each call, so it always follows the
	 * dates shown.
	 */
	final void refreshResults() {
		AmountCalculator.addDailyInterest(rootView.findViewById(R.id.txv_day_interests), rateEdit, amountEdit, ViewTextFormatter.daysBetween(this.titleText, this.dateText));
	}

	/**
	 * Dates default to today and to next year's date. defaultAmount goes as yuan into rateEdit,
	 * defaultInterest 0 into txv_total, and defaultRate 0.35 into amountEdit. The watchers are
	 * already attached, so these writes trigger recomputes.
	 */
	public void setDefaultValues() {
		ViewTextFormatter.setTodayDate(this.titleText);
		ViewTextFormatter.setNextYearDate(this.dateText);
		ViewTextFormatter.setYuanText(this.rateEdit, this.defaultAmount);
		ViewTextFormatter.setYuanText(this.rootView.findViewById(R.id.txv_total), this.defaultInterest);
		ViewTextFormatter.setPlainText(this.amountEdit, this.defaultRate);
	}

	public void bindViews() {
		this.titleText = ((TextView)this.rootView.findViewById(R.id.txv_start_date));
		this.dateText = ((TextView)this.rootView.findViewById(R.id.txv_date));
		this.amountEdit = ((EditText)this.rootView.findViewById(R.id.edit_amount));
		this.rateEdit = ((EditText)this.rootView.findViewById(R.id.edit_interest));
		// rateEdit and amountEdit use the keypad's focus and touch listeners, while the date views
		// use this fragment's onClick instead.
		this.rateEdit.setOnFocusChangeListener(this.activity.homeFragment.focusListener);
		this.rateEdit.setOnTouchListener(this.activity.homeFragment.touchListener);
		this.titleText.setOnClickListener(this);
	    this.dateText.setOnClickListener(this);
	    this.titleText.addTextChangedListener(this.dateWatcher);
	    this.dateText.addTextChangedListener(this.dateWatcher);
	    this.amountEdit.setOnFocusChangeListener(this.activity.homeFragment.focusListener);
	    this.amountEdit.setOnTouchListener(this.activity.homeFragment.touchListener);
	    this.amountEdit.addTextChangedListener(this.amountWatcher);
	    this.rateEdit.addTextChangedListener(this.rateWatcher);
	}

}
