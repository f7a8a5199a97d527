/*
 * Holds a reply that carries a latest version, a status and message, a resource path and address,
 * and a list of Path entries. Each Path gives an index, a path and an address for one update pack.
 * All values are text, and each accessor reads or writes one field with no checks.
 */
package com.eldabex.etc.android.entity.login;

import java.util.List;

/**
 * Unlike the other beans here, it does not extend BaseBean, so nothing from that class applies to
 * it.
 */
public class ZipVo {

    private static final long serialVersionUID = 1L;
    private String LATEST_VERS;
    private List<Path> LIST;
    private String MSG;
    private String STATUS;
    private String WEB_RES_PATH;
    private String WEB_RES_URL;

    /**
     * Declared static, so a Path can be created on its own without a ZipVo instance.
     */
    public static class Path {
        /**
         * The index is stored as text. Any ordering of packs by it must be done by the caller,
         * since this class never sorts LIST.
         */
        private String RES_UPDATE_PACK_INDEX;
        private String RES_UPDATE_PACK_PATH;
        private String RES_UPDATE_PACK_URL;

        /**
         * @return the rES_UPDATE_PACK_INDEX
         */
        public String getRES_UPDATE_PACK_INDEX() {
            return RES_UPDATE_PACK_INDEX;
        }

        /**
         * @return the rES_UPDATE_PACK_PATH
         */
        public String getRES_UPDATE_PACK_PATH() {
            return RES_UPDATE_PACK_PATH;
        }

        /**
         * @return the rES_UPDATE_PACK_URL
         */
        public String getRES_UPDATE_PACK_URL() {
            return RES_UPDATE_PACK_URL;
        }

        /**
         * @param rES_UPDATE_PACK_INDEX the rES_UPDATE_PACK_INDEX to set
         */
        public void setRES_UPDATE_PACK_INDEX(String rES_UPDATE_PACK_INDEX) {
            RES_UPDATE_PACK_INDEX = rES_UPDATE_PACK_INDEX;
        }

        /**
         * @param rES_UPDATE_PACK_PATH the rES_UPDATE_PACK_PATH to set
         */
        public void setRES_UPDATE_PACK_PATH(String rES_UPDATE_PACK_PATH) {
            RES_UPDATE_PACK_PATH = rES_UPDATE_PACK_PATH;
        }

        /**
         * @param rES_UPDATE_PACK_URL the rES_UPDATE_PACK_URL to set
         */
        public void setRES_UPDATE_PACK_URL(String rES_UPDATE_PACK_URL) {
            RES_UPDATE_PACK_URL = rES_UPDATE_PACK_URL;
        }

    }

    public String getLATEST_VERS() {
        return LATEST_VERS;
    }

    /**
     * Returns the stored list itself, or null when setLIST was never called, so callers check for
     * null before iterating.
     */
    public List<Path> getLIST() {
        return this.LIST;
    }

    public String getMSG() {
        return MSG;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getWEB_RES_PATH() {
        return WEB_RES_PATH;
    }

    /**
     * @return the wEB_RES_URL
     */
    public String getWEB_RES_URL() {
        return WEB_RES_URL;
    }

    /**
     * @param lATEST_VERS the lATEST_VERS to set
     */
    public void setLATEST_VERS(String lATEST_VERS) {
        LATEST_VERS = lATEST_VERS;
    }

    public void setLIST(List<Path> val) {
        this.LIST = val;
    }

    public void setMSG(String val) {
        this.MSG = val;
    }

    public void setSTATUS(String val) {
        this.STATUS = val;
    }

    public void setWEB_RES_PATH(String val) {
        this.WEB_RES_PATH = val;
    }

    /**
     * @param wEB_RES_URL the wEB_RES_URL to set
     */
    public void setWEB_RES_URL(String wEB_RES_URL) {
        WEB_RES_URL = wEB_RES_URL;
    }
}
