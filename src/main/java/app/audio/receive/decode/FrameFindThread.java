/*
 * Turns audio samples into decoded frame bytes. run takes short[] chunks from the shared queue,
 * filters them, reduces each sample to -1, 0 or +1 and keeps them in a sliding buffer. While
 * frameOffset is 0, scanSamples looks for a polarity edge and feeds symbols into a small buffer,
 * where parseSymbols runs a three-phase machine: find a sync pattern, read bits two symbols at a
 * time, and after every 4 bytes expect either another sync or a stop pattern. A stop hands the
 * bytes to the DecodeManager and sets frameOffset to -1 so the next loop clears the buffer, and
 * any pattern error resets the machine. All work runs on this thread inside run's lock on
 * dataQueue, so the producer must notify that queue after adding data.
 */
package app.audio.receive.decode;

import bellezo.sdk.audio.AudioUtils;
import com.cylalix.audio.driver.core.common.util.DataUtil;
import com.cylalix.audio.driver.core.common.util.DecodeTrace;
import com.cylalix.audio.driver.core.common.util.DriverConfig;
import com.cylalix.audio.driver.core.common.util.LogUtil;
import com.cylalix.audio.driver.core.common.util.Profiler;
import com.cylalix.audio.driver.core.common.util.SignalBlock;
import java.util.LinkedList;

/**
 * 帧信号侦测线程：负责从采样队列中找到有效帧数据，再解码录音
 */
public class FrameFindThread  extends Thread {
    /**
     * Queue of short[] sample chunks shared with the producer; run locks and waits on it, and
     * finishFrame clears it after a delivered frame, so audio still queued then is dropped.
     */
    public LinkedList dataQueue = null;
    protected DecodeManager receiver;


    private int pendingIndex = -1;

    /**
     * Working window of thresholded samples (-1, 0, +1); [decodeIndex, sampleCount) is still
     * unread, and run moves that tail to the front before appending a new chunk.
     */
    protected short[] sampleBuffer = new short[8192];

    /**
     * Next sample to examine, relative to the start of sampleBuffer; receiver.pendingCount plus
     * this value gives the position counted since the last reset, as used in logs and
     * timeoutCount.
     */
    protected int decodeIndex = 0;
    protected int sampleCount = 0;

    /**
     * Dispatch state read by run: 0 scans for an edge, 1 follows the next block with advancePeek,
     * and -1 makes the next loop discard all buffered samples and return to 0.
     */
    protected int frameOffset = 0;
    /**
     * Last located pulse; run shifts its indices with the buffer so they stay relative to
     * sampleBuffer, and advancePeek swaps it with nextBlock instead of allocating.
     */
    protected SignalBlock currentBlock = new SignalBlock();

    protected SignalBlock nextBlock = new SignalBlock();

    private String threadName = "FindThread";

    /**
     * Pending symbols: +1 or -1 for an edge half, 0 when a scan window held no edge. Entries
     * before symbolPos are consumed, and compactSymbols moves the rest to the front after each
     * parse.
     */
    private int[] symbolBuffer = new int[6];
    protected int symbolCount = 0;
    protected int symbolPos = 0;

    /**
     * Decoder phase: 0 looks for a sync pattern, 1 reads data bits, and 2 is entered after every
     * 4th complete byte and expects either a sync (back to 1) or a stop pattern.
     */
    protected int phase = 0; //sync lead
    /**
     * Level the previous pattern or bit pair ended on; a data pair's first symbol is compared with
     * it to choose the bit, and 0 means there is no reference yet.
     */
    protected int lastSymbol = 0;
    /**
     * Bytes of the current frame; byteCount of them are valid and go to receiver.receiveData when
     * a stop pattern arrives.
     */
    protected byte[]  byteBuffer = new byte[2048];
    protected int byteCount = 0;

    /**
     * Bits of the byte being built, in arrival order; pushBit packs them once eight are present.
     */
    protected int bitCount = 0;
    private int[] bitBuffer = new int[8];
    
    private int frameCount = 0;

    /**
     * Step in samples that scanSamples advances when no edge is found; the scan and peek windows
     * are 3*(searchSpan+3) samples, which is 45 with the value 12.
     */
    protected static int searchSpan = 12;

    /**
     * Resets the manager's sample offset so positions count from this thread's empty buffer.
     */
    public FrameFindThread(LinkedList dataQueue, DecodeManager rx) {
        super();
        this.dataQueue = dataQueue;
        this.receiver = rx;
        receiver.pendingCount = 0;
    }
    
    /**
     * Rewrites each sample in place as its sign when its magnitude exceeds
     * DriverConfig.minAmplitude, else as 0, and raises DriverConfig.maxAmplitude to the largest
     * magnitude seen. Magnitudes are taken as int, so -32768 becomes 32768 without overflow.
     * Example with minAmplitude 500: 1200 becomes 1, -800 becomes -1 and 300 becomes 0.
     */
    public static void thresholdSamples(short[] samples){
        for(int i=0;i<samples.length;i++){
            try{
                int current = Math.abs(samples[i]);
                //统计最大振幅
                DriverConfig.maxAmplitude = Math.max(DriverConfig.maxAmplitude, current);
                
                if(current > DriverConfig.minAmplitude){
                    samples[i] = (short) (samples[i]>0?1:-1);
                }else{
                    samples[i] = 0;
                }
            }catch(Exception e){
                System.err.println("mCurrentIndex->" + i);
            }
        }
    }

    /**
     * Appends one bit. On the eighth it packs the byte with the first bit received as the least
     * significant one, since the loop shifts in bitBuffer[7] first: bits 1,0,0,0,0,0,0,0 give
     * 0x01, and 0,0,0,0,0,0,0,1 give 0x80. When the byte count reaches a multiple of 4 on a byte
     * boundary, phase becomes 2, so the next four symbols must be a sync or a stop pattern.
     */
    private void pushBit(int i) {
        bitBuffer[bitCount++] = i;
        if (bitCount >= 8) {
            int byteValue = 0;
            for (int j = 0; j < 8; j++) {
                byteValue <<= 1;
                byteValue |= bitBuffer[7 - j] & 1;
            }
            byteBuffer[byteCount++] = (byte) byteValue;
            bitCount = 0;
        }

        if (byteCount != 0 && byteCount % 4 == 0 && bitCount == 0) {
            phase = 2; // 等待 finish
        }
    }


    /**
     * Runs one parse step, then moves the unconsumed symbols [symbolPos, symbolCount) to index 0
     * so the six-slot buffer can take more. Example: with symbolPos 4 and symbolCount 5, the fifth
     * symbol moves to slot 0 and symbolCount becomes 1.
     */
    private void compactSymbols() {
        parseSymbols();
        int count = 0;
        for (int i = symbolPos; i < symbolCount; i++) {
            symbolBuffer[count++] = symbolBuffer[i];
        }
        symbolCount -= symbolPos;
        symbolPos = 0;
    }

    //解析检测采样值
    private void parseSymbols() {
        // One step of the frame state machine. A step consumes at most one pattern or bit pair,
        // and it returns early, leaving the symbols in place, when too few are pending. Any
        // mismatch sets err_str, and logError then clears phase, bits, bytes and frameOffset, so
        // decoding starts again with a sync search.
        String err_str = null;
        switch (phase){
            // Data phase: a pair of opposite symbols is one bit. Anything else must be the stop
            // pattern A, A, A, -A (for example 1,1,1,-1), which is checked once four symbols are
            // pending.
            case 1:
                if (lastSymbol == 0) {
                    err_str = "lastETUEndWith == NONE";
                    break;
                }
                if ((symbolCount - symbolPos) >= 2) {
                    if (symbolBuffer[symbolPos] == 0 ||
                                (symbolBuffer[symbolPos] + symbolBuffer[symbolPos+1]) != 0) {
                        if(symbolBuffer[symbolPos] != 0){
                            if (symbolCount < symbolPos + 4) {
                                return;
                            } else if (symbolBuffer[symbolPos + 2] == 0 ||
                                        (symbolBuffer[symbolPos + 2] + symbolBuffer[symbolPos + 3]) != 0) {
                                err_str = "等待停止帧出错 3和4不相反";
                                break;
                            } else if (symbolBuffer[symbolPos + 2] == symbolBuffer[symbolPos + 1]) {
                                // send
                                finishFrame();
                                LogUtil.debug("tag", "发现停止帧"+" dm.decodeIndex:"+(receiver.pendingCount+decodeIndex)+" current->" + decodeIndex);
                                symbolPos += 4;
                                phase = 0;
                            }else{
                                err_str = "等待停止帧出错 2和3不相等";
                                break;
                            }
                        }else{
                            err_str = "buff none";
                            break;
                        }
                        return;
                    }
                    // The bit is 1 when the pair starts at the level the previous one ended on and
                    // 0 when it flips. With lastSymbol -1, pair (-1,+1) pushes 1 and pair (+1,-1)
                    // pushes 0, and lastSymbol then takes the pair's second symbol.
                    if (symbolBuffer[symbolPos] == lastSymbol) {
                        pushBit(1);
                    } else {
                        pushBit(0);
                    }
                    lastSymbol = symbolBuffer[symbolPos + 1];
                    symbolPos += 2;
                }
                break;

            // After every 4 bytes, the next four symbols must start with two copies of the inverse
            // of lastSymbol, followed by an opposite pair. If the second and third are equal
            // (B,B,B,-B) it is a stop and the frame is delivered; otherwise (B,B,-B,B) it is a
            // sync and bit reading resumes.
            case 2:
                if ((symbolCount - symbolPos) < 4) {
                    return;
                }
                if (symbolBuffer[symbolPos] == 0
                        || symbolBuffer[symbolPos] + lastSymbol != 0
                        || symbolBuffer[symbolPos + 1] != symbolBuffer[symbolPos]
                        || symbolBuffer[symbolPos + 2] == 0
                        || symbolBuffer[symbolPos + 2] + symbolBuffer[symbolPos + 3] != 0) {
                    LogUtil.debug("tag", "等待下一个同步帧出错 dm.decodeIndex:" + (receiver.pendingCount + decodeIndex));
                    err_str = "等待同步帧/停止帧 出错 12相等 34相反 不成立 , " + lastSymbol + " " + symbolBuffer[symbolPos]
                            + " " + symbolBuffer[symbolPos + 1] + " " + symbolBuffer[symbolPos + 2]
                            + " " + symbolBuffer[symbolPos + 3];
                    break;
                }
                if (symbolBuffer[symbolPos + 1] == symbolBuffer[symbolPos + 2]) {
                    LogUtil.debug("tag", "发现停止帧"+" dm.decodeIndex:"+(receiver.pendingCount+decodeIndex)+" current->" + decodeIndex);
                    finishFrame();
                } else {
                    phase = 1;
                    LogUtil.debug("tag", "发现同步帧"+" dm.decodeIndex:"+(receiver.pendingCount+decodeIndex)+" current->" + decodeIndex);
                }
                // For a stop, finishFrame has already cleared lastSymbol and phase; this still
                // stores the fourth symbol.
                lastSymbol = symbolBuffer[symbolPos + 3];
                symbolPos += 4;
                break;
            // Sync search: slides over the pending symbols looking for A, A, -A, A with A non-zero
            // (e.g. -1,-1,1,-1). On a match it consumes through the pattern, keeps the last symbol
            // as the bit reference and enters phase 1.
            case 0:
                int i = symbolPos;
                if ((symbolCount - symbolPos) < 4) {
                    break;
                }
                for (; i <= (symbolCount - 4); i++) {
                    if (symbolBuffer[i] == 0
                            || symbolBuffer[i] != symbolBuffer[i + 1]
                            || symbolBuffer[i + 2] == 0
                            || symbolBuffer[i + 2] + symbolBuffer[i + 3] != 0
                            || symbolBuffer[i + 1] == symbolBuffer[i + 2]) {
                        continue;
                    }
                    symbolPos = i + 4;
                    lastSymbol = symbolBuffer[i + 3];
                    LogUtil.debug("tag", "发现同步帧"+" dm.decodeIndex:"+(receiver.pendingCount+decodeIndex)+" current->" + decodeIndex);
                    phase = 1;
                    break;
                }

                // No sync was found: the loop stopped at symbolCount-3, so all but the last three
                // symbols are dropped, along with any leading zeros among them. Those three may
                // still start a 4-symbol pattern.
                if (phase == 0) {
                    symbolPos = i;
                    for (; symbolPos < symbolCount; symbolPos++) {
                        if (symbolBuffer[symbolPos] != 0) {
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        if(err_str != null){
            logError(err_str);
        }
    }

    /**
     * Ends the current frame. With no complete byte it only returns frameOffset to 0, calling
     * waitForFrame first when a single 0 bit was collected. With bytes it hands byteBuffer and
     * byteCount to the manager, drops the queued audio and sets frameOffset to -1 so run clears
     * the buffer. Either way the bit, byte and phase state is reset for a new sync search.
     */
    private void finishFrame(){
        if (byteCount == 0) {
            if (bitCount == 1 && bitBuffer[0] == 0) {
                //一个比特 停止帧?
                waitForFrame();
            }
            setFrameOffset(0);
        }else{
            LogUtil.debug("tag", "onPushDataFinish->>>buff:"+DataUtil.toHex(byteBuffer, byteCount));
            
            receiver.receiveData(byteBuffer, byteCount);
            LogUtil.error(getName(), DecodeTrace.dump());
            
            frameCount++;
            dataQueue.clear();
            setFrameOffset(-1);
        }
        byteCount = 0;
        bitCount = 0;
        lastSymbol = 0;
        phase = 0;
    }


    /**
     * Logs and records a timestamp through AudioUtils when a stop follows a single 0 bit.
     */
    private void waitForFrame() {
        LogUtil.debug(getName(), "等待帧");
        // 空闲
        AudioUtils.recordTimestamp();
    }

    /**
     * Follows the pulse after currentBlock: peekIndex fills nextBlock and locate judges it. Any
     * failure (no next block, no pulse within the window, or a 0 from locate) returns to edge
     * scanning by setting frameOffset to 0. The return value is 0 on every path.
     */
    protected int advancePeek() {
        Profiler.peekBegin();
        String errorlog = null;
        if(nextBlock == null){
            setFrameOffset(0);
            return 0;
        }
        int nextPeekIndex = peekIndex();
	if(nextPeekIndex == -1){
            errorlog = "nextPeekIndex is -1!";
            LogUtil.debug("FindThread", errorlog);
            setFrameOffset(0);
            return 0;
	}
        
        int result = locate(nextBlock);//检测block的振幅
        if(result == 0){
            setFrameOffset(0);
            return 0;
        }
        
        nextBlock.valid = true;
        //交换currentBlock nextBlock 节约运算
        SignalBlock tmpBlock = currentBlock;
        currentBlock = nextBlock;
        nextBlock = tmpBlock;
        decodeIndex = this.nextBlock.endIndex;
        Profiler.peekEnd();
        return 0;
    }

    protected int locate(SignalBlock block) {
        throw null;
    }

    protected synchronized void setFrameOffset(int frameOffset) {
        this.frameOffset = frameOffset;
    }

    /**
     * Reports a framing error with the trace dump, the bytes and bits gathered so far and a CRC
     * taken over the full buffer length, not just byteCount. It then drops the partial frame and
     * returns to edge scanning; symbolPos is left as it is.
     */
    protected void logError(String reason) {
        LogUtil.error(this.getName(), reason);
        LogUtil.error(this.getName(), DecodeTrace.dump());
        LogUtil.debug("tag", "onPushDataError->>>>>" + (receiver.pendingCount + decodeIndex) + "--------->");
        LogUtil.debug("tag", "has receive " + this.byteCount + " byte, " + bitCount + " bit");
        LogUtil.debug("tag", "buff " + DataUtil.toHex(byteBuffer, byteCount));
        LogUtil.debug("tag", "CRC " + DataUtil.crc(byteBuffer, byteBuffer.length));

        LogUtil.debug("tag", "------------------------------------------------------------->");
        setFrameOffset(0);
        byteCount = 0;
        bitCount = 0;
        lastSymbol = 0;
        phase = 0;
    }

    /**
     * Searches up to 3*(searchSpan+3)-1 samples past currentBlock.endIndex for the next pulse of
     * opposite polarity. The first ±1 sample whose sign differs from currentBlock starts it, the
     * sample before the next ±1 of the other sign ends it, and zeros in between do not end it.
     * Returns -1 when currentBlock is missing or invalid or the window runs out; otherwise it
     * fills nextBlock and returns the old end index, which also becomes peakIndex. Example: with
     * currentBlock negative, endIndex 100 and samples 0,0,1,1,0,-1 from 101, the pulse starts at
     * 103 and ends at 105.
     */
    protected int peekIndex() {
        SignalBlock block;
        block = currentBlock;
        if (block == null) {
            return -1;
        }
        if (!block.valid) {
            return -1;
        }

        int lastIndex = block.endIndex;
        int result = lastIndex;
        //关键位置解析
        int search_span = 3*(searchSpan+3);
        int maxEnd = lastIndex + search_span;
        int idx = lastIndex + 1;
        boolean sep = true;
        int endindex = lastIndex;
        int startindex = lastIndex;
        boolean startlast = false;
        for (; idx < maxEnd; idx++) {
            int ssvalue = sampleBuffer[idx];
            if (Math.abs(ssvalue) == 1) {
                if(sep && ((ssvalue > 0) != currentBlock.positive)){
                    startindex = idx;
                    startlast = (ssvalue>0);
                    sep = false;
                }else if (!sep && ((ssvalue > 0) != startlast)) {
                    endindex = idx - 1;
                    break;
                }
            }
        }

        if (idx >= maxEnd) {
            return -1;
        }
        nextBlock.startIndex = startindex;
        nextBlock.endIndex = endindex;
        nextBlock.peakIndex = result;
        nextBlock.peakValue = sampleBuffer[result];
        nextBlock.positive = !currentBlock.positive;
        return result;
    }

    /**
     * Appends one symbol and at once runs a parse step and compaction, so each call can advance
     * the decoder by at most one pattern or bit pair.
     */
    protected void addSymbol(int symbol) {
        symbolBuffer[symbolCount++] = symbol;
        compactSymbols();
    }

    /**
     * Looks for an edge in a window of 3*(searchSpan+3) samples from decodeIndex, stopping 5 short
     * of sampleCount so index+5 stays in range. An edge is two equal non-zero samples followed
     * within 3 to 5 samples by the opposite sign. A +1,+1 then -1 edge adds symbols 1,-1 and marks
     * currentBlock negative, and the mirror case adds -1,1 and marks it positive. The block is
     * fixed at index+3..index+5 and decodeIndex moves to index+5. With no edge, a 0 symbol is
     * added and decodeIndex advances only searchSpan, so the windows overlap.
     */
    protected boolean scanSamples() {
        Profiler.scanBegin();
        //检测帧数据
        boolean found = false;

        int index = decodeIndex;
        int j = (searchSpan+3)*3+index;
        for (; index < j && index < (sampleCount - 5); index++) {
            if ((sampleBuffer[index] == 1 && sampleBuffer[index + 1] == 1 && (sampleBuffer[index + 3] == -1
                    || sampleBuffer[index + 4] == -1
                    || sampleBuffer[index + 5] == -1))) {//关键位置解析
                currentBlock.peakIndex = index + 3 + 1;
                currentBlock.peakValue = sampleBuffer[currentBlock.peakIndex];
                currentBlock.startIndex = index + 3;
                currentBlock.endIndex = index + 3 + 1 + 1;
                currentBlock.count = 1;
                currentBlock.valid = true;
                currentBlock.positive = false;
                addSymbol(1);
                addSymbol(-1);
                decodeIndex = index + 5;
                found = true;
                break;
            }
            //関鍵点調査
            if ((sampleBuffer[index] == -1
                        && sampleBuffer[index + 1] == -1
                        && (sampleBuffer[index + 3] == 1
                            || sampleBuffer[index + 4] == 1
                            || sampleBuffer[index + 5] == 1))) {
                currentBlock.peakIndex = index + 3 + 1;
                currentBlock.peakValue = sampleBuffer[currentBlock.peakIndex];
                currentBlock.startIndex = index + 3;
                currentBlock.endIndex = index + 3 + 1 + 1;
                currentBlock.count = 1;
                currentBlock.valid = true;
                currentBlock.positive = true;
                addSymbol(-1);
                addSymbol(1);
                decodeIndex = index + 5;
                found = true;
                break;
            }
        }

        if (!found) {
            addSymbol(0);
            decodeIndex += searchSpan;
        }else{
            // The first edge after the manager sets ready stores its position, counted since the
            // last reset, in timeoutCount and clears ready.
            DecodeManager dm = this.receiver;
            if (dm.ready) {
                dm.ready = false;
                dm.timeoutCount = dm.pendingCount + decodeIndex;
            }
        }
        Profiler.scanEnd();
        return found;
    }


    /**
     * Loops while dm.running, entirely under the dataQueue monitor. Each pass blocks until the
     * queue is non-empty, refills the buffer when fewer than 100 unread samples remain, then takes
     * one step chosen by frameOffset. When the queue is empty the thread waits for a notify even
     * if unread samples are left.
     */
    @Override
    public void run() {
        DecodeManager dm = this.receiver;
        while (dm.running) {
            synchronized (dataQueue) {
                try {
                    if (dataQueue.isEmpty()) {
                        dataQueue.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The consumed prefix is added to pendingCount before the tail moves to the front,
                // which keeps pendingCount + decodeIndex unchanged. currentBlock is shifted by the
                // same amount so peekIndex still finds its end. Example: decodeIndex 8000 and
                // sampleCount 8050 move 50 samples to 0..49, and pendingCount grows by 8000. Only
                // one chunk is added per refill.
                if (sampleCount - decodeIndex < 100) {
                    Profiler.refillBegin();
                    dm.pendingCount += decodeIndex;
                    int index = 0;
                    for(int k=decodeIndex;k<sampleCount;k++){
                        sampleBuffer[index++] = sampleBuffer[k];
                    }
                        
                    currentBlock.peakIndex -= decodeIndex;
                    currentBlock.startIndex -= decodeIndex;
                    currentBlock.endIndex -= decodeIndex;
                    sampleCount -= decodeIndex;
                    decodeIndex = 0;

                    try {
                        if (!dataQueue.isEmpty()) {
                            short[] data = (short[]) dataQueue.poll();
                            DataUtil.filter(data, 0, data.length);
                            thresholdSamples(data);
                            System.arraycopy(data, 0, sampleBuffer, sampleCount, data.length);
                            sampleCount += data.length;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failing chunk skips this pass's step; the shifted samples are kept.
                        continue;
                    }
                    Profiler.refillEnd();
                }
                // end of sampleCount - decodeIndex < 100
                //  section of reset if necessary
                switch (frameOffset) {
                    case 0:
                    if (scanSamples()) {
                        setFrameOffset(1);
                    }
                    break;
                    case 1:
                    advancePeek();
                    break;
                    // Follows a delivered frame: everything buffered is discarded and position
                    // counting restarts from zero.
                    case -1:
                    LogUtil.debug(this.getName(), "解码开始,重置index");
                    decodeIndex = 0;
                    sampleCount = 0;
                    dm.pendingCount = 0;
                    setFrameOffset(0);
                    break;
                    default:
                    break;
                }
            }
        }
        LogUtil.error("findThread", "findThread exit!");
    }
}
