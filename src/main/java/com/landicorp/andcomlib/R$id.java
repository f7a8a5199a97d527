/*
 * Integer identifiers for views, looked up by name through R.id and passed to findViewById by the
 * activities in this package. SystemActivity, UDiskActivity and ServerTestActivity read several of
 * these ids to find their buttons, text boxes and lists.
 */
package com.landicorp.andcomlib;

/**
 * The 75 values here run from 0x7f070000 to 0x7f07004a with no value repeated and none skipped. A
 * new id must take a value not already used, or two names would find the same view.
 */
public final class R$id {
    /**
     * Entries are sorted by name in character-code order, not by value. The next free value
     * therefore cannot be read from the last line.
     */
    public static final int bluetoothResultView = 0x7f07000b;
    public static final int bondDevice = 0x7f070003;
    public static final int btn_camera_pic = 0x7f07000f;
    public static final int btn_camera_preview = 0x7f07000e;
    /**
     * btn_openDevice and btn_closeDevice sit next to each other by value, 0x7f070030 and
     * 0x7f070031, even though they are far apart in the list.
     */
    public static final int btn_closeDevice = 0x7f070031;
    public static final int btn_fileTest = 0x7f070011;
    public static final int btn_ftp_simple_test_connect = 0x7f07001c;
    public static final int btn_ftp_simple_test_disconnect = 0x7f07001d;
    public static final int btn_ftp_simple_test_download = 0x7f070021;
    public static final int btn_ftp_simple_test_login = 0x7f07001e;
    public static final int btn_ftp_simple_test_logout = 0x7f07001f;
    public static final int btn_ftp_simple_test_upload = 0x7f070020;
    public static final int btn_ftp_start = 0x7f070018;
    public static final int btn_ftp_wifi_connect = 0x7f070019;
    public static final int btn_openDevice = 0x7f070030;
    public static final int btn_startAudio = 0x7f07002b;
    public static final int btn_startRecorder = 0x7f070029;
    public static final int btn_statVideo = 0x7f07002d;
    public static final int btn_stopAudio = 0x7f07002c;
    public static final int btn_stopRecorder = 0x7f07002a;
    public static final int btn_stopVideo = 0x7f07002e;
    public static final int cancelAlarm = 0x7f070040;
    public static final int cancelDiscovery = 0x7f070006;
    public static final int communicationTest = 0x7f070009;
    public static final int disBondDevice = 0x7f070004;
    public static final int disableBluetooth = 0x7f070002;
    public static final int disableKeyguard = 0x7f07003c;
    public static final int discoveryBluetooth = 0x7f070008;
    public static final int edt_ftp_file = 0x7f070017;
    public static final int edt_ftp_ip = 0x7f070013;
    public static final int edt_ftp_password = 0x7f070016;
    public static final int edt_ftp_port = 0x7f070014;
    public static final int edt_ftp_user = 0x7f070015;
    public static final int enableBluetooth = 0x7f070001;
    public static final int enableKeyguard = 0x7f07003b;
    public static final int et_deviceMac = 0x7f070000;
    public static final int et_fileTestState = 0x7f070012;
    public static final int et_fileTestTime = 0x7f070010;
    public static final int et_ftp_show = 0x7f07001a;
    public static final int et_ftp_simple_test_ip = 0x7f07001b;
    public static final int et_ftp_simple_test_show = 0x7f070022;
    public static final int et_test_list_show_showResult = 0x7f07000d;
    public static final int getScrOffTimeout = 0x7f07003e;
    /**
     * SystemActivity looks up systemResultView, getSystemInfo, enableKeyguard, disableKeyguard,
     * getScrOffTimeout, setScrOffTimeout, setAlarmTime, cancelAlarm, goSleep and releaseWakeLock.
     */
    public static final int getSystemInfo = 0x7f07003a;
    public static final int goSleep = 0x7f070041;
    public static final int gprResultView = 0x7f070023;
    public static final int listView = 0x7f070028;
    /**
     * ServerTestActivity finds its LogView with this id and its case list with
     * lv_server_test_activity_testCase.
     */
    public static final int logview_server_test_activity_showMessage = 0x7f070039;
    public static final int logview_shengpay_trace_showMessage = 0x7f070033;
    public static final int lv_server_test_activity_testCase = 0x7f070038;
    public static final int lv_shengpay_trace_trace = 0x7f070032;
    public static final int lv_test_castList = 0x7f070044;
    public static final int lv_test_list_show_castList = 0x7f07000c;
    public static final int lv_test_showMessage = 0x7f070045;
    public static final int mmsResultView = 0x7f070034;
    public static final int promt = 0x7f070036;
    public static final int readSMS = 0x7f070025;
    public static final int releaseWakeLock = 0x7f070042;
    public static final int scanBluetooth = 0x7f070005;
    public static final int scrollView = 0x7f070035;
    public static final int sendMMS = 0x7f070026;
    public static final int sendSMS = 0x7f070024;
    public static final int sensor_status = 0x7f070037;
    public static final int serverBluetooth = 0x7f07000a;
    public static final int setAlarmTime = 0x7f07003f;
    public static final int setScrOffTimeout = 0x7f07003d;
    public static final int stateBluetooth = 0x7f070007;
    public static final int stopGps = 0x7f070027;
    public static final int sv_testView_showMessage = 0x7f070047;
    public static final int systemResultView = 0x7f070043;
    public static final int tv_testView_caseName = 0x7f070046;
    public static final int tv_testView_showMessage = 0x7f070048;
    /**
     * UDiskActivity reads udiskStatus as its status box and udiskTestStart as its start button.
     */
    public static final int udiskStatus = 0x7f07004a;
    public static final int udiskTestStart = 0x7f070049;
    public static final int videoView_video = 0x7f07002f;
}
