/*
 * Serializable holder for the blacklist query reply: a status string, a message and the list of
 * blacklisted apps, which BlacklistLoadCallback applies only when the status is "1".
 */
package com.eldabex.component.mdm.b;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载黑名单
 * <p/>
 */
public class BlacklistResponse implements Serializable {

    private String STATUS;
    private String MSG;
    /**
     * Starts as an empty list, but either the three-argument constructor or setBlack can replace
     * it with null.
     */
    private List<BlacklistApp> black = new ArrayList<BlacklistApp>();

    public BlacklistResponse() {

    }

    public BlacklistResponse(String status, String msg, List<BlacklistApp> black) {
        STATUS = status;
        MSG = msg;
        this.black = black;
    }

    public List<BlacklistApp> getBlack() {
        return black;
    }

    public String getMSG() {
        return MSG;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setBlack(List<BlacklistApp> black) {
        this.black = black;
    }

    public void setMSG(String msg) {
        MSG = msg;
    }

    public void setSTATUS(String status) {
        STATUS = status;
    }
}
