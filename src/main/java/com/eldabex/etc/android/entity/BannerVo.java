/*
 * Holds eight strings for one BannerVo: adLink, adPic, adPos, displayOrder, id, picHeight,
 * picWidth and publishBeginTime, each with a plain getter and setter.
 */
package com.eldabex.etc.android.entity;

public class BannerVo {

    private String adLink;
    private String adPic;
    private String adPos;
    /**
     * displayOrder, picHeight and picWidth are strings, so sorting or sizing needs parsing by the
     * caller; for example, comparing "10" and "9" as strings puts "10" first, and Integer.parseInt
     * on a never-set null value throws NumberFormatException.
     */
    private String displayOrder;
    private String id;
    private String picHeight;
    private String picWidth;
    private String publishBeginTime;

    public String getAdLink() {
        return adLink;
    }

    public String getAdPic() {
        return adPic;
    }

    public String getAdPos() {
        return adPos;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public String getId() {
        return id;
    }

    public String getPicHeight() {
        return picHeight;
    }

    public String getPicWidth() {
        return picWidth;
    }

    public String getPublishBeginTime() {
        return publishBeginTime;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public void setAdPic(String adPic) {
        this.adPic = adPic;
    }

    public void setAdPos(String adPos) {
        this.adPos = adPos;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicHeight(String picHeight) {
        this.picHeight = picHeight;
    }

    public void setPicWidth(String picWidth) {
        this.picWidth = picWidth;
    }

    public void setPublishBeginTime(String publishBeginTime) {
        this.publishBeginTime = publishBeginTime;
    }
}
