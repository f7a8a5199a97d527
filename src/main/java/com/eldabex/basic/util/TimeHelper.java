package com.eldabex.basic.util;

import java.util.Calendar;

/**
 * Time of day for greetings.
 */
public class TimeHelper {
    /** True from noon on, by the device's clock. */
    public static boolean isAfternoon() {
        return Calendar.getInstance().get(Calendar.AM_PM) == Calendar.PM;
    }
}
