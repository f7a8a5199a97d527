/*
 * Builds a simple-interest calculator screen with a date, a deposit term, an amount field and a
 * rate field. The term is chosen in a radio-button dialog handled by TermSelectListener, which
 * updates termMonths, a label and the rate field. refreshSummary passes the amount, rate and
 * termMonths to AmountCalculator. bindViews must run before refreshDisplay, because refreshDisplay
 * writes defaults into the fields that bindViews looks up.
 */
package com.eldabex.etc.android.activity.calculator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.eldabex.etc.android.activity.calculator.base.BaseCalculatorFragment;
import com.eldabex.etc.android.activity.calculator.callback.FragmentListener;
import com.eldabex.etc.android.activity.calculator.format.AmountCalculator;
import com.eldabex.etc.android.activity.calculator.format.ViewTextFormatter;
import com.eldabex.sdk.base.util.ToastUtils;

/**
 * 单利计算器
 */
@SuppressLint("NewApi")
public class InterestFragment extends BaseCalculatorFragment implements
		OnFocusChangeListener {

	View rootView;
	/** 储蓄存期（月），默认三个月 */
	int termMonths = 3;

	/** 利率改变时调用 */
	private TextWatcher rateWatcher = new InterestRateWatcher(this);

	/** 金额改变时调用 */
	private TextWatcher amountWatcher = new InterestAmountWatcher(this);

	private final double defaultAmount = 10000;

	private final double defaultInterest = 0;

	/**
	 * TermSelectListener also sets 1.35 for 3 months, which matches termMonths' default.
	 */
	private final double defaultRate = 1.35;

	EditText rateEdit;
	EditText amountEdit;

	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
		bindViews();
		refreshDisplay();
	}

	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.calculator_interest_day:
			// Clicking the date row opens the picker for the calculator_set_log_day view, not for
			// the clicked view.
			activity.openDatePicker(R.id.calculator_set_log_day, rootView, activity, true);
			break;

		case R.id.calculator_saved_month_six:

			// dialog输入
			View savedView = LayoutInflater.from(activity).inflate(R.layout.layout_calculator_save_status,
									null);
			AlertDialog dialog = new AlertDialog.Builder(
					activity).setTitle("请选择储蓄存期").setView(savedView)
					.show();
			((RadioGroup) savedView
					.findViewById(R.id.calculator_save_status_group))
					.setOnCheckedChangeListener(new TermSelectListener(this,dialog));
			break;
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_calculator_savecalculator,
				container, false);
		return rootView;
	}

	
	// 焦点改变时，如录入数字低于单笔起存额，则给出适当提示
	public void onFocusChange(View paramView, boolean paramBoolean) {
		// This runs both when focus is gained and when it is lost, so an amount under 50 shows the
		// 50-yuan minimum-deposit toast each time.
		activity.homeFragment.setTargetEdit(amountEdit);
		double d = ViewTextFormatter.getNumberValue(amountEdit);
		if (Double.valueOf(d) < 50) {
			ToastUtils.showShortToast(activity, "50元起存");
		}
	}

	public void setFragmentCreateListener(FragmentListener fm) {
		listener = fm;
	}

	/** 计算表达式 */
	final void refreshSummary() {
		AmountCalculator.addSimpleInterestMonths(
				rootView.findViewById(R.id.calculator_term_summary_text),
				amountEdit, rateEdit, termMonths);
	}
	
	/** 界面控件初始化 */
	public void bindViews() {
		View view = rootView;
		rootView.findViewById(R.id.calculator_interest_day).setOnClickListener(
				this);
		rootView.findViewById(R.id.calculator_saved_month_six)
				.setOnClickListener(this);
		rateEdit = (EditText) view.findViewById(R.id.calculator_saving_rate);
		amountEdit = (EditText) view
				.findViewById(R.id.calculator_saving_number);
		rateEdit.setOnFocusChangeListener(activity.homeFragment.focusListener);
		rateEdit.setOnTouchListener(activity.homeFragment.touchListener);
		rateEdit.addTextChangedListener(rateWatcher);
		// A View keeps only one focus listener, so the later call with this fragment replaces the
		// keypad's listener. That is why onFocusChange sets the keypad target itself.
		amountEdit.setOnFocusChangeListener(activity.homeFragment.focusListener);
		amountEdit.addTextChangedListener(amountWatcher);
		amountEdit.setOnTouchListener(activity.homeFragment.touchListener);
		amountEdit.setOnFocusChangeListener(this);
		return;
	}

	/**
	 * Defaults: today's date, an amount of 10000, an interest of 0 and a rate of 1.35.
	 */
	public void refreshDisplay() {
		View viewRef = rootView.findViewById(R.id.calculator_set_log_day);
		ViewTextFormatter.setTodayDate(viewRef);
		ViewTextFormatter.setYuanText(amountEdit, defaultAmount);
		ViewTextFormatter.setYuanText(
				rootView.findViewById(R.id.calculator_saving_interest),
				defaultInterest);
		ViewTextFormatter.setPlainText(rateEdit, defaultRate);
	}
}
