package com.eldabex.etc.android.entity;

import java.io.Serializable;

/**
 * One service point (branch) as the branch list returns it: coordinates and distance come as
 * text, the distance in km from the position that was asked about.
 */
public class ServiceDotVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String secondChannel;//网点名称
    private String address;
    private String phone;
    private String latitude;
    private String longitude;
    private String distance;

    public String getSecondChannel() {
        return secondChannel;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }
}
