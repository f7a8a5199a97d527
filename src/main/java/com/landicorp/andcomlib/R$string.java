/*
 * Integer identifiers for text resources, keyed by name. Each value here starts with 0x7f05, while
 * view ids start with 0x7f07, so a string id never equals a view id.
 */
package com.landicorp.andcomlib;

/**
 * The 44 values run from 0x7f050000 to 0x7f05002b, each used once.
 */
public final class R$string {
    /**
     * Names are sorted by character code, which puts the capitalised MAC and UdiskHelp before the
     * lower-case names. Values do not follow that order: app_name is 0x7f050020 and UdiskHelp is
     * 0x7f050021.
     */
    public static final int MAC = 0x7f050000;
    public static final int UdiskHelp = 0x7f050021;
    public static final int app_name = 0x7f050020;
    public static final int beginGps = 0x7f050018;
    /**
     * bondDevice and other names such as disBondDevice, scanBluetooth, sendMMS and goSleep also
     * exist in R$id with different values. R$id.bondDevice is 0x7f070003 and R$string.bondDevice
     * is 0x7f050008, so the class you read through decides which kind of resource you get.
     */
    public static final int bondDevice = 0x7f050008;
    public static final int button_scan = 0x7f050012;
    public static final int cancelAlarm = 0x7f050029;
    public static final int cancelDiscovery = 0x7f050007;
    public static final int communicationTest = 0x7f05000a;
    public static final int defaultMac = 0x7f050001;
    public static final int disBondDevice = 0x7f050009;
    public static final int disableBluetooth = 0x7f050003;
    public static final int disableGps = 0x7f050017;
    public static final int disableKeyguard = 0x7f050025;
    public static final int discoveryBluetooth = 0x7f050005;
    public static final int enableBluetooth = 0x7f050002;
    public static final int enableGps = 0x7f050016;
    public static final int enableKeyguard = 0x7f050024;
    public static final int fileTest = 0x7f050014;
    public static final int fileTestInfo = 0x7f050013;
    public static final int fileTestTime = 0x7f050015;
    public static final int getScrOffTimeout = 0x7f050026;
    public static final int getSystemInfo = 0x7f050023;
    public static final int goSleep = 0x7f05002a;
    public static final int none_found = 0x7f05000f;
    public static final int none_paired = 0x7f05000e;
    public static final int releaseWakeLock = 0x7f05002b;
    public static final int scanBluetooth = 0x7f050006;
    public static final int scanning = 0x7f05000c;
    public static final int select_device = 0x7f05000d;
    public static final int sendMMS = 0x7f05001f;
    public static final int sendSMS = 0x7f05001e;
    public static final int serverBluetooth = 0x7f05000b;
    public static final int setAlarmTime = 0x7f050028;
    public static final int setScrOffTimeout = 0x7f050027;
    public static final int startAudio = 0x7f05001b;
    public static final int startRecorder = 0x7f05001a;
    public static final int stateBluetooth = 0x7f050004;
    public static final int stopAudio = 0x7f05001d;
    public static final int stopGps = 0x7f050019;
    public static final int stopRecorder = 0x7f05001c;
    public static final int title_other_devices = 0x7f050011;
    public static final int title_paired_devices = 0x7f050010;
    public static final int udiskTestStart = 0x7f050022;
}
