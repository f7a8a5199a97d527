package com.eldabex.etc.android.entity.login;

import com.eldabex.basic.bean.BaseBean;

/**
 * Product or resource record. RID, IMG_URL and the FILE_ fields are independent strings that the
 * class never cross-checks.
 */
public class ProductVo extends BaseBean {

    /**
     * Explicit serialVersionUID; keep it unchanged so that previously serialized ProductVo
     * instances can still be read back.
     */
    private static final long serialVersionUID = 892084825734290548L;
    private String FILE_ID;

    private String RID;
    private String IMG_URL;
    private String FILE_TYPE;
    private String FILE_URL;
    private String PROD_MEMO;
    private String PROD_NAME;
    private String PROD_TYPE;
    private String RES_TYPE;


    /**
     * @return the fILE_ID
     */
    public String getFILE_ID() {
        return this.FILE_ID;
    }

    /**
     * @return the fILE_TYPE
     */
    public String getFILE_TYPE() {
        return this.FILE_TYPE;
    }

    /**
     * @return the fILE_URL
     */
    public String getFILE_URL() {
        return this.FILE_URL;
    }

    public String getIMG_URL() {
        return this.IMG_URL;
    }

    /**
     * @return the pROD_MEMO
     */
    public String getPROD_MEMO() {
        return this.PROD_MEMO;
    }

    /**
     * @return the pROD_NAME
     */
    public String getPROD_NAME() {
        return this.PROD_NAME;
    }

    /**
     * @return the pROD_TYPE
     */
    public String getPROD_TYPE() {
        return this.PROD_TYPE;
    }

    /**
     * @return the rES_TYPE
     */
    public String getRES_TYPE() {
        return this.RES_TYPE;
    }

    public String getRID() {
        return this.RID;
    }

    /**
     * @param fILE_ID the fILE_ID to set
     */
    public void setFILE_ID(String fILE_ID) {
        this.FILE_ID = fILE_ID;
    }

    /**
     * @param fILE_TYPE the fILE_TYPE to set
     */
    public void setFILE_TYPE(String fILE_TYPE) {
        this.FILE_TYPE = fILE_TYPE;
    }

    /**
     * @param fILE_URL the fILE_URL to set
     */
    public void setFILE_URL(String fILE_URL) {
        this.FILE_URL = fILE_URL;
    }

    public void setIMG_URL(String iMG_URL) {
        this.IMG_URL = iMG_URL;
    }

    /**
     * @param pROD_MEMO the pROD_MEMO to set
     */
    public void setPROD_MEMO(String pROD_MEMO) {
        this.PROD_MEMO = pROD_MEMO;
    }

    /**
     * @param pROD_NAME the pROD_NAME to set
     */
    public void setPROD_NAME(String pROD_NAME) {
        this.PROD_NAME = pROD_NAME;
    }

    /**
     * @param pROD_TYPE the pROD_TYPE to set
     */
    public void setPROD_TYPE(String pROD_TYPE) {
        this.PROD_TYPE = pROD_TYPE;
    }

    /**
     * @param rES_TYPE the rES_TYPE to set
     */
    public void setRES_TYPE(String rES_TYPE) {
        this.RES_TYPE = rES_TYPE;
    }

    public void setRID(String rID) {
        this.RID = rID;
    }

    /**
     * Kept alongside the one-argument constructor because declaring that constructor removes the
     * implicit no-argument one.
     */
    public ProductVo() {


    }

    /**
     * Sets only IMG_URL; every other field stays null.
     */
    public ProductVo(String src) {
        IMG_URL = src;


    }
}
