package com.eldabex.etc.android.entity.pushmessage;

/**
 * push mqtt 客户端ID.
 */
public class MqttRegisterVo {

    /**
     * 客户端ID
     */
    private String CUST_CLIENT_ID;

    /**
     * @return 客户端ID
     */
    public String getCUST_CLIENT_ID() {
        return CUST_CLIENT_ID;
    }

    /**
     * @param CUST_CLIENT_ID
     * 客户端ID
     */
    public void setCUST_CLIENT_ID(String CUST_CLIENT_ID) {
        this.CUST_CLIENT_ID = CUST_CLIENT_ID;
    }
}
