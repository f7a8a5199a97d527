/*
 * Receives AMap location fixes for HomeActivity and publishes successful ones into the static
 * LocationHolder fields, where other code can read the last known position.
 */
package com.eldabex.etc.android.activity.account;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.eldabex.basic.log.AppLogger;
import com.eldabex.etc.config.LocationHolder;

class HomeLocationListener implements AMapLocationListener {
    final HomeActivity activity;

    HomeLocationListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // Error code 0 is a successful fix; on any failure the previously stored position, address
        // and city stay as they were.
        if (null != loc && loc.getErrorCode() == 0) {
            LocationHolder.longitude = loc.getLongitude();
            LocationHolder.latitude = loc.getLatitude();
            LocationHolder.address = loc.getAddress();
            LocationHolder.city = loc.getCity();
        } else if (null != loc) {
            AppLogger.error("HomeActivity", "定位失败:" + loc.getErrorCode() + "," + loc.getErrorInfo());
        } else {
            AppLogger.error("HomeActivity", "定位失败:loc is null");
        }
    }
}
