package com.eldabex.basic.util;

/**
 * Reads the dates that the screens show as yyyy-MM-dd.
 */
public class DateParser {
    /** The year and the month (1 to 12) of a date such as "2024-05-01": {2024, 5}. */
    public static Integer[] parseYearMonth(String date) {
        String[] parts = date.trim().split("-");
        return new Integer[] {Integer.valueOf(parts[0]), Integer.valueOf(parts[1])};
    }
}
