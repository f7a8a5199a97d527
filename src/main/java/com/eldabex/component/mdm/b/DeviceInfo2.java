/*
 * Read-only bag of device attributes such as identifiers, network, OS and screen details. It
 * exposes getters only; no constructor argument or setter assigns the fields here, so on a new
 * instance every String is null and platformCode is 0.
 */
package com.eldabex.component.mdm.b;

/**
 * 设备信息
 * <p/>
 */
public class DeviceInfo2 {

    private String deviceId;
    private String locale;
    private String phoneNumber;
    private String osVersion;
    private String brand;
    private String cpuAbi;
    private String ipAddress;
    private String buildTag;
    private String serialNumber;
    private String model;
    private String screenSize;
    private String imei;
    private String androidId;
    private String appVersion;
    private String macAddress;
    private String networkType;
    private String productName;
    private String simState;
    private String manufacturer;
    private String language;
    /**
     * The only numeric field; every other attribute, screen size included, is kept as a String.
     */
    private int platformCode;
    private String timeZone;

    /**
     * Getters return the stored values unchanged, with no formatting or defaults applied.
     */
    public String getAndroidId() {
        return androidId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBrand() {
        return brand;
    }

    public String getBuildTag() {
        return buildTag;
    }

    public String getCpuAbi() {
        return cpuAbi;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getLanguage() {
        return language;
    }

    public String getLocale() {
        return locale;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Returns 0 when nothing has set the field, since it is a primitive int.
     */
    public int getPlatformCode() {
        return platformCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProductName() {
        return productName;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSimState() {
        return simState;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
