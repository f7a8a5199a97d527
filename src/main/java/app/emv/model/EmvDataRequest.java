/*
 * Collects optional request fields for an EMV data step and turns the ones that are set into a TLV
 * list through toTlvList.
 */
package app.emv.model;

import app.reader.callback.EmptyCallback;
import app.tlv.Tlv;

import java.util.ArrayList;
import java.util.List;

public class EmvDataRequest implements EmptyCallback {

    /**
     * Fields are boxed or arrays so that null means absent, and toTlvList leaves absent fields
     * out.
     */
    private Byte transactionType;
    private byte[] issuerScript;
    private byte[] cardInfo;
    private byte[] terminalData;
    private Byte statusFlag;
    private Byte pinFlag;
    private Byte cardType;

    public byte[] getIssuerScript() {
        return issuerScript;
    }

    public void setTransactionType(Byte transactionType) {
        this.transactionType = transactionType;
    }

    public byte[] getCardInfo() {
        return cardInfo;
    }

    public Byte getStatusFlag() {
        return statusFlag;
    }

    public Byte getTransactionType() {
        return transactionType;
    }

    public Byte getPinFlag() {
        return pinFlag;
    }

    public byte[] getTerminalData() {
        return terminalData;
    }

    /**
     * Builds entries in the fixed order FF1C, FF19, FF10, FF40, FF43, FF46, FF72 and skips any
     * null field. Single-byte fields become one-byte values, while array fields are passed in as
     * they are. With only transactionType 0x01 and cardInfo set, the list holds two entries, FF1C
     * then FF10. A request with nothing set yields an empty list, not null.
     */
    public List<Tlv> toTlvList() {
        List<Tlv> result = new ArrayList<>();

        if (getTransactionType() != null) {
            result.add(new Tlv("FF1C", new byte[]{getTransactionType()}));
        }
        if (getIssuerScript() != null) {
            result.add(new Tlv("FF19", getIssuerScript()));
        }
        if (getCardInfo() != null) {
            result.add(new Tlv("FF10", getCardInfo()));
        }
        if (getTerminalData() != null) {
            result.add(new Tlv("FF40", getTerminalData()));
        }
        if (getStatusFlag() != null) {
            result.add(new Tlv("FF43", new byte[]{getStatusFlag()}));
        }

        if(getPinFlag() != null) {
            result.add(new Tlv("FF46", new byte[]{getPinFlag()}));
        }

        if(getCardType() != null) {
            result.add(new Tlv("FF72", new byte[]{getCardType()}));
        }

        return result;
    }

    public void setCardInfo(byte[] cardInfo) {
        this.cardInfo = cardInfo;
    }

    public Byte getCardType() {
        return cardType;
    }

    public void setStatusFlag(Byte statusFlag) {
        this.statusFlag = statusFlag;
    }
}
