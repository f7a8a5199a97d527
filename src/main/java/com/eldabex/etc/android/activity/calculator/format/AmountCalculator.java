/*
 * Static helpers that read an amount and a rate from TextViews, compute a deposit interest,
 * fund-share or loan figure, and write it with ViewTextFormatter.setYuanText. Amount texts lose
 * the ￥ sign and comma separators before parsing. Most helpers return without writing anything
 * when NumberValidator rejects an input, while computeAmortization writes zeros instead. Rates are
 * annual percentages in the interest and loan helpers but plain fractions in the two fund helpers.
 */
package com.eldabex.etc.android.activity.calculator.format;

import android.view.View;
import android.widget.TextView;

import com.eldabex.basic.util.NumberValidator;
import com.eldabex.sdk.base.util.StringUtils;

public class AmountCalculator {

    /**
     * 按天数计息（一年按360天计）
     **/
    public static void addDailyInterest(View target, View amountTV, View rateTV, long days) {

        // The result is principal plus simple interest at rate percent a year, over days of a
        // 360-day year: 10000 at 3.6 for 30 days gives 10000*0.036*30/360 = 30, shown as 10030.
        double rst_interest = 0;
        String srcAmount = ((TextView) amountTV).getText().toString()
                .replace("￥", "").replace(",", "");
        String srcRate = ((TextView) rateTV).getText().toString();

        if (!NumberValidator.isNumeric(srcAmount)) {
            return;
        }

        if (!NumberValidator.isNumeric(srcRate)) {
            return;
        }

        // These run after isNumeric, so they act only on empty texts it accepts.
        if (StringUtils.isEmpty(srcAmount)) {
            ViewTextFormatter.setYuanText(target, 0);
            return;
        }

        if (StringUtils.isEmpty(srcRate)) {
            ViewTextFormatter.setYuanText(target, Double.parseDouble(srcAmount));
            return;
        }

        try {
            // Zero days accrue no interest, so the principal alone is shown.
            if (days == 0) {
                rst_interest = Double.parseDouble(srcAmount);
            } else {
                rst_interest = Double.parseDouble(srcAmount)
                        * (Double.parseDouble(srcRate) / 100) * days / 360
                        + Double.parseDouble(srcAmount);
            }

        } catch (NumberFormatException e) {
            // 解析失败时按0显示
        }

        ViewTextFormatter.setYuanText(target, rst_interest);
    }

    /**
     * 按天数计息，可选按整周与零头天数分别计息
     *
     * @param isLockMonth 是否按整周计息
     */
    public static void addInterestByMode(View target, View amountTV,
                                         View rateTV, long days, boolean isLockMonth) {
        double rst_interest;
        String source = ((TextView) amountTV).getText().toString()
                .replace("￥", "").replace(",", "");
        String sourceRate = ((TextView) rateTV).getText().toString();

        if (!NumberValidator.isNumeric(source)) {
            return;
        }

        if (!NumberValidator.isNumeric(sourceRate)) {
            return;
        }

        if (StringUtils.isEmpty(source)) {
            ViewTextFormatter.setYuanText(target, 0);
            return;
        }

        if (StringUtils.isEmpty(sourceRate)) {
            ViewTextFormatter.setYuanText(target, Double.parseDouble(source));
            return;
        }

        // Whole weeks and leftover days use the same daily rate, so both modes match up to
        // rounding: 10 days on 10000 at 3.6 is 1 week (7) plus 3 days (3), the same 10 as
        // 10000*0.036*10/360.
        if (isLockMonth) {
            int weekNum = (int) (days / 7L);
            int weekRemainderNum = (int) (days % 7L);
            try {
                if (weekRemainderNum > 0) {
                    rst_interest = Double.parseDouble(source)
                            * (Double.parseDouble(sourceRate) / 100)
                            * weekRemainderNum / 360;
                } else {
                    rst_interest = 0;
                }
                if (weekNum > 0) {
                    rst_interest += (Double.parseDouble(source)
                            * (Double.parseDouble(sourceRate) / 100) * 7 / 360)
                            * weekNum;
                }
            } catch (Exception mnfe) {
                // A parse failure shows 0 rather than the principal.
                rst_interest = 0;
                ViewTextFormatter.setYuanText(target, rst_interest);
                return;
            }
        } else {
            try {
                rst_interest = Double.parseDouble(source)
                        * (Double.parseDouble(sourceRate) / 100) * days / 360;
            } catch (Exception mnfe) {
                rst_interest = 0;
                ViewTextFormatter.setYuanText(target, rst_interest);
                return;
            }
        }

        // The principal is added once for both modes, so the 10 above is shown as 10010.
        try {
            rst_interest += Double.parseDouble(source);
        } catch (Exception mnfe) {
            rst_interest = 0;
            ViewTextFormatter.setYuanText(target, rst_interest);
            return;
        }
        ViewTextFormatter.setYuanText(target, rst_interest);
    }

    /**
     * 按月为单位算金额
     **/
    public static void addSimpleInterestMonths(View target, View sourceTV,
                                               View rateTV, int month) {

        Double rst_interest = 0d;
        String srcAmount = ((TextView) sourceTV).getText().toString()
                .replace("￥", "").replace(",", "");
        String srcRate = ((TextView) rateTV).getText().toString();

        if (!NumberValidator.isNumeric(srcAmount)) {
            return;
        }

        if (!NumberValidator.isNumeric(srcRate)) {
            return;
        }

        if (StringUtils.isEmpty(srcAmount)) {
            ViewTextFormatter.setYuanText(target, 0);
            return;
        }

        if (StringUtils.isEmpty(srcRate)) {
            ViewTextFormatter.setYuanText(target, Double.parseDouble(srcAmount));
            return;
        }

        Double srcAmountNum = Double.parseDouble(srcAmount);

        Double rateNum = Double.parseDouble(srcRate);

        /** 本金 + 本金 * 月利率 * 月数 = 本息合计 */
        rst_interest = (srcAmountNum * rateNum / 100 / 12) * month;
        // Interest is simple, not compounded: 12000 at 6 over 6 months gives 60 a month, 360 in
        // all, shown as 12360.
        rst_interest = srcAmountNum + rst_interest;

        ViewTextFormatter.setYuanText(target, rst_interest);
    }

    /**
     * 处理按年数计费.<br/>
     *
     * @param totalPaidTxt          //本息合计
     * @param preInterestTxt        //本金合计
     * @param sourceAmountYearlyTxt //每月存入金额
     * @param interestRateTxt       //利息百分比
     * @param year                  //计息年数
     */
    public static void computeYearlyInterest(View totalPaidTxt,
                                             View preInterestTxt, View sourceAmountYearlyTxt, View interestRateTxt,
                                             int year) {

        // sourceAmountYearlyTxt holds the amount deposited each month.
        String source = ((TextView) sourceAmountYearlyTxt).getText().toString().replace("￥", "").replace(",", "");
        String sourceRate = ((TextView) interestRateTxt).getText().toString();

        if (!NumberValidator.isNumeric(source)) {
            return;
        }

        if (!NumberValidator.isNumeric(sourceRate)) {
            return;
        }

        if (StringUtils.isEmpty(source)) {
            ViewTextFormatter.setYuanText(totalPaidTxt, 0);
            return;
        }

        // Without a rate only the deposits are summed, and preInterestTxt is left as it was.
        if (StringUtils.isEmpty(sourceRate)) {
            ViewTextFormatter.setYuanText(totalPaidTxt, Double.parseDouble(source) * 12 * year);
            return;
        }

        // 总月份
        int loanMonth = year * 12;

        // Each deposit earns simple interest for the months it stays, the first for loanMonth
        // months and the last for one, which sums to loanMonth*(loanMonth+1)/2 deposit-months:
        // 1000 a month for 1 year at 12 gives principal 12000 plus 1000*78*12/100/12 = 780, total
        // 12780.
        Double srcAmountNum = Double.parseDouble(source);

        Double srcRateNum = Double.parseDouble(sourceRate);

        // 本金合计
        ViewTextFormatter.setYuanText(preInterestTxt, srcAmountNum * loanMonth);
        // 本息合计 = 本金合计 + 每月本金 * 月数*(月数+1)/2 * 月利率
        ViewTextFormatter.setYuanText(totalPaidTxt, srcAmountNum * loanMonth
                + srcAmountNum * ((loanMonth + 1) / 2.0 * loanMonth) * srcRateNum / 100 / 12);

    }

    /**
     * 计算基金份额的逻辑处理
     **/
    public static void computeSharesCount(View rateCharge, View sectionCount,
                                          View totalMoneyTv, View feeRateTxt, View factorPriceTV) {

        // 处理申购费
        String totalMoneyMet = ((TextView) totalMoneyTv).getText().toString().replace("￥", "").replace(",", "");

        if (!NumberValidator.isNumeric(totalMoneyMet)) {
            return;
        }

        // The fee rate is taken as a fraction, since 1 is added to it below.
        String totalFeeRateMet = ((TextView) feeRateTxt).getText().toString();

        if (!NumberValidator.isNumeric(totalFeeRateMet)) {
            return;
        }

        // 处理份额
        String factorPriceTVMet = ((TextView) factorPriceTV).getText().toString().replace("￥", "").replace(",", "");

        if (!NumberValidator.isNumeric(factorPriceTVMet)) {
            return;
        }

        // Example: 10100 paid at fee rate 0.01 buys 10100/1.01 = 10000 net, so the fee is 100, and
        // at a unit price of 2 that is 5000份; the int cast drops any fraction of a share.
        if (StringUtils.isEmpty(totalMoneyMet) || StringUtils.isEmpty(totalFeeRateMet)
                || StringUtils.isEmpty(factorPriceTVMet)) {
            ViewTextFormatter.setYuanText(rateCharge, 0);
            ((TextView) sectionCount).setText("0份");
            return;
        }

        /** 申购费 */
        ViewTextFormatter.setYuanText(rateCharge,
                Double.parseDouble(totalMoneyMet) - (Double.parseDouble(totalMoneyMet) / (Double.parseDouble(totalFeeRateMet) + 1)));
        /** 份 数 */
        ((TextView) sectionCount)
                .setText(((int) (Double.parseDouble(totalMoneyMet) / (Double.parseDouble(totalFeeRateMet) + 1)
                        / Double.parseDouble(factorPriceTVMet))) + "份");

    }

    /**
     * 处理卖出大概收益
     **/
    public static void computeProfit(View rateCharge, View trueProfit,
                                     View sectionCount_hopeSale, View sectionCount_buy, View FeeRateTxt, View priceShareTxt) {

        String srcSectionHopeSale = ((TextView) sectionCount_hopeSale).getText().toString().replace("￥", "")
                .replace(
                        ",", "");

        if (!NumberValidator.isNumeric(srcSectionHopeSale)) {
            return;
        }

        String srcFeeRateTxt = ((TextView) FeeRateTxt).getText().toString()
                .replace("￥", "").replace(",", "");

        if (!NumberValidator.isNumeric(srcFeeRateTxt)) {
            return;
        }

        // 处理份额
        String srcSectionBuy = ((TextView) sectionCount_buy).getText().toString()
                .replace("￥", "").replace(",", "");

        if (!NumberValidator.isNumeric(srcSectionBuy)) {
            return;
        }

        String srcpriceShareTxt = ((TextView) priceShareTxt).getText()
                .toString();

        if (!NumberValidator.isNumeric(srcpriceShareTxt)) {
            return;
        }

        if (StringUtils.isEmpty(srcSectionHopeSale)
                || StringUtils.isEmpty(srcFeeRateTxt)
                || StringUtils.isEmpty(srcSectionBuy)
                || StringUtils.isEmpty(srcpriceShareTxt)) {
            ViewTextFormatter.setYuanText(rateCharge, 0);
            ViewTextFormatter.setYuanText(trueProfit, 0);
            return;
        }

        // The fee is the fee rate times bought shares times the price per share: 0.005 on 1000
        // shares at 2 gives 10.
        ViewTextFormatter.setYuanText(rateCharge, Double.parseDouble(srcFeeRateTxt)
                * (Double.parseDouble(srcSectionBuy)
                * Double.parseDouble(srcpriceShareTxt)));

        // trueProfit is worked from the fee as rateCharge now shows it, read back without ￥ and
        // commas; if that text fails isNumeric, trueProfit is not written.
        String srcRateChange = ((TextView) rateCharge).getText().toString()
                .replace("￥", "").replace(",", "");

        if (NumberValidator.isNumeric(srcRateChange)) {
            // It subtracts fee rate times bought shares: with the figures above, 10 - 0.005*1000 =
            // 5.
            ViewTextFormatter.setYuanText(trueProfit,
                    Double.parseDouble(srcRateChange)
                            - Double.parseDouble(srcFeeRateTxt)
                            * Double.parseDouble(srcSectionBuy));
        }
    }

    /**
     * 处理房贷计算逻辑
     *
     * @param averagePrincipalInterest //是否等额本金
     **/
    public static void computeAmortization(View yearlyInter, View totalPayed,
                                           View monthBaseMoney, View yearRate, View yearLimit,
                                           boolean averagePrincipalInterest) {
        Double resultTotalInterest = 0.00;
        Double resultTotalPaying = 0.00;

        // 读取贷款金额、年利率、贷款月数
        String src_monthBaseMoney = ((TextView) monthBaseMoney).getText()
                .toString().replace("￥", "").replace(",", "");
        String src_yearRate = ((TextView) yearRate).getText().toString();
        String src_yearLimit = ((TextView) yearLimit).getText().toString();

        if (StringUtils.isEmpty(src_monthBaseMoney)
                || StringUtils.isEmpty(src_yearRate)
                || StringUtils.isEmpty(src_yearLimit)) {
            ViewTextFormatter.setYuanText(yearlyInter, 0);
            ViewTextFormatter.setYuanText(totalPayed, 0);
            return;
        }

        // yearLimit is used directly as the number of months, so one with a decimal is no term.
        if (!NumberValidator.isNumeric(src_monthBaseMoney)
                || !NumberValidator.isNumeric(src_yearRate)
                || !NumberValidator.isNumeric(src_yearLimit) || src_yearLimit.contains(".")) {
            ViewTextFormatter.setYuanText(yearlyInter, 0);
            ViewTextFormatter.setYuanText(totalPayed, 0);
            return;
        }

        Double totalInter = 0d;
        Double preAllPrincipalAndInterest = 0d;
        Double monthLiquidation = 0d;
        int monthlyRepayment = 0;
        Double mortgageCount = Double.parseDouble(src_monthBaseMoney);

        /** 贷款月数 */
        monthlyRepayment = Integer.valueOf(src_yearLimit);
        // monthRate is the annual percentage over 100 and 12, so 12 gives 0.01.
        Double tempRate = Double.parseDouble(src_yearRate);
        Double monthRate = ((tempRate / 100) * 1 / 12);

        // true selects equal principal: the same principal share each month plus interest on what
        // is still owed.
        if (averagePrincipalInterest) {
            // 每月本金
            Double principalPerMonth = mortgageCount / monthlyRepayment;
            // Month k pays interest on P - (k-1)·P/n: 12000 over 12 months at 12 pays 120 in the
            // first month down to 10 in the last, 780 in all, for a total of 12780.
            int tempCounter = 1;
            while (tempCounter <= monthlyRepayment) {
                /** 月利息 = (贷款 - 每月本金 * (月数 - 1)) * 月利率 */
                monthLiquidation = (mortgageCount - (principalPerMonth * (tempCounter - 1))) * monthRate;
                totalInter = totalInter + monthLiquidation;
                tempCounter++;
            }

            preAllPrincipalAndInterest += totalInter + mortgageCount;

        } else {
            /***
             * 贷款逻辑： monthRate*（1+monthRate）^monthlyRepayment/（（1+monthRate）
             * ^monthlyRepayment-1）
             */

            Double help_maps = 1d;
            // (1+r)^n is built by repeated multiplication. A zero rate skips the formula, so the
            // loan is split evenly over the months.
            Double monthRateFactor = monthRate + 1;
            int monthlys = 1;
            while (monthlys <= monthlyRepayment) {
                help_maps = help_maps * (monthRateFactor);
                monthlys++;
            }

            if (monthRateFactor == 1) {
                monthLiquidation = monthlyRepayment > 0 ? mortgageCount / monthlyRepayment : mortgageCount;
            } else if (help_maps == 1) {
                monthLiquidation = mortgageCount * help_maps * (monthRate);
            } else {
                // Example: 12000 over 12 months at 12 gives (1.01)^12 ≈ 1.126825 and a payment of
                // about 1066.19, so about 12794.2 is paid and about 794.2 is interest.
                monthLiquidation = mortgageCount * help_maps * (monthRate)
                        / (help_maps - 1);
            }

            // Total paid is payment times months, so a month count of 0 yields 0 here.
            preAllPrincipalAndInterest = monthLiquidation * monthlyRepayment;
            /*
             * 总计利息 = 还款总额 - 贷款本金
             */
            totalInter = preAllPrincipalAndInterest - mortgageCount;
        }

        // Totals at or below zero are shown as 0, which also covers the negative interest left
        // when the month count is 0.
        if (preAllPrincipalAndInterest <= 0) {
            ViewTextFormatter.setYuanText(totalPayed, 0);
        } else {
            ViewTextFormatter.setYuanText(totalPayed,
                    preAllPrincipalAndInterest);
        }

        if (totalInter <= 0) {
            ViewTextFormatter.setYuanText(yearlyInter, 0);
        } else {
            ViewTextFormatter.setYuanText(yearlyInter, totalInter);
        }

    }

}
