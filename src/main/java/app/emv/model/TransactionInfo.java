/*
 * Collects the merchant, terminal, amount and card details of one transaction as strings, plus the
 * VerificationMethod chosen for it. Everything is set through setters, and this class has no
 * getters or checks.
 */
package app.emv.model;

public class TransactionInfo {

    /**
     * Each constant carries an explicit byte from 0 to 5 that matches its declaration order, and
     * value() returns that byte. Because the numbers are explicit, reordering the constants would
     * not change them.
     */
    public enum VerificationMethod {
        /**
         * 无需联机 PIN
         */
        WITHOUT_ONLINE_PIN((byte) 0),
        /**
         * 在线 PIN 验证
         */
        ONLINE_PIN_AUTH((byte) 1),
        /**
         * 离线 PIN 验证
         */
        OFFLINE_PIN_AUTH((byte) 2),
        CREDENTIAL_AUTH((byte) 3),
        IC_FALL_BACK((byte) 4),
        IC_CARD_DATA_ERROR((byte) 5);

        private byte value;

        VerificationMethod(byte value) {
            this.value = value;
        }

        public byte value() {
            return value;
        }
    }

    private String merchantName;
    private String terminalNumber;
    private String expiryDate;
    private String amountText;
    private String currencyCode;
    private String cardNumber;
    private String cardholderName;
    /**
     * Null until setVerificationMethod is called, so a missing choice is distinct from
     * WITHOUT_ONLINE_PIN, whose byte is 0.
     */
    private VerificationMethod verificationMethod;


    public void setVerificationMethod(VerificationMethod verificationMethod) {
        this.verificationMethod = verificationMethod;
    }

    public void setAmountText(String amountText) {
        this.amountText = amountText;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setTerminalNumber(String terminalNumber) {
        this.terminalNumber = terminalNumber;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * track2Text and track2Data are separate strings, and nothing here derives one from the other,
     * so both must be set if both are needed.
     */
    private String track2Text;

    public void setTrack2Text(String track2Text) {
        this.track2Text = track2Text;
    }

    private String track2Data;

    public void setTrack2Data(String track2Data) {
        this.track2Data = track2Data;
    }

    private String panSequenceNumber;

    public void setPanSequenceNumber(String panSequenceNumber) {
        this.panSequenceNumber = panSequenceNumber;
    }

    /**
     * Kept as a String, while the request classes send FF40 as a byte array; nothing in this class
     * converts between the two.
     */
    private String tagFF40;

    public void setTagFF40(String tagFF40) {
        this.tagFF40 = tagFF40;
    }

    private String tagFF03;

    public void setTagFF03(String tagFF03) {
        this.tagFF03 = tagFF03;
    }
}
