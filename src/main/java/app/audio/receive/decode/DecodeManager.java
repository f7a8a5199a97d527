/*
 * Runs one request/response exchange over an audio link. A command gets an optional send id and a
 * CRC, is turned into a waveform by PulseEncoder, and is queued on the sender thread. The calling
 * thread then polls in decodeLoop until a reply is accepted, the retries run out or the time limit
 * passes. receiveData and receiveRawData check an incoming frame and only set decodeState, uwbuf
 * and uwlen. decodeLoop reads decodeState and taskState to decide whether to return, resend or
 * re-decode. startDecoding must run before transCommand, so that the sender, the recorder and the
 * worker that is given sampleQueue all exist.
 */
package app.audio.receive.decode;

import android.os.SystemClock;
import android.util.Log;

import bellezo.sdk.audio.AudioUtils;
import audio.driver.reflect.ReflectiveAudioSink;
import com.cylalix.audio.driver.core.common.util.DriverConfig;
import com.cylalix.audio.driver.core.common.util.DriverLog;
import com.cylalix.audio.driver.core.common.util.ProtocolUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Observable;

public class DecodeManager extends Observable {

    /**
     * Null until startDecoding; changeBaudrate replaces it only after the old worker has
     * terminated.
     */
    private FrameFindThread worker = null;// 解码器线程

    private PacketSendThread writer = new PacketSendThread(this);// 发送数据线程

    private ReceivePipeThread reader = new ReceivePipeThread(this);   // 录音线程

    /**
     * Holds the whole last accepted frame including its CRC, so accepted frames must fit in 2048
     * bytes.
     */
    private byte[] uwbuf=new byte[2048]; //接受解码数组
    /**
     * Frame length minus the two CRC bytes; decodeLoop subtracts the send-id offset as well before
     * copying.
     */
    private int uwlen; // 接受数据长度
    /**
     * Values used here: 0 waiting, 1 reply ready, 3 waiting for the recorder to stall before the
     * timeout, 4 waiting after a resend, -1 timed out, -3 failed.
     */
    public int taskState = 0;  //接受或者发送数据的状态

    public synchronized int getTaskState() {
        return taskState;
    }

    private short[] cmdWave;

    public boolean running = true;

    public Object lock = new Object();

    /**
     * Anyone who adds to it and calls notify must hold its monitor first, as changeBaudrate does.
     */
    public LinkedList sampleQueue = new LinkedList(); //待解码的采样数据队列
    /**
     * Copies of every recorded buffer since the last resetDecodeState, joined into one array for
     * amplitude re-decoding after a timeout.
     */
    private LinkedList sampleBuffers = new LinkedList();

    private PulseEncoder transcoder = new PulseEncoder();//波形生成
    private int sampleRate;

    private int mode = 0;

    /**
     * Static, so it is shared by all instances. It is incremented on every return from decodeLoop,
     * so each exchange carries a new id that receiveData checks the reply against.
     */
    private static byte sndId;

    public int timeoutCount = 0;

    /** 本次发送以来已移出解码缓冲的采样数 */
    public int pendingCount = 0;

    /** 本次发送以来录到的采样数 */
    public int commandCount = 0;

    /**
     * Values used here: 0 waiting, 1 frame accepted, 2 bad frame with retries left, -1 no response
     * within DriverConfig.timeout, -3 empty frame.
     */
    public int decodeState = 0;   //解码状态
    public int getDecodeState() {
        return decodeState;
    }

    public void setDecodeState(int decodeState) {
        DriverLog.debug("DecodeManager","set  decodeState:"+decodeState);
        this.decodeState = decodeState;
    }

    private byte lastCmd[] = null; //最后发送的命令
    /**
     * Reset to 5 by transCommand; timeout resends and CRC failures draw on the same budget.
     */
    public int retryCount = 0;   //通讯请求重发次数
    public int cmdCount = 0 ;   //命令重发次数


    public int cmdTimeout = 0 ;

    public boolean ready = true;

    /**
     * Returns the AudioUtils.prepare result, or -4 if interrupted. Each wait gives the new threads
     * up to 10 ms to reach their resting state: TIMED_WAITING for the sender and BLOCKED for the
     * recorder. The states are not rechecked in a loop, so the start-up waits last at most about
     * 30 ms in total.
     */
    public int startDecoding(int mode, int sampleRate) {
        int ret = AudioUtils.prepare(sampleRate);
        this.mode = mode;
        writer.start();
        writer.refreshTrack();
        reader.start();

        worker = DecoderFactory.create(sampleRate, mode, sampleQueue, this);

        worker.start();  // 启动解码线程


        synchronized (this)
        {
            try {
                if (writer.getState() != Thread.State.TIMED_WAITING) {
                    this.wait(10);
                }
                if (reader.getState() != Thread.State.BLOCKED) {
                    this.wait(10);
                }
                if (reader.getState() != Thread.State.BLOCKED) {
                    this.wait(10);
                }
            } catch (InterruptedException e) {
                ret = -4;
                e.printStackTrace();
            }

        }

        return ret;
    }


    public DecodeManager(int sampleRate) {
        DriverLog.info("DecodeManager", "create DM!"+this);
        this.sampleRate = sampleRate;
    }


    /**
     * 发送命令并等待设备响应
     *
     * @param outBuf    接收解码后数据
     * @return 解码后返回的数据的有效字节数, 失败返回-3
     */

    public int transCommand(byte[] reqBytes,int reqLen, byte[] outBuf, int outLen,int outOffset) {

        // Per-exchange state is cleared before anything is queued, so flags and samples from the
        // previous exchange cannot end this one.
        resetDecodeState();
        cmdCount  = 0;    //发送次数置零
        setTaskState(0);

        Log.d("DecodeManager","transCommand SET setDecodeState 0");
        this.setDecodeState(0);
        // Trace for CRC failures: 5→4, 4→3, then at 3 the audio is restarted and the count goes to
        // 2, then 2→1, 1→0; a sixth failure gives up.
        retryCount = 5;
        byte[] cmdToSend ;
        int cmdOffset;
        // With the send id, the command is built by addSendId and the first two bytes of the reply
        // are skipped when it is copied to outBuf.
        if(DriverConfig.useSendId)  //添加sendID标志
        {
            cmdToSend = ProtocolUtils.addSendId(reqBytes,reqLen,sndId);
            cmdOffset = 2;
        }
        else   //不添加sendID标志
        {
            cmdToSend = new byte[reqLen];
            System.arraycopy(reqBytes,0,cmdToSend,0,reqLen);
            cmdOffset = 0;
        }
        cmdToSend = ProtocolUtils.appendCrc(cmdToSend,cmdToSend.length);
        DriverLog.debug("DecodeManager","sendCommand:"+ProtocolUtils.toHex(cmdToSend,cmdToSend.length));

        lastCmd = cmdToSend; //将要发送的命给lastCmd
        //发送特征波形
        cmdWave = transcoder.encodeBytes(cmdToSend, sampleRate, outLen);

        DriverLog.debug("DecodeManager", " transcommand : resetTime");
        // The state-0 timeout in decodeLoop is measured from this timestamp, so every send starts
        // a fresh window.
        AudioUtils.recordTimestamp = SystemClock.elapsedRealtime();

        ReflectiveAudioSink.createInstance(reqLen,outLen);

        writer.enqueue(cmdWave);
        // Blocks the caller until a reply length or -3 comes back.
        return decodeLoop(outBuf, cmdOffset);    //将解码后的数据给sdk算法层
    }


    /**
     * True when the recorder reports run state -1 and is parked in WAITING; task states 3 and 4
     * and decode state 2 wait for this before acting.
     */
    private boolean isReaderStalled() {
        return reader.getRunState() == -1
                && reader.getState() == Thread.State.WAITING;
    }

    private boolean isReaderWaiting() {
        return reader.getState() == Thread.State.WAITING;
    }

    private boolean isWorkerDead() {
        return worker == null || worker.getState() == Thread.State.TERMINATED;
    }

    /**
     * sampleBuffers must be emptied here, otherwise the amplitude re-decode would mix in samples
     * from earlier exchanges.
     */
    private void resetDecodeState() {
        timeoutCount = 0; //添加超时次数
        ready = true; //添加发送就绪标志
        sampleBuffers.clear(); //程序并发执行的时候因为buffer器满需要清理
        DriverConfig.maxAmplitude = 0;    //新的的发送点发送的时候将振幅最大值置零免得保留上次的值
    }


    /**
     * Loops with about 10 ms sleeps while in state 0. The switch on taskState decides whether to
     * return; the decodeState checks after it decide whether to resend or re-decode. Returns the
     * reply length minus outOffset, or -3 on failure or timeout.
     */
    private int decodeLoop(byte[] outBuf, int outOffset) {
        int ret ;

        while (true) {

            switch (taskState) {
                case -3:
                    // Every exit increments sndId, so the next exchange uses a new id.
                    sndId ++;
                    return -3;
                case 1: // 接收完成，拷贝数据
                    // Example: a 10-byte frame gives uwlen 8 in receiveData; with a 2-byte send
                    // id, 6 bytes are copied starting at uwbuf[2].
                    uwlen -= outOffset;
                    System.arraycopy(uwbuf, outOffset, outBuf, 0, uwlen);

                    ret = uwlen;
                    sndId ++;
                    return ret;
                case -1: // 超时
                    // Drops samples still queued for the worker, so they are not decoded later.
                    worker.dataQueue.clear();
                    if (isReaderWaiting()) {
                        worker.setFrameOffset(-1);
                       DriverLog.info("DecodeManager",
                                "Transcommand TimeOut!\r\n*************************************");
                    }
                    sndId ++;
                    return -3;
                // After the final failure, the loop waits for the recorder to stall before case -1
                // ends the exchange.
                case 3:
                    if (isReaderStalled()) {
                        setTaskState(-1);
                    }
                    break;
                // Returning to 0 lets the clock check run again for the resent wave.
                case 4:   // 重发波形后等待
                    if (isReaderStalled()) {
                        setTaskState(0);
                    }
                    break;
                case 0:
                    // Only state 0 checks the clock; any time beyond DriverConfig.timeout since
                    // the last send or resend counts as no response.
                    if (SystemClock.elapsedRealtime()
                            - AudioUtils.recordTimestamp
                            > DriverConfig.timeout ) {
                        setDecodeState(-1); //再判断一下是否超时了
                    }

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            int state = decodeState;
            if (state == -1) {  //接收设备-无响应 则直接发送波形.

                // Each timeout with retries left resends the same cmdWave and then parks in state
                // 4 until the recorder stalls.
                if (DriverConfig.useSendId && retryCount > 0) {  //需要重发标志
                    restartAudioIfNeeded();
                    DriverLog.info("DecodeManager", "\u901a\u4fe1\u8d85\u65f6   \u5269\u4f59\u91cd\u53d1\u6b21\u6570:"
                            + retryCount);
                    --retryCount;
                    sendWaveform(cmdWave);
                    setTaskState(4);
                    continue;
                }
                else
                {
                    DriverLog.debug("DecodeManager", "in TIMEOUT PATH:" + timeoutCount);

                    if (DriverConfig.amplitudeDecode) {
                        // 按不同的最小振幅重新解码录下的数据
                        synchronized (callbackLock) {
                            Log.d("DecodeManager", "振幅数据整理开始:" + SystemClock.elapsedRealtime());
                            long t = SystemClock.elapsedRealtime();

                            // Flattens all recorded buffers into one short array; the boxed list
                            // is only an intermediate step.
                            ArrayList<Short> tmpList = new ArrayList<>();
                            for (int i = 0; i < sampleBuffers.size(); i++) {
                                short[] tmpBuffer = (short[]) sampleBuffers.get(i);
                                for (int j = 0; j < tmpBuffer.length; j++) {
                                    tmpList.add(tmpBuffer[j]);
                                }
                            }
                            short[] tmpBuffer = new short[tmpList.size()];
                            for (int j = 0; j < tmpBuffer.length; j++) {
                                tmpBuffer[j] = tmpList.get(j);
                            }
                            ProtocolUtils.analyzeAmplitude(tmpBuffer, 0, tmpBuffer.length);
                            Log.d("DecodeManager", "振幅数据整理耗时:" + (SystemClock.elapsedRealtime() - t));
                            int step = DriverConfig.amplitudeStep;
                            // Example: maxAmplitude 3000 and step 500 give 6 tries with minimum
                            // amplitudes 0, 500, …, 2500; a maxAmplitude below one step gives no
                            // tries.
                            int tryCount = (DriverConfig.maxAmplitude / DriverConfig.amplitudeStep) / 1;

                            Log.d("DecodeManager", "波形最大振幅:" + DriverConfig.maxAmplitude + " 振幅解码尝试次数:" + tryCount);
                            for (int i = 0; i < tryCount; i++) {

                                // Moves the timeout start forward while re-decoding, so time spent
                                // here does not trip the state-0 check; the total is capped by
                                // amplitudeDecodeTime counted from t.
                                AudioUtils.recordTimestamp = SystemClock.elapsedRealtime();
                                if (SystemClock.elapsedRealtime() - t > DriverConfig.amplitudeDecodeTime) {
                                    Log.d("DecodeManager", "振幅解码时间结束");
                                    break;
                                }
                                DecodeCallable decodeCallable = null;
                                // Only modes 3 and 0 get a re-decoder; mode is the value last set
                                // by startDecoding or changeBaudrate.
                                if (mode == 3) { //支持14700
                                    decodeCallable = new Decoder14700Callable(this);
                                    DriverLog.debug("DecodeManager", ">>>>>>>>>>>>>>>>>创建14700振幅解码<<<<<<<<<<<<<<<<<");

                                } else if (mode == 0) {  //支持3675
                                        decodeCallable = new Decoder3675Callable(this);
                                    DriverLog.debug("DecodeManager", ">>>>>>>>>>>>>>>>>创建3675振幅解码<<<<<<<<<<<<<<<<<");

                                }
                                int baseMin = step * i;
                                DriverLog.debug("DecodeManager", ">>>>>>>>>>>>>>>>>尝试振幅 " + baseMin + "<<<<<<<<<<<<<<<<<");
                                // Each try gets its own copy, so every minimum amplitude is tried
                                // on the same recording.
                                decodeCallable.sampleBuffer = tmpBuffer.clone();
                                DriverLog.debug("DecodeManager", ">>>>>>>>>>>>>>>>>尝试振幅 拷贝结束<<<<<<<<<<<<<<<<<");

                                // The threshold goes through the global DriverConfig and stays set
                                // after the loop ends.
                                DriverConfig.minAmplitude = baseMin;
                                int result = (Integer) decodeCallable.call();
                                if (result == DecodeCallable.STATE_SUCCESS) {

                                    Log.e("DecodeManager", "callable decode success and minAMP=" + DriverConfig.minAmplitude);
                                    Log.d("DecodeManager", "after callable ending:" + decodeState);
                                    break;
                                }

                            }
                        }
                    }
                    Log.d("DecodeManager", "after callable end:" + decodeState);
                    // If decodeState became 1 during re-decoding, the loop continues instead of
                    // marking a timeout.
                    if (decodeState == 1) {
                        continue;
                    }
                    // No retries are left: state 3 waits for the recorder to stall, then case -1
                    // returns -3.
                    setTaskState(3);
                    Log.d("DecodeManager", "TIMEOUT  SET setDecodeState 0");
                    setDecodeState(0);
                    DriverLog.info("DecodeManager", "\u901a\u8baf\u8d85\u65f6");
                    continue;
                }
            }
            // State 2 comes from handleCrcFailure when retries are left. Once the recorder stalls,
            // only the short pulse wave is sent, not the whole command.
            if (state == 2) {

                if(isReaderStalled()){

                    setDecodeState(0);
                    sendPulseWave();
                }
            }
        }
    }



    /**
     * Held for the whole amplitude re-decode; other code that locks it waits until the re-decode
     * ends.
     */
    public Object callbackLock = new Object();

    /**
     * Resetting the timestamp and decodeState together gives the resent wave its own timeout
     * window.
     */
    private void sendWaveform(short[] cmdWave) {

        AudioUtils.recordTimestamp = SystemClock.elapsedRealtime();

        Log.d("DecodeManager", "addCmdTask SET setDecodeState 0");
        setDecodeState(0);

        writer.enqueue(cmdWave);
    }


    // 接收发送过来的源数据
    public synchronized int receiveData(byte[] buf, int offset) {

        // Always returns 0; decodeLoop learns the outcome only through decodeState, uwbuf and
        // uwlen. offset is the frame length including the 2-byte CRC.
        if (buf != null && offset > 0) {

            DriverLog.debug("DecodeManager","接收到数据: length = "+offset + ",data = "+ ProtocolUtils.toHex(buf,offset));

            // crc 校验
            if (!ProtocolUtils.checkCrc(buf, offset)) {

                DriverLog.debug("DecodeManager","crc check false" );
                handleCrcFailure();
                return 0;
            }
            // 校验发送命令被接收到的是否一致.
            if (DriverConfig.useSendId && !ProtocolUtils.checkSendId(sndId, buf)) {
                // A mismatched send id is treated like a CRC failure and uses the same retry
                // budget.
                DriverLog.debug("DecodeManager","sendId check false" );
                handleCrcFailure();
                return 0;
            }

            setDecodeState(1);
            System.arraycopy(buf, 0, uwbuf, 0, offset);
            uwlen = offset - 2; // 去掉CRC长度

            return 0;
        } else // 数据为空。
        {
            DriverLog.debug("DecodeManager","outBuf is null");
            setDecodeState(-3);
            return 0;
        }
    }

    /**
     * With retries left, it decrements the count and sets decode state 2 so decodeLoop sends a
     * pulse wave. Otherwise it sets task state 3, which leads to the timeout return.
     */
    private void handleCrcFailure() {

        restartAudioIfNeeded();

        if (retryCount > 0) { // 若大于0次便重试一次

            DriverLog.info("DecodeManager", " \u5269\u4f59\u91cd\u53d1\u6b21\u6570:"
                    + retryCount);
            --retryCount; // 错误重试次数--
            this.setDecodeState(2);
            return;

        }
        setTaskState(3);
        this.setDecodeState(0);
        DriverLog.info("DecodeManager", "\u901a\u8baf\u5931\u8d25");
    }

    private void restartAudioIfNeeded() {
        // True only on the third failure of an exchange, when the count still reads 3 before its
        // decrement; recordLock keeps code that locks it out during the stop/start.
        if (retryCount == 3) { //若重试次数等于 3

            synchronized (AudioUtils.recordLock) {
                DriverLog.info("DecodeManager", "\u91cd\u542f\u97f3\u9891.....");
                try {
                    AudioUtils.stopAudio(); // 停止音频
                    DriverLog.info("DecodeManager", "\u5378\u8f7d\u5b8c\u6bd5.....");
                    Thread.sleep(10);

                    DriverLog.info("DecodeManager", "\u51c6\u5907\u542f\u52a8.....");
                    AudioUtils.startAudio();                 // 启动音频
                    DriverLog.info("DecodeManager", "\u542f\u52a8\u5b8c\u6bd5.....");
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The caller must hold sampleQueue's monitor, or notify throws IllegalMonitorStateException.
     * The clone keeps a copy for re-decoding that is independent of the array placed on the queue.
     */
    public void addSamples(short[] samples) {
        sampleBuffers.add(samples.clone());
        sampleQueue.add(samples);
        sampleQueue.notify();
    }

    /**
     * Unlike receiveData, it checks only the CRC and leaves retries alone. It returns the payload
     * length, -1 on a bad CRC (clearing uwbuf), or -3 on empty input.
     */
    public synchronized int receiveRawData(byte[] buf, int offset) {

        if (buf != null && offset > 0) {

            DriverLog.debug("DecodeManager","接收到数据: length = "+offset + ",data = "+ ProtocolUtils.toHex(buf,offset));

            // crc 校验
            if (!ProtocolUtils.checkCrc(buf, offset)) {

                DriverLog.debug("DecodeManager","crc check false" );
                Arrays.fill(uwbuf,(byte)0);
                uwlen = 0 ;
                return -1;
            }

            setDecodeState(1);
            System.arraycopy(buf, 0, uwbuf, 0, offset);
            uwlen = offset - 2; // 去掉CRC长度

            return uwlen;
        } else // 数据为空。
        {
            DriverLog.debug("DecodeManager","outBuf is null");
            setDecodeState(-3);
            return -3;
        }
    }

    public void setTaskState(int state) {
        taskState = state;
    }

    /**
     * bitRate is the mode value (0 or 3). The method clears running and feeds 300-sample dummy
     * buffers every 100 ms, each with a notify, until the worker is null or terminated. Then it
     * builds a new worker for the pair. It gives up after 3 seconds, or if the factory returns
     * null.
     */
    public boolean changeBaudrate(int bitRate, int sampleRate) {
        running = false;

        long timeStart = SystemClock.elapsedRealtime();
        short[] dummyData = new short[300];
        while (true) {
            synchronized (sampleQueue) {
                sampleQueue.add(dummyData);
                sampleQueue.notify();
            }

            if (isWorkerDead()) {
                running = true;
                FrameFindThread newWorker = DecoderFactory.create(sampleRate, bitRate, sampleQueue, this);

                if(newWorker != null) {
                    this.mode = bitRate;
                    this.worker = newWorker;
                    this.worker.start();
                    return true;
                } else {
                    DriverLog.debug("DecodeManager", "不支持当前波特率和采样率组合!");
                    return false;
                }
            } else {

                if (SystemClock.elapsedRealtime() - timeStart > 3000) {
                    DriverLog.debug("DecodeManager", "waiting to long to changeBaudrate!");
                    return false;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the AudioUtils.prepare result; the changeBaudrate outcome is only logged. The track
     * and the reader's decoder are refreshed only when prepare returns 1.
     */
    public int changeSampleRate(int bitRate, int sampleRate) {
        int ret = AudioUtils.prepare(sampleRate);
        if (ret == 1) {
            if (writer != null) {
                writer.refreshTrack();
            }

            if (reader != null) {
                if (reader.getDecoder() != null)
                    reader.getDecoder().start();
            }

            this.sampleRate = sampleRate;

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            boolean ret1 = changeBaudrate(bitRate, sampleRate);

            if (ret1) {
                DriverLog.debug("DecodeManager", "切换采样率成功!");
            } else {
                DriverLog.debug("DecodeManager", "切换采样率失败!");
            }
        } else {
            DriverLog.debug("DecodeManager", "切换采样率失败!");
        }
        return ret;
    }

    /**
     * Sends the short preamble/sync/1-bit/end wave instead of the full command and restarts the
     * timeout window.
     */
    public void sendPulseWave(){
        if (transcoder != null) {
            short[] wave = transcoder.buildCommandWave(mode, sampleRate);
            AudioUtils.recordTimestamp = SystemClock.elapsedRealtime();
            writer.enqueue(wave);
        }
    }


}
