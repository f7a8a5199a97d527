/*
 * Collects the data gathered during one card transaction: merchant and terminal ids, amount, trace
 * number, card fields, track 2 text and data, and the outcome of application selection with its
 * candidate list. Every field is private and has only a setter, which assigns with no checks.
 * Fields start null until set.
 */
package app.emv.model;

import java.util.List;

public class TransactionData {

	private String merchantId;// 商户编号
	private String terminalId;// 终端 编号
	private String amount;// 交易金额
	private String serialNumber;// 流水号
	private String pan;// 卡号
	private String expiryDate;// 卡过期日期
	private String cardholderName;// 持卡人名字
	private SelectionStatus selectionStatus = null;// sdk选择候选aid结果(选择完成，手动等)
	/**
	 * Typed List<Object>, so any element type can be stored. setCandidates keeps the list
	 * reference it is given.
	 */
	private List<Object> candidates = null;// 候选aid列表

	public void setSelectionStatus(SelectionStatus selectionStatus) {
		this.selectionStatus = selectionStatus;
	}

	public void setCardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setCandidates(List<Object> candidates) {
		this.candidates = candidates;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public enum SelectionStatus {

		/**
		 * SDK选择成功
		 */
		SELECT_COMPLETE,

		/**
		 * SDK选择之后，用户手动选择
		 */
		SELECT_MANUAL,

		/**
		 * IC卡回退到磁条卡
		 */
		IC_CARD_FALLBACK,
		/**
		 * IC卡数据错误
		 */
		IC_CARD_DATA_ERROR
	}

	/**
	 * tagFF03 and tagFF40 hold tag values as strings, unlike the byte-based tag fields in
	 * EmvCardConfig.
	 */
	private String tagFF03;

	public void setTagFF03(String tagFF03) {
		this.tagFF03 = tagFF03;
	}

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

	private String tagFF40;

	public void setTagFF40(String tagFF40) {
		this.tagFF40 = tagFF40;
	}
}
