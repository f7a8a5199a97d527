/*
 * Checks whether three Android map apps are installed, and opens a driving route in one of them
 * with an ACTION_VIEW intent bound to that app's package. Each open method builds a URI string
 * that always holds the destination and holds the start only when startLat is nonzero. It then
 * starts the activity from the given Context. The Baidu method first runs both points through
 * convertCoordinate, because its comments treat caller coordinates as GCJ-02 and Baidu as BD-09.
 * The install checks use the PackageManager of MyApplication's instance, not a passed Context.
 */
package com.eldabex.etc.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.eldabex.etc.application.MyApplication;

public class MapNavigator {

    /**
     * 判断百度地图是否安装
     */
    public static boolean isBaiduMapInstalled() {
        return isAppInstalled("com.baidu.BaiduMap");
    }

    /**
     * 判断高德地图是否安装
     */
    public static boolean isAmapInstalled() {
        return isAppInstalled("com.autonavi.minimap");
    }

    /**
     * 判断腾讯地图是否安装
     */
    public static boolean isTencentMapInstalled() {
        return isAppInstalled("com.tencent.map");
    }

    /**
     * 判断app是否安装
     */
    private static boolean isAppInstalled(String appPackageName) {
        try {
            // Flag 0 requests no extra package data, because only whether the lookup throws
            // matters here.
            MyApplication.getInstance().getPackageManager().getPackageInfo(appPackageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package shows up as NameNotFoundException, and any other exception
            // propagates to the caller.
            return false;
        }
    }

    /**
     * 根据输入的经纬度调用高德地图的路线规划APP获得距离参考位置的路线规划
     * 注意：高德地图使用国测局坐标系（GCJ-02）
     */
    public static void openAmapRoute(Context context,
                              double startLat, double startLon, String sName, double endLat, double endLon, String eName) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan?sourceApplication=demoapp");
        // A startLat of exactly 0 means there is no start point, so the sname/slat/slon group is
        // left out; startLon is not checked.
        if (startLat != 0) {
            uri.append("&sname=").append(sName).append("&slat=").append(startLat).append("&slon=").append(startLon);
        }
        uri.append("&dlat=").append(endLat).append("&dlon=").append(endLon).append("&dname=").append(eName).append("&dev=0").append("&t=0");

        Intent itt = new Intent(Intent.ACTION_VIEW);
        itt.setPackage("com.autonavi.minimap");
        itt.setData(Uri.parse(uri.toString()));
        // Nothing here checks the install, so call isAmapInstalled first: with the package pinned,
        // startActivity throws ActivityNotFoundException when no matching activity exists.
        context.startActivity(itt);
    }

    /**
     * 根据输入的经纬度调用腾讯地图的路线规划APP获得距离参考位置的路线规划
     * 注意：腾讯地图使用国测局坐标系（GCJ-02）
     */
    public static void openTencentRoute(Context context,
                                 double startLat, double startLon, String sName, double endLat, double endLon, String eName) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=YOUR_REFERER_KEY");
        if (startLat != 0) {
            // Tencent takes each point as one "lat,lon" value instead of separate latitude and
            // longitude parameters.
            uri.append("&from=").append(sName).append("&fromcoord=").append(startLat).append(",").append(startLon);
        }
        uri.append("&to=").append(eName).append("&tocoord=").append(endLat).append(",").append(endLon);

        Intent itt = new Intent(Intent.ACTION_VIEW);
        itt.setPackage("com.tencent.map");
        itt.setData(Uri.parse(uri.toString()));
        context.startActivity(itt);
    }

    /**
     * Applies a fixed rotate-and-offset to a lat/lng pair and returns {lat, lng}; openBaiduRoute
     * uses it for its GCJ-02 to BD-09 step. It keeps no state.
     */
    private static double[] convertCoordinate(double lat, double lng) {
        double x_pi = Math.PI * 3000.0 / 180.0;
        double x = lat, y = lng;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double outLat = z * Math.cos(theta) + 0.0065;
        double outLng = z * Math.sin(theta) + 0.006;
        return new double[]{outLat, outLng};
    }

    /**
     * 根据输入的经纬度调用百度地图的路线规划APP获得距离参考位置的路线规划
     * 注意：百度地图使用百度坐标系（BD-09）
     */
    public static void openBaiduRoute(Context context,
                                      double startLat, double startLon, String sName, double endLat, double endLon, String eName) {
        // 将国测局坐标系（GCJ-02）转化为百度坐标系（BD-09）
        double[] gcj02_bd09 = convertCoordinate(endLat, endLon);
        endLat = gcj02_bd09[0];
        endLon = gcj02_bd09[1];
        StringBuilder sb = new StringBuilder("baidumap://map/direction?mode=driving&");
        // The start is converted only after this check, so a startLat of 0 still leaves out the
        // origin instead of being shifted to a nonzero value.
        if (startLat != 0) {
            double[] gcj02_bd09_s = convertCoordinate(startLat, startLon);
            startLat = gcj02_bd09_s[0];
            startLon = gcj02_bd09_s[1];
            // Baidu puts coordinates and label into one value, in the form
            // latlng:lat,lon|name:label.
            sb.append("origin=latlng:").append(startLat).append(",").append(startLon).append("|name:").append(sName);
        }
        sb.append("&destination=latlng:").append(endLat).append(",").append(endLon).append("|name:").append(eName);

        Intent i2 = new Intent(Intent.ACTION_VIEW);

        i2.setPackage("com.baidu.BaiduMap");
        i2.setData(Uri.parse(sb.toString()));
        context.startActivity(i2);
    }
}
