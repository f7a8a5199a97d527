/*
 * Variant of FrameFindThread with searchSpan 3 that turns each signal block's length into symbols.
 * advancePeek follows the same steps as DecodeCallable.decodeNext. It gets the next block with
 * peekIndex and classifies it with locate; on success it swaps currentBlock and nextBlock, and on
 * either failure it calls setFrameOffset(0) and returns 0.
 */
package app.audio.receive.decode;

import com.cylalix.audio.driver.core.common.util.SignalBlock;
import com.cylalix.audio.driver.core.common.util.DecodeTrace;
import com.cylalix.audio.driver.core.common.util.Profiler;

import java.util.LinkedList;

public class Decoder14700Thread extends FrameFindThread {

    public Decoder14700Thread(LinkedList dataList, DecodeManager dm) {
        super(dataList, dm);
        searchSpan = 3;
    }

    @Override
    protected int advancePeek() {
        Profiler.begin();

        int nextPeekIndex = peekIndex();
        if (nextPeekIndex == -1) {
            setFrameOffset(0);
            return 0;
        }

        if (locate(nextBlock) == 0) {
            setFrameOffset(0);
            return 0;
        }
        SignalBlock nextDataItem = nextBlock;
        nextDataItem.valid = true;
        SignalBlock tempItem = currentBlock;
        currentBlock = nextDataItem;
        nextBlock = tempItem;
        // After the swap nextBlock is the previous current block, so decodeIndex lands on its end.
        decodeIndex = nextBlock.endIndex;
        Profiler.end();
        return 0;
    }

    @Override
    protected int locate(SignalBlock dataItem) {
        // Uses the bands of Decoder14700Callable: 1–4 samples add one symbol of the block's
        // polarity, 5–7 add two and 8–11 add three, while longer blocks add one 0 symbol and
        // return 0. The result is stored in count, e.g. span 9 means 10 samples and three symbols.
        int span = dataItem.endIndex - dataItem.startIndex;
        DecodeTrace.add(String.valueOf(span + 1) + "/" + symbolCount + "/" + symbolPos);
        int symbol = 0, result;
        if (span + 1 <= 4) {
            symbol = (dataItem.positive ? 1 : -1);
            addSymbol(symbol);
            result = 1;
        } else if (span + 1 <= 7) {
            symbol = (dataItem.positive ? 1 : -1);
            addSymbol(symbol);
            symbol = (dataItem.positive ? 1 : -1);
            addSymbol(symbol);
            result = 2;
        } else if (span + 1 <= 11) {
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
