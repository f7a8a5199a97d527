/*
 * Variant of FrameFindThread with searchSpan 6 whose locate sorts blocks by span, the end index
 * minus the start index.
 */
package app.audio.receive.decode;

import com.cylalix.audio.driver.core.common.util.SignalBlock;

import java.util.LinkedList;

public class Decoder22050Thread extends FrameFindThread {

    public Decoder22050Thread(LinkedList dataList, DecodeManager dm) {
        super(dataList, dm);
        searchSpan = 6;
    }

    @Override
    protected int locate(SignalBlock dataItem) {
        // Span below 4 or above 20 adds a 0 symbol and returns 0; 4–8 adds one symbol of the
        // block's polarity, 9–15 two and 16–20 three, e.g. span 12 adds two. The span < 4 branch
        // returns before count is written, leaving it unchanged.
        int span = dataItem.endIndex - dataItem.startIndex;
        int symbol = 0, result;
        if (span < 4) {
            symbol = 0;
            addSymbol(symbol);
            return 0;
        } else if (span <= 8) {
            symbol = (dataItem.positive ? 1 : -1);
            addSymbol(symbol);
            result = 1;
        } else if (span <= 15) {
            symbol = (dataItem.positive ? 1 : -1);
            addSymbol(symbol);
            addSymbol(symbol);
            result = 2;
        } else if (span <= 20) {
            symbol = (dataItem.positive ? 1 : -1);
            addSymbol(symbol);
            addSymbol(symbol);
            addSymbol(symbol);
            result = 3;
        } else {
            symbol = 0;
            addSymbol(symbol);
            result = 0;
        }

        dataItem.count = result;
        return result;
    }

}
