/*
 * Carries the data of one online authorization round: amount, terminal, merchant, currency and
 * trace strings, request and response bytes, and a ResultCode. Everything is set through setters,
 * and this class has no getters or checks.
 */
package app.emv.model;

public class OnlineTradeRequest {

    /**
     * Three outcomes are possible. result stays null until setResult is called, so null means no
     * outcome has been recorded yet.
     */
    public enum ResultCode {
        AC_DENIAL,
        AC_APPROVE,
        IC_TRADE_FAILED,
    }

    private String amount;
    private String terminalId;
    private String merchantId;
    private String currency;
    private String traceNo;
    private ResultCode result = null;
    private byte[] requestData = null;
    private byte[] responseData = null;

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setResult(ResultCode result) {
        this.result = result;
    }

    public void setResponseData(byte[] responseData) {
        this.responseData = responseData;
    }

    public void setRequestData(byte[] requestData) {
        this.requestData = requestData;
    }
}
