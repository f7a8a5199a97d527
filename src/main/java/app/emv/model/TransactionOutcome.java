/*
 * Records the decision reached for a transaction together with the request and response bytes
 * involved. Every field starts null and can only be set here, not read.
 */
package app.emv.model;

public class TransactionOutcome {

    public enum Decision {
        APPROVE, // 批准
        DENIAL, // 拒绝
        ONLINE_REQUEST, // 请求联机
        IC_FALL_BACK, // IC 回退
        IC_CARD_DATA_ERROR,
    }

    private Decision outcome = null;
    private byte[] requestData = null;
    private byte[] responseData = null;

    public void setOutcome(Decision outcome) {
        this.outcome = outcome;
    }

    public void setResponseData(byte[] responseData) {
        this.responseData = responseData;
    }

    public void setRequestData(byte[] requestData) {
        this.requestData = requestData;
    }

    /**
     * rawResponseData is kept apart from responseData and has its own setter, so the two can hold
     * different arrays.
     */
    private byte[] rawResponseData;

    public void setRawResponseData(byte[] rawResponseData) {
        this.rawResponseData = rawResponseData;
    }
}
