/*
 * Decoder variant with a lookahead of 3 that sorts runs by their length in samples. classify maps
 * a run of 1–4 samples to one marker, 5–7 to two and 8–11 to three, each carrying the run's
 * polarity. Longer runs push a 0 marker and return 0, which sends decodeNext back to the sync
 * search.
 */
package app.audio.receive.decode;

import com.cylalix.audio.driver.core.common.util.DataItem;
import com.cylalix.audio.driver.core.common.util.DecodeTrace;
import com.cylalix.audio.driver.core.common.util.Profiler;

public class Decoder14700Callable extends DecodeCallable {
    public Decoder14700Callable(DecodeManager dm) {
        super(dm);
        lookahead = 3;
    }

    @Override
    protected int classify(DataItem dataItem) {
        // span + 1 is the run length in samples, e.g. start 10 and end 15 give 6 samples and two
        // markers.
        int span = dataItem.endIndex - dataItem.startIndex;
        // The trace records run length, markerCount and markerRead before any marker is pushed.
        DecodeTrace.add(String.valueOf(span + 1) + "/" + markerCount + "/" + markerRead);
        int result;
        if (span + 1 <= 4) {
            pushMarker(dataItem.positive ? 1 : -1);
            result = 1;
        } else if (span + 1 <= 7) {
            pushMarker(dataItem.positive ? 1 : -1);
            pushMarker(dataItem.positive ? 1 : -1);
            result = 2;
        } else if (span + 1 <= 11) {
            pushMarker(dataItem.positive ? 1 : -1);
            pushMarker(dataItem.positive ? 1 : -1);
            pushMarker(dataItem.positive ? 1 : -1);
            result = 3;
        } else {
            pushMarker(0);
            result = 0;
        }
        dataItem.etuCount = result;
        return result;
    }

    @Override
    protected int decodeNext() {
        Profiler.begin();


        int nextPeekIndex = findNextPeek();
        if (nextPeekIndex == -1) {
            setCommand(0);
            return 0;
        }

        if (classify(peekItem) == 0) {
            setCommand(0);
            return 0;
        }
        DataItem nextDataItem = peekItem;
        nextDataItem.valid = true;
        DataItem tempItem = currentItem;
        currentItem = nextDataItem;
        peekItem = tempItem;
        decodeIndex = peekItem.endIndex;
        Profiler.end();
        return 0;
    }
}
