/*
 * Turns a buffer of audio samples into frame bytes. call() first quantizes the samples to -1, 0 or
 * 1. findSyncStart then locates a starting edge, and decodeNext repeatedly measures the next
 * same-sign run through findNextPeek and the rate-specific classify. Each run becomes one or more
 * ±1 markers (0 for a break), and every pushed marker runs one step of the scanMarkers state
 * machine, which recognises sync frames, data bit pairs and stop frames. Data bits are packed into
 * frameBytes and handed to DecodeManager.receiveRawData by finishFrame, while the command field
 * picks the loop's next action and the state field ends the loop.
 */
package app.audio.receive.decode;

import android.util.Log;

import com.cylalix.audio.driver.core.common.util.ByteUtil;
import com.cylalix.audio.driver.core.common.util.DataItem;
import com.cylalix.audio.driver.core.common.util.DecodeTrace;
import com.cylalix.audio.driver.core.common.util.DriverConfig;
import com.cylalix.audio.driver.core.common.util.LogUtil;
import com.cylalix.audio.driver.core.common.util.Profiler;

import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

public class DecodeCallable implements Observer, Callable {
    protected DecodeManager source;
    /**
     * Result states returned by call(); its loop keeps running only while state is STATE_PENDING.
     */
    public static int STATE_PENDING = 0;
    public static int STATE_SUCCESS = 1;
    public static int STATE_DONE = 2;
    /**
     * Replaced by update() with the list the observed object passes in.
     */
    public LinkedList dataList = new LinkedList();
    /**
     * Subclasses set this per decoder. findSyncStart and findNextPeek both scan (lookahead + 3) *
     * 3 samples, e.g. 18 for lookahead 3, and a failed sync search advances by lookahead.
     */
    protected int lookahead = 3;
    private int lastDecodeIndex = -1;
    /**
     * Quantized in place at the start of each call(), so the search code only sees -1, 0 and 1.
     */
    protected short[] sampleBuffer = new short[8192];
    protected int decodeIndex = 0;

    /**
     * Grows by sampleBuffer.length on every call() and is cleared by the reset command;
     * findSyncStart keeps i + 5 below it.
     */
    protected int bufferLength = 0;
    /**
     * Written through the synchronized setCommand and read by the call() loop.
     */
    protected int command = 0;
    /**
     * currentItem and peekItem form a double buffer: decodeNext swaps the two references after a
     * run is accepted, so no new DataItem is created per run.
     */
    protected DataItem currentItem = new DataItem();
    protected DataItem peekItem = new DataItem();
    private String tag = "DecodeCallable";
    private int state = STATE_PENDING;
    private int retryCount = 0;

    /**
     * Unread markers live in [markerRead, markerCount); after each scan compactMarkers shifts them
     * down to index 0.
     */
    private int[] markers = new int[6];
    protected int markerCount = 0;
    protected int markerRead = 0;//下一个需要处理的marker的位置

    /**
     * Phase of scanMarkers: 0 hunts for a sync frame, 1 reads data bit pairs, 2 expects a sync or
     * stop frame after every fourth byte.
     */
    protected int syncPhase = 0;
    /**
     * Last marker of the previously consumed group, and 0 when there is none; a data pair decodes
     * to 1 when its first marker equals it.
     */
    protected int lastEtu = 0;
    protected byte[] frameBytes = new byte[2048];
    protected int byteCount = 0;
    protected int bitCount = 0;
    /**
     * Bits of the byte in progress, bitCount of them.
     */
    private int[] bitBuffer = new int[8];

    /**
     * Clears the manager's pendingCount, which the log lines add to decodeIndex.
     */
    public DecodeCallable(DecodeManager source) {
        this.source = source;
        this.source.pendingCount = 0;
    }

    /**
     * Maps each sample to -1, 0 or 1 in place. Values whose magnitude is at or below
     * DriverConfig.minAmplitude become 0.
     */
    public static void quantize(short[] buffer) {
        for (int i = 0; i < buffer.length; i++) {
            try {
                // E.g. with a threshold of 100, samples 250, -100 and -300 become 1, 0 and -1.
                if (Math.abs(buffer[i]) > DriverConfig.minAmplitude) {
                    buffer[i] = (short) (buffer[i] > 0 ? 1 : -1);
                } else
                    buffer[i] = 0;
            } catch (Exception e) {
                System.err.println("mCurrentIndex->" + i);
            }
        }
    }

    /**
     * Stores one decoded bit and packs a byte on the eighth, with the first bit stored as the
     * least significant, e.g. bits 1,0,0,0,0,0,0,0 give 0x01.
     */
    private void pushBit(int finalRead) {
        bitBuffer[bitCount++] = finalRead;
        if (bitCount >= 8) {
            int x = 0;
            for (int i = 0; i < 8; ++i) {
                x <<= 1;
                x |= bitBuffer[7 - i];
            }
            frameBytes[byteCount++] = (byte) x;
            bitCount = 0;
        }

        // after every four whole bytes a sync or stop frame is expected
        if (byteCount != 0 && byteCount % 4 == 0 && bitCount == 0)
            syncPhase = 2;
    }

    /**
     * Runs one scan step, then moves the unread markers to the front, e.g. markerCount 5 and
     * markerRead 4 leave one marker at index 0 and markerRead 0.
     */
    private void compactMarkers() {
        scanMarkers();

        for (int i = 0, j = markerRead; j < markerCount; ++j, ++i)
            markers[i] = markers[j];

        markerCount -= markerRead;
        markerRead = 0;
    }

    protected synchronized void setCommand(int command) {
        this.command = command;
    }

    /**
     * Consumes at most one group of markers per call, chosen by syncPhase; if too few unread
     * markers are present it returns and waits for the next push.
     */
    private void scanMarkers() {
        switch (syncPhase) {
            case 0: {
                if (markerCount < markerRead + 4)
                    return;

                int first = markerRead;
                // Matches a, a, b, -b with a and b nonzero and a != b; with ±1 markers that is
                // 1,1,-1,1 or -1,-1,1,-1.
                for (; first <= markerCount - 4; ++first)
                    if (markers[first] != 0 && markers[first] == markers[first + 1]
                            && markers[first + 2] != 0
                            && markers[first + 2] + markers[first + 3] == 0
                            && markers[first + 1] != markers[first + 2]) {
                        markerRead = first + 4;
                        // The sync frame's fourth marker seeds lastEtu for the first data pair.
                        lastEtu = markers[first + 3];
                        LogUtil.debug("tag", "发现同步帧 dm.decodeIndex:" + (decodeIndex + source.pendingCount) + " current->" + decodeIndex);
                        syncPhase = 1;
                        break;
                    }
                // With no match the loop has left first at markerCount - 3, so the last three
                // markers stay unread (minus leading zeros) for a match that spans the next push.
                if (syncPhase == 0) {
                    markerRead = first;
                    for (; markerRead < markerCount && markers[markerRead] == 0; ++markerRead) ;
                }
                break;
            }
            case 1: {
                if (lastEtu == 0) {
                    reportError("lastETUEndWith == NONE");
                    return;
                }
                if (markerCount < markerRead + 2)
                    return;
                // A data pair is two opposite markers, and its bit is 1 only if it starts with the
                // value the previous group ended with. E.g. lastEtu 1 and pair (1,-1) give 1 and
                // lastEtu -1, so a following (1,-1) gives 0.
                if (markers[markerRead] != 0 && markers[markerRead] + markers[markerRead + 1] == 0) {
                    if (markers[markerRead] == lastEtu) {
                        pushBit(1);
                    } else {
                        pushBit(0);
                    }
                    lastEtu = markers[markerRead + 1];
                    markerRead += 2;
                    break;
                }

                // A nonzero marker not followed by its opposite may start a stop frame m, m, m,
                // -m, which needs four markers to check.
                if (markers[markerRead] != 0) {
                    if (markerCount < markerRead + 4)
                        return;

                    if (markers[markerRead + 2] != 0 && markers[markerRead + 2] + markers[markerRead + 3] == 0) {
                        if (markers[markerRead + 2] != markers[markerRead + 1])
                            reportError("等待停止帧出错 2和3不相等");
                        else {
                            // finishFrame already clears syncPhase and lastEtu; the four
                            // stop-frame markers are still skipped here.
                            finishFrame();
                            LogUtil.debug("tag", "发现停止帧 dm.decodeIndex:" + (decodeIndex + source.pendingCount) + " current->" + decodeIndex);
                            markerRead += 4;
                            syncPhase = 0;

                        }
                        return;
                    } else {
                        reportError("等待停止帧出错 3和4不相反");
                        return;
                    }
                } else {
                    // A 0 marker, i.e. a run classified as a break, aborts the frame while reading
                    // data.
                    reportError("buff none");
                    return;
                }
            }
            case 2: {
                // After every fourth byte the next four markers must start with the opposite of
                // lastEtu and repeat it: m, m, m, -m is a stop frame, and m, m, -m, m is a further
                // sync frame that returns to data bits.
                if (markerCount - markerRead < 4)
                    return;
                if (markers[markerRead] != 0 && markers[markerRead] + lastEtu == 0
                        && markers[markerRead + 1] == markers[markerRead]
                        && markers[markerRead + 2] != 0
                        && markers[markerRead + 2] + markers[markerRead + 3] == 0) {
                    if (markers[markerRead + 1] == markers[markerRead + 2]) {
                        LogUtil.debug("tag", "发现停止帧 dm.decodeIndex:" + (decodeIndex + source.pendingCount) + " current->" + decodeIndex);
                        finishFrame();
                    } else {
                        syncPhase = 1;
                        LogUtil.debug("tag", "发现同步帧 dm.decodeIndex:" + (decodeIndex + source.pendingCount) + " current->" + decodeIndex);
                    }
                    // Written after finishFrame, so lastEtu holds the fourth marker in both
                    // branches.
                    lastEtu = markers[markerRead + 3];
                    markerRead += 4;
                    return;
                }
                // Markers are not consumed on failure; reportError drops back to phase 0, which
                // rescans them from markerRead.
                LogUtil.debug("tag", "等待下一个同步帧出错 dm.decodeIndex:" + (decodeIndex + source.pendingCount));
                reportError("等待同步帧/停止帧 出错 12相等 34相反 不成立 , "
                        + String.valueOf(lastEtu) + " " + String.valueOf(markers[markerRead]) + " "
                        + String.valueOf(markers[markerRead + 1]) + " " + String.valueOf(markers[markerRead + 2]) + " "
                        + String.valueOf(markers[markerRead + 3]));
                return;
            }
        }
    }

    /**
     * Ends the frame at a stop frame, and both branches leave STATE_PENDING, so the call() loop
     * exits. With no bytes it only sets STATE_DONE. Otherwise it passes frameBytes to the manager,
     * selects the reset command, and gives STATE_SUCCESS when the manager returns a positive value
     * or STATE_DONE otherwise. The bit reader is then cleared for the next frame.
     */
    private void finishFrame() {
        Log.d(tag, "onPushDataFinish");
        if (byteCount == 0) {
            setCommand(0);
            state = STATE_DONE;
        } else {
            LogUtil.debug("tag", "decodeCallable onPushDataFinish->>>buff:" + ByteUtil.toHex(frameBytes, byteCount));
            setCommand(-1);
            int res = source.receiveRawData(frameBytes, byteCount);
            state = res > 0 ? STATE_SUCCESS : STATE_DONE;
        }
        byteCount = 0;
        bitCount = 0;
        lastEtu = 0;
        syncPhase = 0;
    }

    /**
     * Advances by one run: findNextPeek measures it and classify turns it into markers. A failure
     * in either step sets command 0, so call() searches for a new sync start. On success the two
     * DataItems swap roles and decodeIndex becomes the end of the item just replaced. Every path
     * returns 0.
     */
    protected int decodeNext() {
        Profiler.begin();
        if (peekItem == null) {
            setCommand(0);
            int resultCode = 0;
            return resultCode;
        }
        int nextPeekIndex = findNextPeek();
        if (nextPeekIndex == -1) {
            LogUtil.debug(tag, "nextPeekIndex is -1!");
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

    // implemented by the decoder for each sample rate
    protected int classify(DataItem dataItem) {
        // The base version throws. Overrides return how many markers they pushed, and a 0 sends
        // decodeNext back to the sync search.
        throw new NullPointerException();
    }

    /**
     * Logs the failure and abandons the current frame. The call() loop ends only if more than 8
     * bytes had been collected; otherwise state stays pending and command 0 restarts the sync
     * search on the same buffer.
     */
    protected void reportError(String reason) {
        LogUtil.error(tag, reason);
        LogUtil.error(tag, DecodeTrace.dump());
        LogUtil.debug("tag", "onPushDataError->>>>>" + (decodeIndex + source.pendingCount) + "--------->");
        LogUtil.debug("tag", "has receive " + byteCount + " byte, " + bitCount + " bit");
        LogUtil.debug("tag", "buff " + ByteUtil.toHex(frameBytes, byteCount));
        LogUtil.debug("tag", "CRC " + ByteUtil.crc(frameBytes, frameBytes.length));
        LogUtil.debug("tag", "------------------------------------------------------------->");
        if (byteCount > 8) {
            state = STATE_DONE;
        }

        setCommand(0);

        byteCount = 0;
        bitCount = 0;
        lastEtu = 0;
        syncPhase = 0;
    }

    /**
     * Measures the run after currentItem. Skipping zero samples, it takes the first sample whose
     * sign is opposite to currentItem's and extends until a sample of the other sign appears,
     * keeping inner zeros. E.g. after a negative item ending at 20, samples 0,1,1,0,1,-1 at 21..26
     * give start 22 and end 25. It returns -1 if the run does not close within the window;
     * otherwise it fills peekItem and returns currentItem.endIndex as the anchor.
     */
    protected int findNextPeek() {
        if (currentItem == null) return -1;

        if (!currentItem.valid) return -1;

        int limit = currentItem.endIndex + (lookahead + 3) * 3;

        if (limit > sampleBuffer.length)
            limit = sampleBuffer.length;

        int startIndex = 0, endIndex = currentItem.endIndex;
        boolean seeking = true;
        int polarity = 0, lastIndex = 0;

        for (lastIndex = endIndex + 1; lastIndex < limit; ++lastIndex) {
            if (lastIndex >= sampleBuffer.length)
                break;

            short sample = sampleBuffer[lastIndex];
            if (Math.abs(sample) != 1)
                continue;

            if (seeking && sample > 0 != currentItem.positive) {
                startIndex = lastIndex;
                polarity = sample > 0 ? 1 : 0;
                seeking = false;
                continue;
            }

            if (seeking)
                continue;

            if ((sample > 0 ? 1 : 0) != polarity) {
                endIndex = lastIndex - 1;
                break;
            }
        }

        // Also true when no starting sample was found, because the loop then runs to the limit.
        if (lastIndex >= limit)
            return -1;

        peekItem.startIndex = startIndex;
        peekItem.endIndex = endIndex;
        peekItem.anchorIndex = currentItem.endIndex;
        peekItem.anchorValue = sampleBuffer[peekItem.anchorIndex];
        peekItem.positive = !currentItem.positive;
        return peekItem.anchorIndex;
    }

    /**
     * Each marker triggers one scanMarkers step through compactMarkers.
     */
    protected void pushMarker(int sample) {
        markers[markerCount++] = sample;
        compactMarkers();
    }

    /**
     * Looks in a window of (lookahead + 3) * 3 samples for two equal samples at i and i+1 followed
     * by the opposite sign at i+5; the sample at i+2 is ignored. A hit makes samples i+3..i+5 the
     * current item, whose polarity is that of i+5. It then pushes the pair's sign and its opposite
     * as markers and moves decodeIndex to i+5. With no hit it pushes a 0 marker and advances by
     * lookahead only, so successive windows overlap.
     */
    protected boolean findSyncStart() {
        int limit = decodeIndex + (lookahead + 3) * 3;
        int i = decodeIndex;
        boolean found = false;

        for (; i < limit && i < bufferLength - 5; ++i) {
            int nextIndex1 = i + 1, nextIndex2 = i + 3, nextIndex3 = i + 4, nextIndex4 = i + 5;
            short sample1 = sampleBuffer[i];
            short sample2 = sampleBuffer[nextIndex1];
            short sample4 = sampleBuffer[nextIndex3];
            short sample5 = sampleBuffer[nextIndex4];

            // pattern 1: + + x -
            if (sample1 == 1 && sample2 == 1 && sample5 == -1) {
                DataItem di = currentItem;
                di.anchorIndex = nextIndex3;
                di.anchorValue = sample4;
                di.startIndex = nextIndex2;
                di.endIndex = nextIndex4;
                di.etuCount = 1;
                di.valid = true;
                di.positive = false;
                pushMarker(1);
                pushMarker(-1);
                found = true;
            }
            // pattern 2: - - x +
            else if (sample1 == -1 && sample2 == -1 && sample5 == 1) {
                DataItem di = currentItem;
                di.anchorIndex = nextIndex3;
                di.anchorValue = sample4;
                di.startIndex = nextIndex2;
                di.endIndex = nextIndex4;
                di.etuCount = 1;
                di.valid = true;
                di.positive = true;
                pushMarker(-1);
                pushMarker(1);
                found = true;
            } else

                continue;
            decodeIndex = nextIndex4;
            break;
        }

        if (found == false) {
            pushMarker(0);
            decodeIndex += lookahead;
        }

        return found;
    }

    /**
     * Quantizes the buffer, adds its length to bufferLength and runs the command loop until state
     * leaves STATE_PENDING, returning that state. Running out of samples sets STATE_DONE, but the
     * switch still runs once more in that pass.
     */
    @Override
    public synchronized Object call() {
        quantize(sampleBuffer);
        bufferLength += sampleBuffer.length;
        LogUtil.debug(tag, "DecodeCallable calling :" + state + " " + bufferLength);
        while (state == STATE_PENDING) {
            if (bufferLength - decodeIndex <= 0) {
                LogUtil.debug(tag, "DecodeCallable BUFFER EMPTY EXIT! ");
                state = STATE_DONE;
            }
            // -1: reset, 0: search for a sync start, 1: decode the next item
            switch (command) {
                case 0:
                    if (findSyncStart())
                        setCommand(1);
                    break;

                case 1:
                    decodeNext();
                    break;
                case -1:
                    LogUtil.debug(tag, "解码开始,重置index");
                    decodeIndex = 0;
                    bufferLength = 0;
                    source.pendingCount = 0;
                    setCommand(0);
                    break;
            }
        }

        return state;
    }

    @Override
    public synchronized void update(Observable o, Object arg) {
        dataList = (LinkedList) arg;
        LogUtil.debug(tag, "update data:" + dataList.size());
    }
}
