/*
 * Carries the text fields of a receipt as public strings. The setters only assign, with no checks,
 * so any field left unset stays null.
 */
package app.emv.model;

/**
 * 打印信息
 * 
 */
public class PrintInfo {

	/**
	 * 时间
	 */
	public String dateTime;
	/**
	 * 银行名称
	 */
	public String bankName;
	/**
	 * 交易备注
	 */
	public String remark;
    /**
     * 订单号
     */
	public String orderNo;
    /**
     * 交易金额字样
     */
	public String amountText;

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setAmountText(String amountText) {
		this.amountText = amountText;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}


}
