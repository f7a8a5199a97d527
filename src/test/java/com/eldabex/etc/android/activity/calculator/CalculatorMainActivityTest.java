package com.eldabex.etc.android.activity.calculator;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorMainActivityTest {
    private CalculatorMainActivity activity;

    /** Opened as the menu opens it, on its early-repayment tab. */
    @Before
    public void openLoanTab() {
        activity = Robolectric.buildActivity(CalculatorMainActivity.class).setup().get();
        activity.findViewById(R.id.tab_install).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * 100,000 over 10 years at 6% a year: the annuity P·r·(1+r)^n / ((1+r)^n − 1) with r = 0.5%.
     * Paid off at once, the loan needs no prepayment amount.
     */
    @Test
    public void loanGivesMonthlyPayment() {
        fill("100000", "10", "6");
        double r = 0.005, growth = Math.pow(1 + r, 120);
        double monthly = 100000 * r * growth / (growth - 1);
        assertEquals(monthly, Double.parseDouble(text(R.id.monthly_payment_estimate)), 0.01);
        activity.findViewById(R.id.quarterly).performClick();
        ((TextView) activity.findViewById(R.id.prepay_amount)).setText("");
        fill("100000", "10", "6");
        assertEquals(monthly, Double.parseDouble(text(R.id.monthly_payment_estimate)), 0.01);
    }

    @Test
    public void emptyAmountIsRefused() {
        fill("", "10", "6");
        assertEquals("请填入贷款总额", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.monthly_payment_estimate));
    }

    @Test
    public void emptyTermIsRefused() {
        fill("100000", "", "6");
        assertEquals("请填入还款期限", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.monthly_payment_estimate));
    }

    /**
     * Fund purchase: the fee is what the rate adds to the net amount, the shares are the net amount
     * over the price (0.90); redemption works nothing out without the hoped sale.
     */
    @Test
    public void fundTabsWorkOutTheirSums() {
        activity.findViewById(R.id.tab_helper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.edit_fund_amount)).setText("10150");
        ((TextView) activity.findViewById(R.id.edit_fund_term)).setText("0.015");
        assertEquals(150, yuan(R.id.txv_fund_payments), 0.005);
        assertEquals("11111份", text(R.id.txv_fund_interests));

        activity.findViewById(R.id.tab_mystery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.txv_commercial_title)).setText("");
        ((TextView) activity.findViewById(R.id.edit_commercial_amount)).setText("20000");
        assertEquals(0, yuan(R.id.txv_commercial_payments), 0);
    }

    /**
     * On the loan tab a cleared amount, or a lone dot, is no amount: nothing is hinted or worked out.
     * The keypad's dot in the term makes it no term: the sums are 0. A rate typed as ".5" is 0.5.
     */
    @Test
    public void loanFieldsClearedOrWithADot() {
        activity.findViewById(R.id.tab_expire).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText principal = activity.findViewById(R.id.edit_principal);
        principal.requestFocus();
        principal.setText(".");
        principal.setText("");
        activity.findViewById(R.id.edit_loan_rate).requestFocus();
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.edit_years).requestFocus();
        activity.findViewById(R.id.calculator_dot).performClick();
        assertEquals(0, yuan(R.id.mth_payment), 0);
        EditText rate = activity.findViewById(R.id.edit_loan_rate);
        rate.requestFocus();
        rate.setText(".5");
        principal.requestFocus();
        assertEquals("0.5", rate.getText().toString());
    }

    /** On the current-savings tab, an end date before the start is refused and nothing changes. */
    @Test
    public void endDateBeforeStartIsRefused() {
        activity.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String end = text(R.id.txv_date), interest = text(R.id.txv_day_interests);
        activity.findViewById(R.id.txv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2000, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取出存款时间不能早于存入存款时间", ShadowToast.getTextOfLatestToast());
        assertEquals(end, text(R.id.txv_date));
        assertEquals(interest, text(R.id.txv_day_interests));
    }

    private double yuan(int id) {
        return Double.parseDouble(text(id).replace("￥", "").replace(",", ""));
    }

    private void fill(String amount, String years, String rate) {
        ((TextView) activity.findViewById(R.id.principal)).setText(amount);
        ((TextView) activity.findViewById(R.id.loan_term)).setText(years);
        ((TextView) activity.findViewById(R.id.annual_rate)).setText(rate);
        activity.findViewById(R.id.calculate).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
