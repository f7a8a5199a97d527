package com.landicorp.system;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Today's date and the current time as text, for log file names and log lines.
 */
public class DateUtil {
	public static String getDateString() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static String getDateTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}
}
