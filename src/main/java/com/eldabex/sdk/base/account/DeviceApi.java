package com.eldabex.sdk.base.account;

import android.content.Context;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's device management: binding a device to a user, the erase and lock orders for a
 * device, and the report of an erase.
 */
public class DeviceApi {
    public static void bindDevice(Context context, Map<String, Object> params, ResponseCallback callback) {
        post(context, "mars/deviceInfo/bindDevice.do", params, Map.class, callback);
    }

    /** The reply is JSON text with STATUS, ERASE_SIGN and LOCK_SIGN ("1" = ordered). */
    public static void eraseDevice(Context context, String deviceNo, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceNo", deviceNo);
        post(context, "mars/deviceInfo/queryDeviceStatus.do", params, String.class, callback);
    }

    /** result "1": the data was erased; "0": erasing failed. */
    public static void reportEraseResult(Context context, String result, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceNo", AppConfig.getDeviceNo());
        params.put("ERASE_RESULT", result);
        post(context, "mars/deviceInfo/reportEraseResult.do", params, String.class, callback);
    }

    private static void post(Context context, String path, Map<String, Object> params, Class type, ResponseCallback callback) {
        Request request = Request.create(context, type);
        request.setUrl(path);
        request.setParams(params);
        request.post(callback);
    }
}
