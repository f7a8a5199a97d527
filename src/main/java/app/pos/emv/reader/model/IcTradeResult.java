package app.pos.emv.reader.model;

/**
 * The outcome of an IC card trade as the reader reports it, with the AID and the issuer's data.
 */
public class IcTradeResult {
    public enum Result {
        AC_APPROVE, AC_DENIAL, IC_TRADE_FAILED
    }

    private Result status;
    private byte[] responseData;
    private byte[] rawResponseData;
    private String aid;
    private String tagDF50;
    private String tagDF51;
    private String tagDF52;
    private String panSequenceNumber;

    public void setStatus(Result status) {
        this.status = status;
    }

    public void setResponseData(byte[] responseData) {
        this.responseData = responseData;
    }

    public void setRawResponseData(byte[] rawResponseData) {
        this.rawResponseData = rawResponseData;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setTagDF50(String tagDF50) {
        this.tagDF50 = tagDF50;
    }

    public void setTagDF51(String tagDF51) {
        this.tagDF51 = tagDF51;
    }

    public void setTagDF52(String tagDF52) {
        this.tagDF52 = tagDF52;
    }

    public void setPanSequenceNumber(String panSequenceNumber) {
        this.panSequenceNumber = panSequenceNumber;
    }
}
