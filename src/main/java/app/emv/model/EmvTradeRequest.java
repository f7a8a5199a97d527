/*
 * Gathers the optional inputs of an EMV trade step, including a sequence count and a retry count,
 * and converts the ones that are set into an ordered TLV list through toTlvList.
 */
package app.emv.model;

import app.reader.callback.EmptyCallback;
import app.tlv.HexUtil;
import app.tlv.Tlv;

import java.util.ArrayList;
import java.util.List;

public class EmvTradeRequest implements EmptyCallback {

    private Byte transactionType;
    private byte[] cardData;
    private byte[] authAmount;
    private byte[] terminalData;
    private Byte cvmFlag;
    private Byte statusFlag;
    private Byte pinFlag;
    private byte[] issuerData;
    /**
     * Both counters default to 0, which toTlvList treats as not set, so a count of zero is never
     * sent.
     */
    private int sequenceCount = 0;
    private int retryCount = 0;
    private Byte cardType;

    public void setCardType(Byte cardType) {
        this.cardType = cardType;
    }

    public Byte getCardType() {
        return cardType;
    }

    public byte[] getCardData() {
        return cardData;
    }

    public Byte getTransactionType() {
        return transactionType;
    }

    public void setPinFlag(Byte pinFlag) {
        this.pinFlag = pinFlag;
    }

    public byte[] getIssuerData() {
        return issuerData;
    }

    public Byte getCvmFlag() {
        return cvmFlag;
    }

    public byte[] getTerminalData() {
        return terminalData;
    }

    public Byte getPinFlag() {
        return pinFlag;
    }

    /**
     * Adds entries in the fixed order FF1C, FF18, FF04, FF40, FF42, FF46, FF05, FF03, FF77, FF78,
     * FF72; statusFlag goes out under FF46 and pinFlag under FF05. A null field or zero counter is
     * skipped, and an empty list comes back when nothing is set.
     */
    public List<Tlv> toTlvList() {
        List<Tlv> result = new ArrayList<>();
        if (getTransactionType() != null) {
            result.add(new Tlv("FF1C", new byte[]{getTransactionType()}));
        }
        if (getCardData() != null) {
            result.add(new Tlv("FF18", getCardData()));
        }
        if (getAuthAmount() != null) {
            result.add(new Tlv("FF04", getAuthAmount()));
        }
        if (getTerminalData() != null) {
            result.add(new Tlv("FF40", getTerminalData()));
        }
        if (getCvmFlag() != null) {
            result.add(new Tlv("FF42", new byte[]{getCvmFlag()}));
        }
        if (getStatusFlag() != null) {
            result.add(new Tlv("FF46", new byte[]{getStatusFlag()}));
        }
        if (getPinFlag() != null) {
            result.add(new Tlv("FF05", new byte[]{getPinFlag()}));
        }
        if (getIssuerData() != null) {
            result.add(new Tlv("FF03", getIssuerData()));
        }
        if (sequenceCount != 0) {
            // The count is formatted as at least two lowercase hex digits, and that text goes to
            // HexUtil.hexToBytes to become the value. For example, 10 gives "0a".
            byte[] bytes = HexUtil.hexToBytes(String.format("%02x", sequenceCount));
            result.add(new Tlv("FF77", bytes));
        }
        if (retryCount != 0) {
            // Encoded the same way as sequenceCount; for example, 3 gives "03".
            byte[] bytes = HexUtil.hexToBytes(String.format("%02x", retryCount));
            result.add(new Tlv("FF78", bytes));
        }
        if (getCardType() != null) {
            Byte cardType = getCardType();
            result.add(new Tlv("FF72", new byte[]{cardType}));
        }
        return result;
    }

    public byte[] getAuthAmount() {
        return authAmount;
    }

    public void setTransactionType(Byte transactionType) {
        this.transactionType = transactionType;
    }

    public void setIssuerData(byte[] issuerData) {
        this.issuerData = issuerData;
    }

    public void setCvmFlag(Byte cvmFlag) {
        this.cvmFlag = cvmFlag;
    }

    public Byte getStatusFlag() {
        return statusFlag;
    }

    public void setAuthAmount(byte[] authAmount) {
        this.authAmount = authAmount;
    }

    public void setCardData(byte[] cardData) {
        this.cardData = cardData;
    }

    public void setStatusFlag(Byte statusFlag) {
        this.statusFlag = statusFlag;
    }

    /**
     * Passing 0 here, or to setSequenceCount, removes that counter from the toTlvList output.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSequenceCount(int sequenceCount) {
        this.sequenceCount = sequenceCount;
    }
}
