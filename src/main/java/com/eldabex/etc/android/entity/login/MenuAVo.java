/*
 * Describes one menu entry with eight string fields (id, MENU_PAR_ID, name, image, URL, type, and
 * status with its label), all handled by plain accessors.
 */
package com.eldabex.etc.android.entity.login;

import com.eldabex.basic.bean.BaseBean;

public class MenuAVo extends BaseBean {
	private static final long serialVersionUID = 1L;

	private String MENU_ID;
    private String MENU_IMG;
    private String MENU_NAME;
    /**
     * Every field, MENU_PAR_ID included, is free text; nothing here links one entry's values to
     * another entry's MENU_ID.
     */
    private String MENU_PAR_ID;
    /**
     * MENU_STATUS and MENU_STATUS_LABEL are set independently, so changing one does not update the
     * other.
     */
    private String MENU_STATUS;
    private String MENU_STATUS_LABEL;
    private String MENU_TYPE;
    /**
     * MENU_URL and MENU_IMG are stored without checks, so a null or malformed value passes through
     * unchanged.
     */
    private String MENU_URL;

	public String getMENU_ID() {
		return MENU_ID;
	}

	public String getMENU_IMG() {
		return MENU_IMG;
	}

	public String getMENU_NAME() {
		return MENU_NAME;
	}

	public String getMENU_PAR_ID() {
		return MENU_PAR_ID;
	}

	public String getMENU_STATUS() {
		return MENU_STATUS;
	}

	public String getMENU_STATUS_LABEL() {
		return MENU_STATUS_LABEL;
	}

	public String getMENU_TYPE() {
		return MENU_TYPE;
	}

	public String getMENU_URL() {
		return MENU_URL;
	}

	public void setMENU_ID(String mENU_ID) {
		MENU_ID = mENU_ID;
	}

	public void setMENU_IMG(String mENU_IMG) {
		MENU_IMG = mENU_IMG;
	}

	public void setMENU_NAME(String mENU_NAME) {
		MENU_NAME = mENU_NAME;
	}

	public void setMENU_PAR_ID(String mENU_PAR_ID) {
		MENU_PAR_ID = mENU_PAR_ID;
	}

	public void setMENU_STATUS(String mENU_STATUS) {
		MENU_STATUS = mENU_STATUS;
	}

	public void setMENU_STATUS_LABEL(String mENU_STATUS_LABEL) {
		MENU_STATUS_LABEL = mENU_STATUS_LABEL;
	}

	public void setMENU_TYPE(String mENU_TYPE) {
		MENU_TYPE = mENU_TYPE;
	}

	public void setMENU_URL(String mENU_URL) {
		MENU_URL = mENU_URL;
	}

}
