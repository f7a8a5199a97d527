/*
 * Three card kinds a DetectCallback reports: magnetic, IC and RF.
 */
package app.reader.callback;

public enum CardType {
    MAGNETIC_CARD,
    IC_CARD,
    RF_CARD
}
