/*
 * Holds a list of banner entries, each carrying two URL strings, with no logic beyond plain
 * accessors.
 */
package com.eldabex.etc.android.entity.banner;

import java.util.ArrayList;

public class BannerVo {
    /**
     * Starts empty, so getLIST returns non-null until setLIST(null) is called; both accessors
     * share this live list without copying it.
     */
    private ArrayList<BannerInfo> LIST = new ArrayList<BannerVo.BannerInfo>();

    public ArrayList<BannerVo.BannerInfo> getLIST() {
        return LIST;
    }

    public void setLIST(ArrayList<BannerInfo> lIST) {
        LIST = lIST;
    }

    /**
     * Non-static inner class, so each entry needs an enclosing BannerVo and is created as
     * banner.new BannerInfo().
     */
    public class BannerInfo {
        private String FILE_URL;
        private String IMG_URL;

        public String getFILE_URL() {
            return FILE_URL;
        }

        public String getIMG_URL() {
            return IMG_URL;
        }

        public void setFILE_URL(String fILE_URL) {
            FILE_URL = fILE_URL;
        }

        public void setIMG_URL(String iMG_URL) {
            IMG_URL = iMG_URL;
        }


    }
}
