/*
 * Holds terminal identity, locale, key and configuration data, plus per-transaction values such as
 * date, time, amount and tag data. Everything is set through setters, and this class has no
 * getters, validation or conversion.
 */
package app.emv.model;

public class TerminalParams {

    private String terminalId;
    private String merchantId;
    private String country;
    private String currency;
    private String language;
    private String bankCode;
    private String merchantName;
    /**
     * The byte-array setters store the reference they are given, so later changes to the caller's
     * array also show up here.
     */
    private byte[] keyData;
    private byte[] configBytes;

    public void setConfigBytes(byte[] configBytes) {
        this.configBytes = configBytes;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }

    /**
     * Tag-named fields differ in type: tagFF74 and tagDF03 hold bytes, while tagFF03 holds a
     * String whose format is whatever text the caller passes.
     */
    private byte[] tagFF74;

    public void setTagFF74(byte[] tagFF74) {
        this.tagFF74 = tagFF74;
    }

    /**
     * Date, time, amount, expiry and sequence number are plain strings with no format check, and
     * any that is not set stays null.
     */
    private String transactionDate;

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    private String transactionTime;

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    private String tagFF03;

    public void setTagFF03(String tagFF03) {
        this.tagFF03 = tagFF03;
    }

    private String amount;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    private String expiryDate;

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    private String panSequenceNumber;

    public void setPanSequenceNumber(String panSequenceNumber) {
        this.panSequenceNumber = panSequenceNumber;
    }

    private byte[] tagDF03;

    public void setTagDF03(byte[] tagDF03) {
        this.tagDF03 = tagDF03;
    }
}
