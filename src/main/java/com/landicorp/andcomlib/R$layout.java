/*
 * Integer identifiers for screen layouts, passed to setContentView through R.layout.
 * SDCardActivity, ServerTestActivity, SystemActivity, TestActivity and UDiskActivity use
 * sdcard_layout, server_test_activity_layout, system_layout, test_layout and udisk_layout.
 */
package com.landicorp.andcomlib;

/**
 * The values rise from 0x7f030000 to 0x7f030013 in the same order as the names, one value each.
 */
public final class R$layout {
    public static final int bluetooth_layout = 0x7f030000;
    public static final int bluetoothle_layout = 0x7f030001;
    public static final int camera_layout = 0x7f030002;
    public static final int dail_layout = 0x7f030003;
    public static final int file_layout = 0x7f030004;
    public static final int ftp_layout = 0x7f030005;
    public static final int ftp_simple_test_layout = 0x7f030006;
    public static final int gps_layout = 0x7f030007;
    public static final int main = 0x7f030008;
    public static final int media_layout = 0x7f030009;
    public static final int mipos_lib_test = 0x7f03000a;
    public static final int mms_layout = 0x7f03000b;
    public static final int nfc_test_layout = 0x7f03000c;
    public static final int sdcard_layout = 0x7f03000d;
    public static final int sensor_layout = 0x7f03000e;
    public static final int server_test_activity_layout = 0x7f03000f;
    public static final int system_layout = 0x7f030010;
    public static final int test_layout = 0x7f030011;
    public static final int test_view_layout = 0x7f030012;
    public static final int udisk_layout = 0x7f030013;
}
