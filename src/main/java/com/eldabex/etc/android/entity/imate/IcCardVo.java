/*
 * Holds data for one card as plain strings: holder name and id, card number, expiry date and track
 * text, plus an error string, each with accessors.
 */
package com.eldabex.etc.android.entity.imate;

import com.eldabex.basic.base.BaseVo;

public class IcCardVo extends BaseVo{

    private static final long serialVersionUID = 1L;
    private String holderName;
    private String holderId;
    private String cardNo;
    /**
     * expireDate keeps whatever format the setter receives; no parsing happens here.
     */
    private String expireDate;
    private String track2;
    /**
     * error sits beside the card fields with no link in code; a non-null error neither clears nor
     * blocks the other fields.
     */
    private String error;
    public String getCardNo() {
        return cardNo;
    }

    public String getError() {
        return error;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getHolderId() {
        return holderId;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getTrack2() {
        return track2;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setHolderId(String holderId) {
        this.holderId = holderId;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

}
