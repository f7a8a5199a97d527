/*
 * Tracks the GPS provider. The constructor fetches the LocationManager and registers the satellite
 * status listener, and startGps adds one-second location updates. Both inner listeners write
 * straight into the tracker's fields, which the getters read, so values are those of the latest
 * callback. stopGps and startGps unregister and re-register the same listener instances.
 * ensureGpsEnabled either delegates to ServiceController or writes the secure location setting,
 * depending on the static ModuleManager flag.
 */
package app.gps;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;

import app.logging.Logger;
import app.module.ModuleManager;
import app.service.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class GpsTracker {
    // 经度
    double longitude;
    // 纬度
    double latitude;
    // 时间
    long time;
    // 高度
    double altitude;
    // 速度
    float speed;
    // 方向
    float bearing;
    // 精度
    float accuracy;

    /**
     * Holds getElapsedRealtimeNanos of the latest fix, widened from long to float.
     */
    float elapsedNanos;

    Context context;

    // 管理器
    LocationManager locationManager = null;

    /**
     * Replaced on every status event, before the event type is examined.
     */
    private GpsStatus gpsStatus;// gps卫星信号

    /**
     * 已用于定位的卫星数
     */
    int satellitesInUse = 0;

    /**
     * 可见卫星数
     */
    int satellitesInView = 0;

    /**
     * 卫星列表
     */
    Iterable<GpsSatellite> satellites = null;

    /**
     * Both listeners are created once with the tracker, so the instances passed to the add calls
     * are the same ones stopGps removes.
     */
    GpsLocationListener locationListener = new GpsLocationListener();

    // 状态监听
    GpsStatusListener statusListener = new GpsStatusListener();

    /**
     * 卫星状态变化监听接口
     */
    class GpsStatusListener implements GpsStatus.Listener {

        public void onGpsStatusChanged(int event) {

            // With a null argument the manager allocates a new GpsStatus for each event rather
            // than refilling an existing one.
            gpsStatus = locationManager.getGpsStatus(null);

            switch (event) {

                case GpsStatus.GPS_EVENT_FIRST_FIX: // 第一次定位

                    Logger.debug("acme_tag_andcomlib_gps", "GPS status: GPS_EVENT_FIRST_FIX");
                    break;

                case GpsStatus.GPS_EVENT_SATELLITE_STATUS: // 卫星状态改变

                    Logger.debug("acme_tag_andcomlib_gps", "GPS status: GPS_EVENT_SATELLITE_STATUS");

                    // 创建一个迭代器保存所有卫星
                    satellites = gpsStatus.getSatellites();
                    Iterator<GpsSatellite> iters = satellites.iterator();

                    // Both counts restart at zero, so they describe only the latest satellite
                    // event. For 8 satellites with 5 used in the fix, the result is 8 in view and
                    // 5 in use.
                    satellitesInUse = 0;
                    satellitesInView = 0;
                    while (iters.hasNext()) {
                        GpsSatellite gpsS = iters.next();
                        if (gpsS.usedInFix())// 统计已连接的卫星数
                        {
                            satellitesInUse++;
                        }

                        Logger.debug("acme_tag_andcomlib_gps", "###getPrn" + gpsS.getPrn() + ";getSnr:" + gpsS.getSnr() + "######");

                        satellitesInView++;
                    }

                    // Logged whenever no satellite is used in the fix, even if some are visible.
                    if (satellitesInUse == 0) {
                        Logger.debug("acme_tag_andcomlib_gps", "失去信号");
                    }

                    Logger.debug("acme_tag_andcomlib_gps", "卫星数：" + satellitesInView + " 已连接卫星数：" + satellitesInUse);
                    break;

                case GpsStatus.GPS_EVENT_STARTED: // 定位启动

                    Logger.debug("acme_tag_andcomlib_gps", "GPS status: GPS_EVENT_STARTED");
                    break;

                case GpsStatus.GPS_EVENT_STOPPED: // 定位结束

                    Logger.debug("acme_tag_andcomlib_gps", "GPS status: GPS_EVENT_STOPPED");
                    break;

                default:
                    break;
            }
        }

    }

    public GpsTracker(Context context) {
        this.context = context;
        // 获取定位服务
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The status listener is registered here, before any location updates are requested.
        locationManager.addGpsStatusListener(statusListener);
    }

    /**
     * Skips the write when the setting already matches. Otherwise it toggles the GPS provider
     * through the secure settings provider, which needs the WRITE_SECURE_SETTINGS permission.
     */
    private void setGpsEnabled(boolean enabled) {
        boolean oldEnabled = isGpsEnabled();
        if (oldEnabled == enabled)
            return;

        Logger.debug("acme_tag_andcomlib_gps", enabled ? "set Gps open" : "set Gps close");

        Settings.Secure.setLocationProviderEnabled(context.getContentResolver(),
                LocationManager.GPS_PROVIDER, enabled);
    }

    /**
     * Reads the secure setting rather than asking LocationManager whether the provider is enabled.
     */
    public boolean isGpsEnabled() {
        return Settings.Secure.isLocationProviderEnabled(context.getContentResolver(),
                LocationManager.GPS_PROVIDER);
    }

    // 启动gps
    public void startGps() {
        // 监听位置变化，1秒一次，不限距离
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);

        // Re-added here because stopGps removes it. Location callbacks arrive on the Looper of the
        // thread that calls startGps.
        locationManager.addGpsStatusListener(statusListener);
    }

    public void stopGps() {
        Logger.debug("acme_tag_andcomlib_gps", "stopGps");
        // Location updates and the status listener are removed; startGps registers them again.
        locationManager.removeUpdates(locationListener);
        locationManager.removeGpsStatusListener(statusListener);
    }

    /**
     * Returns at once if GPS is already on, whatever the argument. When the module manager is
     * disabled, the service controller is asked to switch GPS; otherwise the setting is written.
     */
    public void ensureGpsEnabled(boolean enabled) {
        if (isGpsEnabled())
            return;
        if (!ModuleManager.isEnabled()) {
            ServiceController.getInstance().ensureEnabled(enabled);
            return;
        }
        // GPS is off at this point, so setGpsEnabled(false) returns at its own check and only true
        // actually writes the setting.
        setGpsEnabled(enabled);
    }

    /**
     * Both getters return 0.0 until the first onLocationChanged.
     */
    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    // 位置监听
    class GpsLocationListener implements LocationListener {

        /**** 位置信息变化时触发 ****/
        public void onLocationChanged(Location loc) {
            Logger.info("acme_tag_andcomlib_gps", "gps provider onLocationChanged Longitude:" + loc.getLongitude());
            Logger.info("acme_tag_andcomlib_gps", "gps provider onLocationChanged Latitude:" + loc.getLatitude());
            // All fix fields are overwritten together from one Location, so they always describe
            // the same fix.
            accuracy = loc.getAccuracy();
            altitude = loc.getAltitude();
            bearing = loc.getBearing();
            elapsedNanos = loc.getElapsedRealtimeNanos();
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
            speed = loc.getSpeed();
            time = loc.getTime();

            Logger.debug("acme_tag_andcomlib_gps", "精度:" + accuracy + ";高度:" + altitude);
            Logger.debug("acme_tag_andcomlib_gps", "方向:" + bearing + ";###:" + elapsedNanos);
            Logger.debug("acme_tag_andcomlib_gps", "纬度:" + latitude + "经度:" + longitude);
            Logger.debug("acme_tag_andcomlib_gps", "速度:" + speed + "时间戳:" + formatTime(time));
        }

        /**
         * Logs the date parts in the device time zone and always returns an empty string. The
         * deprecated Date getters count months from 0 and years from 1900, and getDay is the
         * weekday, so a March date logs getMonth 2 but MM "03".
         */
        public String formatTime(long time1) {
            SimpleDateFormat sdfY = new SimpleDateFormat("yyyy");
            SimpleDateFormat sdfM = new SimpleDateFormat("MM");
            SimpleDateFormat sdfD = new SimpleDateFormat("dd");

            SimpleDateFormat sdfH = new SimpleDateFormat("HH");
            SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
            SimpleDateFormat sdfsec = new SimpleDateFormat("ss");

            Date date = new Date(time1);
            Logger.debug("acme_tag_andcomlib_gps", "++++++++++++++++" + sdfY.format(date) + ":" + sdfM.format(date) + ":" + sdfD.format(date)
                    + ":" + sdfH.format(date) + ":" + sdfMin.format(date) + ":" + sdfsec.format(date));

            Logger.debug("acme_tag_andcomlib_gps", "getYear:" + date.getYear());
            Logger.debug("acme_tag_andcomlib_gps", "getMonth:" + date.getMonth());
            Logger.debug("acme_tag_andcomlib_gps", "getDay:" + date.getDay());
            Logger.debug("acme_tag_andcomlib_gps", "getHours:" + date.getHours());
            Logger.debug("acme_tag_andcomlib_gps", "getMinutes:" + date.getMinutes());
            Logger.debug("acme_tag_andcomlib_gps", "getSeconds:" + date.getSeconds());

            return "";
        }

        /**** provider定义为disabled时触发 ****/
        public void onProviderDisabled(String provider) {
            Logger.info("acme_tag_andcomlib_gps", "onProviderDisabled provider:" + provider);
        }

        /**** provider定义为可用时触发 ****/
        public void onProviderEnabled(String provider) {
            Logger.info("acme_tag_andcomlib_gps", "onProviderEnabled provider:" + provider);
        }

        /**** 服务状态改变时触发 ***/
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.info("acme_tag_andcomlib_gps", "onStatusChanged provider:" + provider + "status:" + String.valueOf(status));

            // Status values other than these three are logged only by the line above.
            switch (status) {
                // 当前GPS状态为服务区外状态
                case LocationProvider.OUT_OF_SERVICE:
                    Logger.debug("acme_tag_andcomlib_gps", "当前GPS状态为服务区外状态");
                    break;

                // 当前GPS状态为暂停服务状态
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Logger.debug("acme_tag_andcomlib_gps", "当前GPS状态为暂停服务状态");
                    break;

                // 当前GPS状态为可见状态
                case LocationProvider.AVAILABLE:
                    Logger.debug("acme_tag_andcomlib_gps", "当前GPS状态为可见状态");
                    break;
            }
        }
    }
}
