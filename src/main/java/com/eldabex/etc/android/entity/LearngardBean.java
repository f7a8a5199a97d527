package com.eldabex.etc.android.entity;

/**
 * A document of the learning garden: its name, its picture (-1: none) and its kind.
 */
public class LearngardBean {
    /** 产品营销指引 */
    public static final String LB_TYPE_CPYXZY = "1";
    /** 产品管理办法 */
    public static final String LB_TYPE_CPGLBF = "2";
    /** 内部刊物 */
    public static final String LB_TYPE_NBKW = "3";
    /** 培训资料 */
    public static final String LB_TYPE_PXZL = "4";

    private String name;
    private int imgId = -1;
    private String type;

    public String getName() {
        return name;
    }

    public int getImgId() {
        return imgId;
    }

    public String getType() {
        return type;
    }
}
