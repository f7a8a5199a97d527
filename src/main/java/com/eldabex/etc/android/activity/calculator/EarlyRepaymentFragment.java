/*
 * Computes an early-repayment plan for an equal-installment loan from the loan amount, annual
 * rate, term in years, loan start date and planned prepayment date, and writes the figures into
 * result text views. Setup follows the fragment lifecycle: onCreateView inflates the layout into
 * view, then onActivityCreated runs bindViews to look up and wire the widgets and initDefaults to
 * fill them. onClick sends the calculate button to calculate, the clear button to blanking the
 * results, and the two date views to the host activity's date picker. calculate reads every input
 * at click time, and the checked radio buttons pick between a partial prepayment that shortens the
 * term and settling the whole remaining balance at the prepayment date.
 */
package com.eldabex.etc.android.activity.calculator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.DecimalFormat;

import com.eldabex.basic.util.DateParser;
import com.eldabex.basic.util.EditTextReader;
import com.eldabex.etc.android.activity.calculator.base.BaseCalculatorFragment;
import com.eldabex.etc.android.activity.calculator.format.ViewTextFormatter;
import com.eldabex.sdk.base.util.ToastUtils;

/**
 * 提前还款计算
 */

@SuppressLint("NewApi")
public class EarlyRepaymentFragment extends BaseCalculatorFragment implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * 根视图
     */
    private View view;
    /**
     * 贷款总额
     */
    private EditText loanMoneyEditText;
    /**
     * 提前还款额
     */
    private EditText earlyPaymentMoneyEditText;
    /**
     * 还款期限(年)
     */
    private EditText paymentYearEditText;
    /**
     * 年利率(%)
     */
    private EditText yearRateEditText;
    /**
     * 贷款开始时间
     */
    private TextView beginLoanDateTextView;
    /**
     * 预计提前还款时间
     */
    private TextView earlyPaymentStartDateTextView;
    /**
     * 每月还款额
     */
    private TextView monthPaymentMoneyTextView;
    /**
     * 提前还款前已还款总额
     */
    private TextView interestTotalTextView;
    /**
     * 原定最后一期还款时间
     */
    private TextView beginPaymentDateTextView;
    /**
     * 提前还款本息合计
     */
    private TextView earlyPrincipalAndInterestTextView;
    /**
     * 提前还款后的月还款额
     */
    private TextView reducedInterestMonthlyTextView;
    /**
     * 节省利息
     */
    private TextView savingInterestTextView;
    /**
     * 还清贷款的时间
     */
    private TextView finishPaymentDateTextView;

    /**
     * 等额本息
     */
    private RadioButton equalPrincipalAndInterestRadioButton;
    /**
     * 等额本金
     */
    private RadioButton equalPrincipalRadioButton;

    /**
     * 缩短年限
     */
    private RadioButton shortenAgeLimitRadioButton;
    /**
     * 保持年限
     */
    private RadioButton keepAgeLimitRadioButton;

    /**
     * 按季提前还款
     */
    private RadioButton earlyPaymentByQuarterRadioButton;
    /**
     * 部分提前还款
     */
    private RadioButton earlyPaymentByTimesRadioButton;

    private Button calculateLoanButton;
    private Button resetButton;

    /**
     * 贷款金额-默认值
     */
    private double loanMoney_default = 600000;

    /**
     * 提前还款金额-默认
     */
    private double earlyPaymentMoney_default = 200000;

    /**
     * 还款年限-默认
     */
    private String paymentYear_default = "2";

    /**
     * 年利率-默认
     */
    private double yearRate_default = 4.75;

    /**
     * Watcher for the loan amount field; it and the three declared below are built in the
     * constructor and attached in bindViews.
     */
    private TextWatcher yearMonthInfoMetaTextWatcher;

    /**
     * Each watcher is handed this fragment. The watcher fields declared after the constructor have
     * no initializers, so the values assigned here are not reset.
     */
    public EarlyRepaymentFragment() {
        yearMonthInfoMetaTextWatcher = new LoanTotalWatcher(this);
        yearMonthRateWatcher = new PrepayAmountWatcher(this);
        yearMonthTermWatcher = new TermYearsWatcher(this);
        allYearMonthListener = new AnnualRateWatcher(this);
    }

    private TextWatcher yearMonthRateWatcher;
    private TextWatcher yearMonthTermWatcher;
    private TextWatcher allYearMonthListener;

    /**
     * Runs only from the calculate button. Empty loan amount, empty rate, empty loan term, or an
     * empty prepayment amount while the partial option is checked each stop the run with a toast.
     */
    private void calculate() {

        // 贷款总额
        if (TextUtils.isEmpty(this.loanMoneyEditText.getText().toString())) {
            ToastUtils.showShortToast(this.getActivity(), "请填入贷款总额");
            return;
        }

        // 提前还款额
        if (this.earlyPaymentByTimesRadioButton.isChecked() && TextUtils.isEmpty(this.earlyPaymentMoneyEditText.getText().toString())) {
            ToastUtils.showShortToast(this.getActivity(), "请填入部分提前还款额度");
            return;
        }

        // 年利率
        if (TextUtils.isEmpty(this.yearRateEditText.getText().toString())) {
            ToastUtils.showShortToast(this.getActivity(), "请填入还款利率");
            return;
        }

        // 还款期限
        if (TextUtils.isEmpty(this.paymentYearEditText.getText().toString())) {
            ToastUtils.showShortToast(this.getActivity(), "请填入还款期限");
            return;
        }

        // The monthly rate below is the annual percentage divided by 12, cut to four decimals,
        // then divided by 100: 4.75 gives 0.395833…, formatted as 0.3958, so rate is 0.003958.
        double amount = Double.parseDouble(EditTextReader.getTextValue(this.loanMoneyEditText));
        // 提前还款金额: only a partial prepayment reads it, so only then is it parsed.
        double earlyPaymentAmount = this.earlyPaymentByTimesRadioButton.isChecked()
                ? Double.parseDouble(EditTextReader.getTextValue(this.earlyPaymentMoneyEditText)) : 0;
        // 贷款年数*12月
        int loanMonthInt = Integer.parseInt(this.paymentYearEditText.getText().toString()) * 12;
        // 贷款月利率
        double rate = Double.parseDouble(new DecimalFormat("######0.0000").format(Double.parseDouble(this.yearRateEditText.getText().toString()) / 12)) / 100;

        // Index 0 of the parsed array is used as the year and index 1 as the month.
        Integer[] beginLoanDateArray = DateParser.parseYearMonth(this.beginLoanDateTextView.getText().toString());

        // passMonth is the month difference between the two dates: start month 3 of year Y and
        // prepayment month 3 of year Y+1 give 12.
        Integer[] earlyPaymentStartDateArray = DateParser.parseYearMonth(this.earlyPaymentStartDateTextView.getText().toString());

        // 此处用于计算贷款开始到提前还款之间的间隔月数
        int passMonth = earlyPaymentStartDateArray[0] * 12 + earlyPaymentStartDateArray[1]
                - (beginLoanDateArray[0] * 12 + beginLoanDateArray[1]);

        // 验证提前还款支付时间和正常的还款时间
        if (passMonth < 0 || passMonth > loanMonthInt) {
            // A prepayment date before the loan start, or more than loanMonthInt months after it,
            // is rejected; a gap of exactly loanMonthInt still passes.
            ToastUtils.showShortToast(this.getActivity(), "预计提前还款时间与第一次还款时间有矛盾，请查实");
            return;
        }

        // 月还款额
        float monthPaymentMoney = (float) (Math.pow((1 + rate), loanMonthInt) * rate * amount / (Math.pow((1 + rate), loanMonthInt) - 1));
        // 原定最后一期还款时间
        Integer startTime = beginLoanDateArray[0] * 12 + beginLoanDateArray[1] + loanMonthInt - 2;
        // startTime is the start month counted in months plus loanMonthInt - 2, so that % 12 + 1
        // names the month of the last payment when the start month holds the first: start month 3
        // of year Y with 24 months gives (Y*12 + 25) / 12 = Y+2 and 25 % 12 + 1 = 2.
        String beginPaymentDateStr = (int) Math.floor(startTime / 12) + "年" + (startTime % 12 + 1) + "月";
        // 提前还款前已还款总额
        float interestCount = passMonth * monthPaymentMoney;
        // 已还的本金
        double monthPaymentMoneyAll = 0;

        // Replays the passMonth payments already made. With the fixed payment M from P·r·(1+r)^n /
        // ((1+r)^n − 1), each month's principal part is M minus interest on the balance still
        // owed, so monthPaymentMoneyAll ends as the principal repaid; with passMonth 0 the loop
        // does not run.
        for (int i = 1; i <= passMonth; i++) {
            // 每月偿还的本金: 还款额-此间贷款金额*此月利率
            monthPaymentMoneyAll = monthPaymentMoneyAll + monthPaymentMoney - (amount - monthPaymentMoneyAll) * rate;
        }

        // 提前还款部分-初始化部分
        String finishPaymentDate = "";
        // Set only when the prepayment covers the whole balance. It is never shown, but being
        // non-empty sends the run into the settlement block below.
        String paidOffMessage = "";
        // These keep their zero values when neither the partial option nor the keep-term option is
        // checked, so the views then show 0.0 and an empty finish date.
        double earlyPrincipalAndInterest = 0;
        double interestReducedMonthly = 0;
        double savingInterestTmp = 0;

        // 如果选择部分提前还款
        if (this.earlyPaymentByTimesRadioButton.isChecked()) {

            // 提前还款本息合计:提前还款额+当月应还款
            earlyPrincipalAndInterest = earlyPaymentAmount + monthPaymentMoney;
            // 如果提前还款金额足以还清剩余贷款
            if (earlyPrincipalAndInterest >= (amount - monthPaymentMoneyAll) * (1 + rate)) {
                // The balance left plus one month's interest on it is covered, so the partial
                // results are cleared; the settlement block below then fills them in.
                finishPaymentDate = "";
                paidOffMessage = "您的提前还款额已足够还清所欠贷款！";
                interestReducedMonthly = 0;
                savingInterestTmp = 0;
                earlyPrincipalAndInterest = 0;

            } else {
                // 提前还款额不足以还清剩余贷款
                monthPaymentMoneyAll += monthPaymentMoney;

                // 贷款模式 - 缩短年限
                if (this.shortenAgeLimitRadioButton.isChecked()) {
                    // 加上提前还款额后的已还本金
                    double monthPaymentMoneyAll2 = monthPaymentMoneyAll + earlyPaymentAmount;
                    // Counts further monthly payments, starting from the principal repaid plus the
                    // prepayment, until repaid principal passes amount; each pass adds one month's
                    // principal part as in the loop above.
                    int i = 0;
                    for (i = 0; monthPaymentMoneyAll2 <= amount; i++) {
                        // 已还本金+单月还款额 - 此次剩余贷款*利率
                        monthPaymentMoneyAll2 = monthPaymentMoneyAll2 + monthPaymentMoney
                                - (amount - monthPaymentMoneyAll2) * rate;
                    }
                    // i also counts the pass that crossed amount, so one is taken back; i is then
                    // the new number of months left.
                    i--;

                    // 剩余还款月数
                    double reduceMoney = i;
                    // New payment: the annuity formula applied to the balance left after repaid
                    // principal and the prepayment, over reduceMoney months.
                    interestReducedMonthly = (amount - monthPaymentMoneyAll - earlyPaymentAmount)
                            * (rate * Math.pow((1 + rate), reduceMoney))
                            / (Math.pow((1 + rate), reduceMoney) - 1);
                    // What the original schedule still had to collect; the saving is this minus
                    // the payment made with the prepayment and minus reduceMoney new payments.
                    double interestReducedMonthlyTmp2 = loanMonthInt * monthPaymentMoney - interestCount;
                    // Finish year from the prepayment month plus i, with the same -2 shift as the
                    // original last date; the month part below uses % 12 + 1.
                    int loanMonthInt2 = (earlyPaymentStartDateArray[0] * 12 + earlyPaymentStartDateArray[1] + i - 2) / 12;

                    // 提前还款节省的利息
                    savingInterestTmp = interestReducedMonthlyTmp2 - earlyPrincipalAndInterest - reduceMoney * interestReducedMonthly;
                    finishPaymentDate = loanMonthInt2 + "年"
                            + ((earlyPaymentStartDateArray[0] * 12 + earlyPaymentStartDateArray[1] + i - 2) % 12 + 1) + "月";

                } else {
                    // 剩余贷款月份
                    int loanMonthInt2 = loanMonthInt - passMonth;
                    // The reduced balance is spread over the months left in the original term;
                    // when the keep-term option is checked, the settlement block below overwrites
                    // these results.
                    interestReducedMonthly = (amount - monthPaymentMoneyAll - earlyPaymentAmount)
                            * (rate * Math.pow((1 + rate), loanMonthInt2))
                            / (Math.pow((1 + rate), loanMonthInt2) - 1);
                    double interestReducedMonthlyTmp2 = loanMonthInt * monthPaymentMoney - interestCount;
                    // 提前还款节省的利息
                    savingInterestTmp = interestReducedMonthlyTmp2 - earlyPrincipalAndInterest
                            - loanMonthInt2 * interestReducedMonthly;
                    // The finish date stays the original last payment date.
                    finishPaymentDate = beginPaymentDateStr;
                }

            }
        }

        // 选中该项或提前还款额足以还清时，按一次性还清剩余贷款计算
        if (this.keepAgeLimitRadioButton.isChecked() || !TextUtils.isEmpty(paidOffMessage)) {

            // Settlement: the principal still owed plus one month of interest on it, e.g. 100000
            // owed at rate 0.003958 gives 100395.80; the saving is what the original schedule
            // still had to collect minus this sum.
            earlyPrincipalAndInterest = (amount - monthPaymentMoneyAll) * (1 + rate);
            savingInterestTmp = loanMonthInt * monthPaymentMoney - interestCount - earlyPrincipalAndInterest;

            // The finish date is the parsed prepayment year and month as they are, with no shift
            // applied.
            finishPaymentDate = earlyPaymentStartDateArray[0] + "年" + earlyPaymentStartDateArray[1] + "月";
            interestReducedMonthly = 0;
        }

        // Amounts are rounded to the cent: 1234.567 becomes 123457 / 100.0 = 1234.57.
        this.monthPaymentMoneyTextView.setText(String.valueOf(Math.round(monthPaymentMoney * 100) / 100.0));
        this.beginPaymentDateTextView.setText(beginPaymentDateStr);
        // interestCount is passMonth whole payments, principal included.
        this.interestTotalTextView.setText(String.valueOf(Math.round(interestCount * 100) / 100.0));
        this.earlyPrincipalAndInterestTextView.setText(String.valueOf(Math.round(earlyPrincipalAndInterest * 100) / 100.0));
        this.reducedInterestMonthlyTextView.setText(String.valueOf(Math.round(interestReducedMonthly * 100) / 100.0));
        this.savingInterestTextView.setText(String.valueOf(Math.round(savingInterestTmp * 100) / 100.0));
        this.finishPaymentDateTextView.setText(finishPaymentDate);
    }

    /**
     * 绑定界面上的控件
     */
    public void bindViews() {
        // The R.id names here decide which widgets onClick routes on. home_start_date opens the
        // date picker and prepay_date opens it as well.
        this.beginLoanDateTextView = this.view.findViewById(R.id.home_start_date);
        this.earlyPaymentStartDateTextView = this.view.findViewById(R.id.prepay_date);

        this.beginLoanDateTextView.setOnClickListener(this);
        this.earlyPaymentStartDateTextView.setOnClickListener(this);

        this.loanMoneyEditText = this.view.findViewById(R.id.principal);
        this.earlyPaymentMoneyEditText = this.view.findViewById(R.id.prepay_amount);

        this.paymentYearEditText = this.view.findViewById(R.id.loan_term);
        this.yearRateEditText = this.view.findViewById(R.id.annual_rate);

        this.equalPrincipalAndInterestRadioButton = this.view.findViewById(R.id.epi);
        this.equalPrincipalRadioButton = this.view.findViewById(R.id.ep);

        this.keepAgeLimitRadioButton = this.view.findViewById(R.id.unchanged_term);
        this.shortenAgeLimitRadioButton = this.view.findViewById(R.id.reduced_term);

        this.earlyPaymentByQuarterRadioButton = this.view.findViewById(R.id.quarterly);
        this.earlyPaymentByTimesRadioButton = this.view.findViewById(R.id.prepay_custom);

        // All six radio buttons report to onCheckedChanged; the calculation itself reads their
        // checked state when calculate runs.
        this.equalPrincipalAndInterestRadioButton.setOnCheckedChangeListener(this);
        this.equalPrincipalRadioButton.setOnCheckedChangeListener(this);
        this.keepAgeLimitRadioButton.setOnCheckedChangeListener(this);
        this.shortenAgeLimitRadioButton.setOnCheckedChangeListener(this);
        this.earlyPaymentByQuarterRadioButton.setOnCheckedChangeListener(this);
        this.earlyPaymentByTimesRadioButton.setOnCheckedChangeListener(this);

        this.calculateLoanButton = this.view.findViewById(R.id.calculate);
        this.resetButton = this.view.findViewById(R.id.clear);

        this.monthPaymentMoneyTextView = this.view.findViewById(R.id.monthly_payment_estimate);
        this.beginPaymentDateTextView = this.view.findViewById(R.id.first_repayment);

        this.interestTotalTextView = this.view.findViewById(R.id.interest_estimate);
        this.earlyPrincipalAndInterestTextView = this.view.findViewById(R.id.prepayment_principal_and_interest);
        this.reducedInterestMonthlyTextView = this.view.findViewById(R.id.reduced_monthly_payment);
        this.savingInterestTextView = this.view.findViewById(R.id.saving_interest);
        this.finishPaymentDateTextView = this.view.findViewById(R.id.paid_off_estimate);

        // Each input field gets its own watcher from the constructor.
        this.loanMoneyEditText.addTextChangedListener(yearMonthInfoMetaTextWatcher);
        this.earlyPaymentMoneyEditText.addTextChangedListener(yearMonthRateWatcher);
        this.paymentYearEditText.addTextChangedListener(yearMonthTermWatcher);
        this.yearRateEditText.addTextChangedListener(allYearMonthListener);

        // Both buttons share onClick, which tells them apart by view id.
        calculateLoanButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindViews must run first, because initDefaults writes into the widgets it looks up; view
        // is already set, since onCreateView runs earlier in the fragment lifecycle.
        bindViews();
        initDefaults();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked events return early, and the switch has only a default branch, so a checked
        // button changes nothing here either.
        if (!isChecked) {
            return;
        }
        switch (buttonView.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // BaseCalculatorFragment.onClick has an empty body, so this call does nothing.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.calculate:
                calculate();
                break;
            // Clear blanks the result views only; the inputs and both dates keep their text.
            case R.id.clear:
                this.monthPaymentMoneyTextView.setText("");
                this.beginPaymentDateTextView.setText("");
                this.interestTotalTextView.setText("");
                this.earlyPrincipalAndInterestTextView.setText("");
                this.reducedInterestMonthlyTextView.setText("");
                this.savingInterestTextView.setText("");
                this.finishPaymentDateTextView.setText("");
                break;
            case R.id.home_start_date:
                // activity is the host stored in BaseCalculatorFragment.onCreate; each date view
                // passes its own id along with the root view.
                activity.openDatePicker(R.id.home_start_date, view, activity, true);
                break;
            case R.id.prepay_date:
                activity.openDatePicker(R.id.prepay_date, view, activity, true);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the framework attaches the returned view; bindViews searches
        // it for every widget.
        this.view = inflater
                .inflate(R.layout.fg_early_repayment, container, false);
        return this.view;
    }

    public void initDefaults() {
        // 还款月份为当前日期
        ViewTextFormatter.setTodayDate(this.beginLoanDateTextView);
        // calculate rejects these two dates if the prepayment month falls before the loan start or
        // past the term.
        ViewTextFormatter.setNextYearDate(this.earlyPaymentStartDateTextView);
        ViewTextFormatter.setYuanText(this.loanMoneyEditText, this.loanMoney_default);
        ViewTextFormatter.setYuanText(this.earlyPaymentMoneyEditText, this.earlyPaymentMoney_default);
        ViewTextFormatter.setPlainText(this.yearRateEditText, this.yearRate_default);
        // The term default is a String set directly, while the other defaults go through
        // ViewTextFormatter; calculate parses the term with Integer.parseInt, so it must stay a
        // whole number of years.
        this.paymentYearEditText.setText(this.paymentYear_default);
    }

    final void update() {
    }

}
