/*
 * Null-safe emptiness check for collections, plus a formatter that turns epoch milliseconds into a
 * yyyy-MM-dd date string.
 */
package com.eldabex.etc.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Locale;

public class DateUtil {
	
	/**
	 * @return true 当值=null or size=0 反之false.
	 */
	public static boolean isEmpty(Collection collection) {
		return collection == null || collection.isEmpty();
	}
	
	/**
	 * 获取日期 yyyy-MM-dd
	 */
	public static String formatDate(long longDate) {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTimeInMillis(longDate);
		// 日期时间转换格式
		SimpleDateFormat simpleDateformat = new SimpleDateFormat(
				"yyyy-MM-dd");
		// Formatted in the default time zone, so 0 gives "1970-01-01" only where that zone is at
		// or ahead of UTC.
		return simpleDateformat.format(calendar.getTime());
	}
}
