/*
 * Variant of FrameFindThread with searchSpan 12 whose locate uses the span bands of
 * Decoder3675Callable, adding symbols instead of markers and storing the result in the block's
 * count.
 */
package app.audio.receive.decode;

import com.cylalix.audio.driver.core.common.util.SignalBlock;
import com.cylalix.audio.driver.core.common.util.DecodeTrace;

import java.util.LinkedList;

public class Decoder3675Thread extends FrameFindThread {

    public Decoder3675Thread(LinkedList dataList, DecodeManager dm) {
        super(dataList, dm);
        searchSpan = 12;
    }

    @Override
    protected int locate(SignalBlock dataItem) {
        int span = dataItem.endIndex - dataItem.startIndex;
        // The trace records the raw span, not span + 1 as Decoder14700Thread does.
        DecodeTrace.add(String.valueOf(span) + "/" + symbolCount + "/" + symbolPos);
        int symbol = 0, result;
        // Span up to 16 adds one symbol, 17–28 two, 29–40 three, and over 40 a single 0 symbol
        // with result 0; e.g. span 20 adds two symbols of the block's polarity.
        if (span <= 16) {
            symbol = (dataItem.positive ? 1 : -1);
            addSymbol(symbol);
            result = 1;
        } else if (span >= 16 && span <= 28) {
            symbol = (dataItem.positive ? 1 : -1);
            addSymbol(symbol);
            symbol = (dataItem.positive ? 1 : -1);
            addSymbol(symbol);
            result = 2;
        } else if (span >= 16 && span <= 40) {
            symbol = (dataItem.positive ? 1 : -1);
            addSymbol(symbol);
            addSymbol(symbol);
            symbol = (dataItem.positive ? 1 : -1);
            addSymbol(symbol);
            result = 3;
        } else {
            addSymbol(0);
            result = 0;
        }

        dataItem.count = result;
        return result;
    }
}
