package app.emv.model;

/**
 * Stores terminal configuration: ID strings plus raw key bytes and config bytes. The arrays are
 * stored as passed in, not copied.
 */
public class TerminalParams {

    private String terminalId;
    private String merchantId;
    private String country;
    private String currency;
    private String language;
    private String bankCode;
    private String merchantName;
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

}
