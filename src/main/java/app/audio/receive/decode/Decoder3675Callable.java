/*
 * Decoder variant with a lookahead of 12 whose classify sorts runs by span, the end index minus
 * the start index. A span up to 16 gives one marker, 17–28 two and 29–40 three, each with the
 * run's polarity, while anything longer pushes a 0 marker and returns 0.
 */
package app.audio.receive.decode;

import com.cylalix.audio.driver.core.common.util.DataItem;

public class Decoder3675Callable extends DecodeCallable {
    public Decoder3675Callable(DecodeManager dm) {
        super(dm);
        lookahead = 12;
    }

    @Override
    protected int classify(DataItem dataItem) {
        int span = dataItem.endIndex - dataItem.startIndex;
        int symbol = 0, result;
        if (span <= 16) {
            symbol = dataItem.positive ? 1 : -1;
            pushMarker(symbol);
            result = 1;
        } else if (span >= 16 && span <= 28) {
            symbol = dataItem.positive ? 1 : -1;
            pushMarker(symbol);
            pushMarker(symbol);
            result = 2;
        } else if (span >= 16 && span <= 40) {
            symbol = dataItem.positive ? 1 : -1;
            pushMarker(symbol);
            pushMarker(symbol);
            pushMarker(symbol);
            result = 3;
        } else {
            pushMarker(0);
            result = 0;
        }
        dataItem.etuCount = result;
        return result;
    }
}
