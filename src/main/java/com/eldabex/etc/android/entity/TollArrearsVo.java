/*
 * Pairs an amount with a licenseCode, both kept as strings; ArrearsVo holds a list of these in
 * tollAmount_list.
 */
package com.eldabex.etc.android.entity;

public class TollArrearsVo {
    private String amount;
    private String licenseCode;

    public String getAmount() {
        return amount;
    }

    public String getLicenseCode() {
        return licenseCode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setLicenseCode(String licenseCode) {
        this.licenseCode = licenseCode;
    }
}
