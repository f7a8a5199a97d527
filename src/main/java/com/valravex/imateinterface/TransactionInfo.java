/*
 * Carries the fields of one transaction: session key, user and bank names, account number, amount,
 * date and time, terminal and merchant ids, trace number, auth code, a free remark, and the raw
 * request and response bytes. Every field starts null and is changed only by its setter. Each
 * setter keeps the value as given, with strings left unparsed and arrays left uncopied.
 */
package com.valravex.imateinterface;

public class TransactionInfo {
	private String sessionKey = null;	//会话密钥
    private String userName = null;
    private String bankName = null;
    private String accountNo = null;
    /**
     * The amount is kept as text, so no numeric range or format is checked here.
     */
    private String amount = null;
    /**
     * Date and time are separate strings, and neither has a format enforced.
     */
    private String time = null;	//时间
    private String date = null;
    private String terminalId = null;
    private String merchantId = null;
    private String traceNo = null;
    private String authCode = null;
    /**
     * The byte fields hold the caller's arrays themselves: setResponse stores the reference, and
     * getResponse hands back that same array.
     */
    private byte[] response = null;
    private byte[] request = null;   
    private String remark = null;
    
	public String getDate() {
		return this.date;
	}

	public String getTime() {
		return this.time;
	}

	public String getAmount() {
		return this.amount;
	}
	
	public String getAccountNo() {
		return this.accountNo;
	}
	
	public String getRemark() {
		return this.remark;
	}
	
	public String getTerminalId() {
		return this.terminalId;
	}

	public String getMerchantId() {
		return this.merchantId;
	}
	
	public String getSessionKey() {
		return this.sessionKey;
	}
	
	public String getBankName() {
		return this.bankName;
	}
    
	public void setAuthCode(String data) {
		this.authCode = data;
		return;
	}

	public String getUserName() {
		return this.userName;
	}
	
	public String getTraceNo() {
		return traceNo;
	}
	
	public void setDate(String data)
    {
        this.date = data;
        return;
    }
	
	public void setTime(String data)
    {
        this.time = data;
        return;
    }
	
	public void setAmount(String data)
    {
        this.amount = data;
        return;
    }
	
	public void setAccountNo(String data)
    {
        this.accountNo = data;
        return;
    }
	
	public void setRemark(String data)
    {
        this.remark = data;
        return;
    }
	
	public 	void setTerminalId(String data)
    {
        this.terminalId = data;
        return;
    }
	
	public void setMerchantId(String data)
    {
        this.merchantId = data;
        return;
    }
	
	public 	void setSessionKey(String data)
    {
    	this.sessionKey = data;
        return;
    }
	
	public void setBankName(String data)
    {
        this.bankName = data;
        return;
    }
	
	public void setUserName(String data)
    {
        this.userName = data;
        return;
    }
	
	public void setTraceNo(String data)
    {
        this.traceNo = data;
        return;
    }
	
	public byte[] getResponse() {
		return response;
	}

	public void setRequest(byte[] data)
    {
        this.request = data;
        return;
    }
	
	public void setResponse(byte[] data)
    {
        this.response = data;
        return;
    }
}
