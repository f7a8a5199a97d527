/*
 * Records the result of a transaction (auth code, card number, bank code, trace number, response
 * code) plus raw bytes. Fields are public and the setters just assign them; rawData keeps the
 * array reference it is given.
 */
package app.emv.model;

/**
 * 交易日志
 * 
 */
public class TransactionLog {

	public String authCode;
	public String cardNo;
	public String bankCode;
	/**
	 * 流水
	 */
	public String traceNo;

	/**
	 * 响应码
	 */
	public String responseCode;

	/**
	 * 原始数据
	 */
	public byte[] rawData;

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}

}
