/*
 * Turns an AMapLocation into a readable multi-line report, with one labelled field per line and
 * the callback time at the end. Both methods are synchronized on the class because they share one
 * static SimpleDateFormat, whose pattern formatTime rewrites on every call.
 */
package com.eldabex.etc.utils;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 定位信息格式化工具类
 */
public class LocationJsonUtils {
	/**
	 * Created lazily by formatTime and then reused. SimpleDateFormat is not thread-safe, which is
	 * why access goes only through synchronized methods.
	 */
	private static SimpleDateFormat dateFormat = null;

	public synchronized static String formatLocation(AMapLocation loc) {
		if (null == loc)
			return null;

		StringBuffer strBuffer = new StringBuffer();

		// Error code 0 means a successful fix and prints the full field list. Any other code
		// prints only the error code, the error info and the detail.
		if (loc.getErrorCode() == 0) {
			strBuffer.append("定位成功" + "\n");

			/* 定位类型 */
			strBuffer.append("定位类型: " + loc.getLocationType() + "\n");

			/* 经纬度 */
			strBuffer.append("经    度    : " + loc.getLongitude() + "\n");
			strBuffer.append("纬    度    : " + loc.getLatitude() + "\n");

			/* 精度 */
			strBuffer.append("精    度    : " + loc.getAccuracy() + "米" + "\n");

			/* 提供者 */
			strBuffer.append("提供者    : " + loc.getProvider() + "\n");

			/* 速度 */
			strBuffer.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");

			/* 角度 */
			strBuffer.append("角    度    : " + loc.getBearing() + "\n");

			/* 星数 */
			strBuffer.append("星    数    : " + loc.getSatellites() + "\n");

			/* 国家 */
			strBuffer.append("国    家    : " + loc.getCountry() + "\n");

			/* 省 */
			strBuffer.append("省            : " + loc.getProvince() + "\n");

			/* 市 */
			strBuffer.append("市            : " + loc.getCity() + "\n");

			/* 城市编码 */
			strBuffer.append("城市编码 : " + loc.getCityCode() + "\n");

			/* 区 */
			strBuffer.append("区            : " + loc.getDistrict() + "\n");

			/* 区域 码 */
			strBuffer.append("区域 码   : " + loc.getAdCode() + "\n");

			/* 地址 */
			strBuffer.append("地    址    : " + loc.getAddress() + "\n");

			/* 兴趣点 */
			strBuffer.append("兴趣点    : " + loc.getPoiName() + "\n");

			strBuffer.append("定位时间: "
					+ formatTime(loc.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
		} else {
			strBuffer.append("定位失败" + "\n");

			strBuffer.append("错误码:" + loc.getErrorCode() + "\n");
			strBuffer.append("错误信息:" + loc.getErrorInfo() + "\n");
			strBuffer.append("错误描述:" + loc.getLocationDetail() + "\n");
		}

		// Appended in both cases, using the device's current time rather than the fix time.
		strBuffer.append("回调时间: "
				+ formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
				+ "\n");
		return strBuffer.toString();
	}

	public synchronized static String formatTime(long time, String format) {
		if (TextUtils.isEmpty(format))
			format = "yyyy-MM-dd HH:mm:ss";

		// The first call builds the formatter with the given pattern, and later calls only swap
		// the pattern. If construction throws, the field stays null, the method returns "NULL",
		// and creation is tried again on the next call.
		if (dateFormat == null) {
			try {
				dateFormat = new SimpleDateFormat(format, Locale.CHINA);
			} catch (Throwable t) {
			}
		} else {
			dateFormat.applyPattern(format);
		}

		return null == dateFormat ? "NULL" : dateFormat.format(time);
	}
}
