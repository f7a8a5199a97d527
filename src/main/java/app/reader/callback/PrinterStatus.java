/*
 * Seven printer states: normal, paper, busy, no response, error, and two battery states.
 */
package app.reader.callback;

public enum PrinterStatus {
    PRINT_NORMAL,
    OUT_OF_PAPER,
    PRINT_BUSY,
    NOT_RESPONSE,
    PRINT_ERROR,
    LOW_BATTERY,
    NO_BATTERY
}
