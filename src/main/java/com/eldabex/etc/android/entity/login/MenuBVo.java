/*
 * Holds one menu entry as plain text fields plus a list of child entries of the inner MenuVo type,
 * which adds its own type and module fields. Every accessor reads or writes a single field with no
 * checks, so any field that was never set stays null.
 */
package com.eldabex.etc.android.entity.login;

import com.eldabex.basic.bean.BaseBean;

import java.util.List;

public class MenuBVo extends BaseBean {

    private static final long serialVersionUID = 1L;
    private String MENU_ID;
    private String MENU_IMG;
    /**
     * Holds the child entries. The getter returns this same list object and the setter keeps the
     * caller's reference, so changes made through either one show up here.
     */
    private List<MenuVo> MENU_LIST2;
    private String MENU_NAME;
    /**
     * Kept as text only; nothing in this class matches it against the MENU_ID of another entry.
     */
    private String MENU_PAR_ID;
    private String MENU_URL;


    public String getMENU_ID() {
        return this.MENU_ID;
    }

    public String getMENU_IMG() {
        return this.MENU_IMG;
    }

    public List<MenuVo> getMENU_LIST2() {
        return this.MENU_LIST2;
    }

    public String getMENU_NAME() {
        return this.MENU_NAME;
    }

    public String getMENU_PAR_ID() {
        return this.MENU_PAR_ID;
    }

    public String getMENU_URL() {
        return this.MENU_URL;
    }

    public void setMENU_ID(String val) {
        this.MENU_ID = val;
    }

    public void setMENU_IMG(String val) {
        this.MENU_IMG = val;
    }

    public void setMENU_LIST2(List<MenuVo> val) {
        this.MENU_LIST2 = val;
    }

    public void setMENU_NAME(String val) {
        this.MENU_NAME = val;
    }

    public void setMENU_PAR_ID(String val) {
        this.MENU_PAR_ID = val;
    }

    public void setMENU_URL(String val) {
        this.MENU_URL = val;
    }


    /**
     * Declared without static, so each MenuVo belongs to an enclosing MenuBVo instance and must be
     * created through one, as in outer.new MenuVo(). It repeats the outer fields except the child
     * list, and adds MENU_TYPE and MUDULE_ID.
     */
    public class MenuVo extends BaseBean {
        private static final long serialVersionUID = 1L;
        private String MENU_ID;
        private String MENU_IMG;
        private String MENU_NAME;
        private String MENU_PAR_ID;
        private String MENU_TYPE;
        private String MENU_URL;
        private String MUDULE_ID;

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

        public String getMENU_TYPE() {
            return MENU_TYPE;
        }

        public String getMENU_URL() {
            return MENU_URL;
        }

        public String getMUDULE_ID() {
            return MUDULE_ID;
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

        public void setMENU_TYPE(String mENU_TYPE) {
            MENU_TYPE = mENU_TYPE;
        }

        public void setMENU_URL(String mENU_URL) {
            MENU_URL = mENU_URL;
        }

        public void setMUDULE_ID(String mUDULE_ID) {
            MUDULE_ID = mUDULE_ID;
        }

    }
}
