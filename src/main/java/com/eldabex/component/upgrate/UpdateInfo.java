/*
 * Holds one update-check response and is Serializable so launchUpdateActivity can put it in the
 * intent Bundle for AppUpdateActivity to read back. UpdateCheckCallback reads STATUS, LATEST_VERS
 * and RES_FORCE_UPDATE to decide on an update, the dialogs show LATEST_VERS and RES_VERS_MEMO, and
 * startDownload uses RES_PATH.
 */
package com.eldabex.component.upgrate;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    /**
     * Compared with RES_FORCE_UPDATE and also sent as the update_type extra that AppUpdateActivity
     * branches on.
     */
    public static final int RES_UPDATE_FORCE = 1;

    /**
     * Passed as update_type for every non-forced update.
     */
    public static final int RES_UPDATE_FORCE_NOT = 0;

    /** 应用版本 */
    private String LATEST_VERS;

    /** 状态码 */
    private String STATUS;

    /** 提示信息 */
    private String MSG;

    /** 分发文件路径 */
    private String PLIST_FILE_PATH;

    /**
     * 需要强制更新
     * 1：需要
     * 0：不需要
     */
    private int RES_FORCE_UPDATE;

    /** 软件包路径 */
    private String RES_PATH;

    /** 安装包大小 */
    private String RES_SIZE;

    /** 安装包文件地址 */
    private String RES_URL;

    /** 安装包版本提示 */
    private String RES_VERS_MEMO;


    public String getLATEST_VERS() {
        return LATEST_VERS;
    }

    public String getMSG() {
        return MSG;
    }

    public String getPLIST_FILE_PATH() {
        return PLIST_FILE_PATH;
    }

    /**
     * A primitive int, so a value never set stays 0, the same as RES_UPDATE_FORCE_NOT.
     */
    public int getRES_FORCE_UPDATE() {
        return RES_FORCE_UPDATE;
    }

    public String getRES_PATH() {
        return RES_PATH;
    }

    public String getRES_SIZE() {
        return RES_SIZE;
    }

    public String getRES_URL() {
        return RES_URL;
    }

    public String getRES_VERS_MEMO() {
        return RES_VERS_MEMO;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setLATEST_VERS(String LATEST_VERS) {
        this.LATEST_VERS = LATEST_VERS;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setPLIST_FILE_PATH(String PLIST_FILE_PATH) {
        this.PLIST_FILE_PATH = PLIST_FILE_PATH;
    }

    public void setRES_FORCE_UPDATE(int RES_FORCE_UPDATE) {
        this.RES_FORCE_UPDATE = RES_FORCE_UPDATE;
    }

    public void setRES_PATH(String RES_PATH) {
        this.RES_PATH = RES_PATH;
    }

    public void setRES_SIZE(String RES_SIZE) {
        this.RES_SIZE = RES_SIZE;
    }

    public void setRES_URL(String RES_URL) {
        this.RES_URL = RES_URL;
    }

    public void setRES_VERS_MEMO(String RES_VERS_MEMO) {
        this.RES_VERS_MEMO = RES_VERS_MEMO;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

}
