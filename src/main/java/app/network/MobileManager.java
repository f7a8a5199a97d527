/*
 * Reads cellular details from the telephony service and turns mobile data on or off. Reading and
 * writing the data switch go through reflection. Reading uses ConnectivityManager
 * getMobileDataEnabled. Writing uses TelephonyManager setDataEnabled from SDK 21 on, or
 * ConnectivityManager setMobileDataEnabled below that, based on the SDK level read once at
 * construction. switchMobileData requests the new state and then polls until it matches or two
 * minutes pass, so it blocks its caller for that long.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.landicorp.system.SystemInfo;

import java.lang.reflect.Method;

import app.logging.Logger;
import util.thread.ThreadUtil;

public class MobileManager {


    Context context;
    int systemCode;
    public int mobileStatus = 0;
    TelephonyManager telephonyManager;
    CellStateListener phoneListener = null; // 手机状态监听器

    public MobileManager(Context context) {
        super();
        // setMobileData picks its reflection target by this level; a non-numeric version string
        // makes the constructor throw NumberFormatException.
        this.systemCode = Integer.parseInt(SystemInfo.getSdkVersion());
        this.context = context;
        this.telephonyManager = getTelephonyManager();
    }

    private TelephonyManager getTelephonyManager() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 开关移动网络
     */
    public boolean switchMobileData(boolean state) {
        Boolean current = this.queryMobileDataEnabled();
        if (current == null) {
            // The state can't be read: the switch is still asked for, but its result can't be seen.
            this.setMobileData(state);
            Logger.log("acme_tag_andcomlib_Mobile",
                    "set mobile " + (state ? "Enable" : "Disable") + ":false");
            return false;
        }
        // The change is requested only when the current state differs; if it already matches, the
        // loop below succeeds on its first check.
        if (current == (!state)) {
            this.setMobileData(state);
        }
        boolean result = false;
        long startTime = System.currentTimeMillis();
        while (true) {
            // 120000 ms is two minutes; with 500 ms sleeps that is about 240 polls.
            if (System.currentTimeMillis() - startTime >= 120000L) {
                result = false;
                break;
            }
            // isMobileDataEnabled reads false when reflection fails. So a request to disable is
            // reported as done on the first poll even if nothing changed.
            boolean newState = this.isMobileDataEnabled();
            if (state == newState) {
                result = true;
                break;
            }
            ThreadUtil.sleep(500);
        }

        Logger.log("acme_tag_andcomlib_Mobile",
                "set mobile " + (state ? "Enable" : "Disable") + ':' + result);
        return result;
    }

    /*
     * 返回 TelephonyManager 的数据连接状态
     */
    public int getMobileDataState() {
        // getDataState returns one of TelephonyManager's DATA_ constants, such as DATA_CONNECTED.
        int state = telephonyManager.getDataState();
        Logger.log("acme_tag_andcomlib_Mobile", "getMobileDataState = " + state);
        return state;

    }

    /**
     * 获取运营商代码
     */
    public String getNetworkOperator() {
        return telephonyManager.getNetworkOperator();
    }

    public String getSimSerialNumber() {
        return telephonyManager.getSimSerialNumber();// sim卡号
    }

    /**
     * 获得基站id
     *
     * @return id值，若系统不支持gsm类型基站，则返回-1
     */
    public int getCellId() {
        // The result stays -1 whenever the location is not a GsmCellLocation, including when it is
        // null.
        int id = -1;
        CellLocation cellLocation = telephonyManager.getCellLocation();
        if (cellLocation instanceof GsmCellLocation) {
            GsmCellLocation gcl = (GsmCellLocation) cellLocation;
            id = gcl.getCid();
            Logger.log("acme_tag_andcomlib_Mobile", "cid:" + id);
        }
        return id;
    }

    /**
     * 获得手机区域码
     *
     * @return 区域码，若系统不支持gsm类型基站，则返回-1
     */
    public int getLocationAreaCode() {
        int code = -1;
        CellLocation cellLocation = telephonyManager.getCellLocation();
        if (cellLocation instanceof GsmCellLocation) {
            GsmCellLocation gcl = (GsmCellLocation) cellLocation;
            code = gcl.getLac();
            Logger.log("acme_tag_andcomlib_Mobile", "lac:" + code);
            String cellInfo = gcl.toString();
            Logger.log("acme_tag_andcomlib_Mobile", "\u5c0f\u533a\u4fe1\u53f7:" + cellInfo);
        }
        return code;
    }

    /**
     * 判断手机的网络状态，是否开启
     *
     * @return 返回网络状态
     */
    public boolean isMobileDataEnabled() {
        // The default of false is also the result on any reflection failure, so failure looks like
        // "disabled"; queryMobileDataEnabled tells the two apart by returning null.
        boolean isEnable = false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<? extends ConnectivityManager> cm = mConnectivityManager.getClass();
        try {
            Method method = cm.getMethod("getMobileDataEnabled");
            isEnable = (Boolean) method.invoke(mConnectivityManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnable;
    }

    // 读取移动网络状态，无法读取时返回 null
    private Boolean queryMobileDataEnabled() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            return (Boolean) mConnectivityManager.getClass().getMethod("getMobileDataEnabled").invoke(mConnectivityManager);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 打开和关闭移动网络
    private void setMobileData(boolean state) {

        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<? extends ConnectivityManager> cm = mConnectivityManager.getClass();
        // The lookup needs the primitive boolean class, because the target methods take boolean,
        // not Boolean.
        Class<?>[] argClasses = new Class[1];
        argClasses[0] = boolean.class;
        try {
            Logger.log("acme_tag_andcomlib_Mobile", "set mobile " + (state ? "Enable" : "Disable"));
            // Failures are only printed, so the caller learns of them through switchMobileData's
            // polling timing out.
            // Since Android 5 the switch is TelephonyManager's setDataEnabled (a system app's call).
            if (systemCode >= 21) {
                telephonyManager.getClass().getMethod("setDataEnabled", argClasses).invoke(telephonyManager, state);
                return;
            }
            // Reached only below SDK 21.
            Method method = cm.getMethod("setMobileDataEnabled", argClasses);
            method.invoke(mConnectivityManager, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It overrides nothing, so it reacts to no phone-state callbacks.
     */
    class CellStateListener extends PhoneStateListener {

    }
}
