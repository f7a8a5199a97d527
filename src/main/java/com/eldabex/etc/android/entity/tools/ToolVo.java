/*
 * Holds one tool entry: a name, an image address, a class name, a web address and two flags that
 * say whether it needs login and whether it is a web entry.
 */
package com.eldabex.etc.android.entity.tools;

import com.eldabex.basic.bean.BaseBean;

public class ToolVo extends BaseBean {

    private static final long serialVersionUID = 1L;
    private String CLASSNAME;
    private String IMG_URL;
    /**
     * Both boolean flags default to false until they are set.
     */
    private boolean NEEDLOGIN;
    private String TOOL_NAME;
    private boolean ISWEB;
    private String WEBURL;

    /**
     * The names getClassName, isWeb and getWebUrl differ from their field names. Tools that map by
     * accessor name therefore see properties called className, web and webUrl, not CLASSNAME,
     * ISWEB and WEBURL.
     */
    public String getClassName() {
        return this.CLASSNAME;
    }

    public String getIMG_URL() {
        return this.IMG_URL;
    }

    public String getTOOL_NAME() {
        return this.TOOL_NAME;
    }

    public String getWebUrl() {
        return this.WEBURL;
    }

    public boolean isNEEDLOGIN() {
        return this.NEEDLOGIN;
    }

    public boolean isWeb() {
        return this.ISWEB;
    }

    public void setClassName(String val) {
        this.CLASSNAME = val;
    }

    public void setIMG_URL(String val) {
        this.IMG_URL = val;
    }

    public void setNEEDLOGIN(boolean nEEDLOGIN) {
        this.NEEDLOGIN = nEEDLOGIN;
    }

    public void setTOOL_NAME(String val) {
        this.TOOL_NAME = val;
    }

    public void setWeb(boolean web) {
        this.ISWEB = web;
    }

    public void setWebUrl(String val) {
        this.WEBURL = val;
    }
}
