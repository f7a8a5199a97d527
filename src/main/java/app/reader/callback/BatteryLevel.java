/*
 * Six battery levels, in order from BAD_BATTERY up to FULL_BATTERY.
 */
package app.reader.callback;

public enum BatteryLevel {
    BAD_BATTERY,
    NEED_CHARGE,
    LOW_BATTERY,
    NORMAL_BATTERY,
    HIGH_BATTERY,
    FULL_BATTERY
}
