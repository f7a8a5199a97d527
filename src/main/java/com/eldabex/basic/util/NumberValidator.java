package com.eldabex.basic.util;

/**
 * Checks the numbers typed into amount and rate fields.
 */
public class NumberValidator {
    /**
     * Digits with at most one decimal part ("10000", "4.9", "0.55"); empty text counts as numeric,
     * so callers can treat an empty field on its own. A sign, a grouping comma or a lone "." does not.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d*(\\.\\d+)?");
    }
}
