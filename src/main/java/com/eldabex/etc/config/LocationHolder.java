/*
 * Static holder for the last coordinates, address text and edit-page title, shared app-wide.
 */
package com.eldabex.etc.config;

public class LocationHolder {

    //经纬度
    public static double latitude;
    public static double longitude;

    // 坐标点的地址信息
    public static String city = "";
    public static String address = "";

    // 补件编辑页标题
    public static String editTitle = "补件";
}
