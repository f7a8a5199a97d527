/*
 * Serializable server reply with only a numeric status and a message, filled through the setters
 * or the two-argument constructor.
 */
package com.eldabex.sdk.base.upload.model;

import java.io.Serializable;

public class StatusResponse implements Serializable {
    private int STATUS;

    private String MSG;

    public StatusResponse() {
    }

    public String getMSG()
    {
        return this.MSG;
    }

    public int getSTATUS()
    {
        return this.STATUS;
    }

    public void setMSG(String msg)
    {
        this.MSG = msg;
    }

    public void setSTATUS(int status)
    {
        this.STATUS = status;
    }

    public StatusResponse(int status, String message){
        STATUS = status;
        MSG = message;
    }
}
