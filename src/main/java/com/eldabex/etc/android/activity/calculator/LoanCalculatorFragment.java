/*
 * Loan tab. Principal, rate and month fields, together with a commercial/provident radio pair,
 * feed AmountCalculator.computeAmortization, which writes the monthly payment and the total
 * interest. Each field's watcher parses its text into a field and recomputes, and each radio
 * change recomputes with the chosen loan type. Focusing the principal field points the keypad at
 * it and warns when the amount is below 50, and leaving the rate field adds a leading zero.
 */
package com.eldabex.etc.android.activity.calculator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldabex.basic.util.EditTextReader;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.calculator.base.BaseCalculatorFragment;
import com.eldabex.etc.android.activity.calculator.format.AmountCalculator;
import com.eldabex.etc.android.activity.calculator.format.ViewTextFormatter;
import com.eldabex.sdk.base.util.ToastUtils;

/**
 * 贷款计算器
 */
@SuppressLint("NewApi")
public class LoanCalculatorFragment extends BaseCalculatorFragment implements CompoundButton.OnCheckedChangeListener {

	/**
	 * monthsWatcher compares the months text with this value and skips the recompute when they
	 * match.
	 */
	private String amountText = "";
	EditText principalEdit;
	/**
	 * Despite its name, this is the rate field, edit_loan_rate.
	 */
	EditText amountEdit;
	private EditText monthsEdit;
	private TextView monthlyPaymentText;
	private TextView totalInterestText;
	private RadioButton commercialRadio;
	private RadioButton providentRadio;
	/**
	 * principal, rate and termMonths mirror the parsed field text; setDefaultValues writes their
	 * defaults of 10000, 4.9 and 240 into the fields.
	 */
	private double principal = 10000.0D;
	private double rate = 4.9D;
	private  int termMonths = 240;
	/**
	 * 是否为公积金贷款
	 */
	boolean isProvidentFund = false;
	private View rootView;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
		setDefaultValues();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Unchecking one radio calls back with isChecked false, and returning here means each
		// switch recomputes only once, from the newly checked button. For example, tapping
		// provident fires true and sets commercial unchecked, which fires false and stops here.
		if (!isChecked) {
			return;
		}
		if (buttonView.getId() == commercialRadio.getId()) {
			commercialRadio.setChecked(true);
			providentRadio.setChecked(false);
			isProvidentFund = false;
		} else if (buttonView.getId() == providentRadio.getId()) {
			commercialRadio.setChecked(false);
			providentRadio.setChecked(true);
			isProvidentFund = true;
		}
		refreshResults(isProvidentFund);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_calculator_loan, container, false);

		return rootView;
	}

	/**
	 * The principal field gets only this fragment's listener, so it is this method, not the
	 * keypad's listener, that points the keypad at that field.
	 */
	public void onFocusChange(View view, boolean hasFocus) {
		super.onFocusChange(view, hasFocus);
		switch (view.getId()) {
	     case R.id.edit_principal:
	       this.activity.homeFragment.setTargetEdit(this.principalEdit);
	       // An empty field, or a lone dot, is no amount yet and gets no hint.
	       if (EditTextReader.isNumber(EditTextReader.getTextValue(this.principalEdit))
	    		   && Double.valueOf(Double.parseDouble(EditTextReader.getTextValue(this.principalEdit))).doubleValue() < 50.0D) {
	    	   // Shown on every focus change, gained or lost, while the principal reads below 50,
	    	   // for example 30.
	    	   ToastUtils.showShortToast(this.activity, "50元起存");
	       }
	       break;
	     case R.id.edit_loan_rate:
	       if (!hasFocus) {
	    	   String text = this.amountEdit.getText().toString();
	    	   if ("".equals(text)) {
	    		   return;
	            }
	    	   // A rate that starts with "." (".5", for example) gets its leading 0 ("0.5").
	    	   if (text.charAt(0) == '.') {
	    		   // The new text goes through rateWatcher, so rate and the results are updated as
	    		   // well.
	    		   this.amountEdit.setText("0" + text);
	    		   return;
	    	    }
	       }
	       break;
	     default:
	       break;
	     
	}
	   
		
	}

	public void bindViews() {
		this.amountEdit = ((EditText)this.rootView.findViewById(R.id.edit_loan_rate));
	    this.commercialRadio = ((RadioButton)this.rootView.findViewById(R.id.radio_commercial));
	    this.principalEdit = ((EditText)this.rootView.findViewById(R.id.edit_principal));
	    this.monthlyPaymentText = ((TextView)this.rootView.findViewById(R.id.mth_payment));
	    this.totalInterestText = ((TextView)this.rootView.findViewById(R.id.tot_interest));
	    this.monthsEdit = ((EditText)this.rootView.findViewById(R.id.edit_years));
	    this.providentRadio = ((RadioButton)this.rootView.findViewById(R.id.radio_provident));
	    this.commercialRadio.setOnCheckedChangeListener(this);
	    this.providentRadio.setOnCheckedChangeListener(this);
	    // Because this fragment handles focus on the principal field instead of the keypad's
	    // listener, onFocusChange must keep calling setTargetEdit for it.
	    this.principalEdit.setOnFocusChangeListener(this);
	    this.principalEdit.setOnTouchListener(this.activity.homeFragment.touchListener);
	    this.principalEdit.addTextChangedListener(this.principalWatcher);
	    this.monthsEdit.setOnFocusChangeListener(this.activity.homeFragment.focusListener);
	    this.monthsEdit.setOnTouchListener(this.activity.homeFragment.touchListener);
	    this.monthsEdit.addTextChangedListener(this.monthsWatcher);
	    this.amountEdit.setOnFocusChangeListener(this.activity.homeFragment.focusListener);
	    this.amountEdit.setOnTouchListener(this.activity.homeFragment.touchListener);
	    this.amountEdit.addTextChangedListener(this.rateWatcher);
	    // A View holds only one focus listener, so this replaces the keypad listener set just
	    // above on the rate field.
	    this.amountEdit.setOnFocusChangeListener(this);
		
	}

	/**
	 * The fields are written after the watchers are attached, so each setText parses and
	 * recomputes; months is written from termMonths as plain digits, "240".
	 */
	public void setDefaultValues() {
		ViewTextFormatter.setYuanText(this.principalEdit, this.principal);
	    ViewTextFormatter.setPlainText(this.amountEdit, this.rate);
	    this.monthsEdit.setText("" + this.termMonths);
		
	}

	private TextWatcher monthsWatcher = new TextWatcher() {
	    public void afterTextChanged(Editable s) {
	    	if (s.toString().equals(LoanCalculatorFragment.this.amountText)) {
	    		return;
	          }
	    	String loanAmountStr = LoanCalculatorFragment.this.monthsEdit.getText().toString();
	    	// For example, "12.5" contains a dot and becomes "0", so termMonths is set to 0.
	    	if ("".equals(loanAmountStr) || loanAmountStr.contains(".")) {
	    		// An empty field, or one with the keypad's dot, counts as 0 months.
	    		loanAmountStr = "0";
	          }
	    	// termMonths is only stored here; refreshResults hands monthsEdit itself to the
	    	// calculator rather than this value.
	    	LoanCalculatorFragment.this.termMonths = Integer.parseInt(loanAmountStr);
	    	LoanCalculatorFragment.this.refreshResults(LoanCalculatorFragment.this.isProvidentFund);
	    	
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        
	      }

	    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	  };
	  private TextWatcher rateWatcher = new TextWatcher() {
	    public void afterTextChanged(Editable s) {
	    	String loanAmountStr = LoanCalculatorFragment.this.amountEdit.getText().toString();
	    	// For example, "4.9" gives a rate of 4.9, while a field holding only "." gives 0
	    	// instead of a parse error.
	    	if ("".equals(loanAmountStr) || ".".equals(loanAmountStr)) {
	    		loanAmountStr = "0";
	          }
	    	// An empty field, or a lone dot, counts as 0.
	    	LoanCalculatorFragment.this.rate = Double.parseDouble(loanAmountStr);
	    	LoanCalculatorFragment.this.refreshResults(LoanCalculatorFragment.this.isProvidentFund);
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	  };
	  private TextWatcher principalWatcher = new TextWatcher() {
	    public void afterTextChanged(Editable s) {
	    	// The field shows the principal as "￥10,000.00"; its number is read without the sign and commas.
	    	String loanAmountStr = EditTextReader.getTextValue(LoanCalculatorFragment.this.principalEdit);
	    	// Applies the same empty-or-dot rule as rateWatcher, so clearing the principal gives
	    	// 0.
	    	if ("".equals(loanAmountStr) || ".".equals(loanAmountStr)) {
	    		loanAmountStr = "0";
	          }
	    	LoanCalculatorFragment.this.principal = Double.parseDouble(loanAmountStr);
	    	LoanCalculatorFragment.this.refreshResults(LoanCalculatorFragment.this.isProvidentFund);
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	  };
	  /**
	   * Hands over the views and the loan type rather than the parsed fields, so the results
	   * follow the text shown on screen.
	   */
	  final void refreshResults(boolean isProvidentFund) {
	    AmountCalculator.computeAmortization(this.totalInterestText, this.monthlyPaymentText, this.principalEdit, this.amountEdit, this.monthsEdit, isProvidentFund);
	  }
}
