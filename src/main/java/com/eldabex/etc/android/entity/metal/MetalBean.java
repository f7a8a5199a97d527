package com.eldabex.etc.android.entity.metal;

/**
 * A precious-metal product on the shelf: its logo, title, date and detail.
 */
public class MetalBean {
    private int logo;
    private String title;
    private String date;
    private String detail;

    public int getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDetail() {
        return detail;
    }
}
