/*
 * Runs a background loop that reads PCM sample blocks from an AudioRecordThread, passes them to an
 * AudioDecoder and queues each finished frame. Consumers fetch the frames with takePacket. start
 * creates and starts the recording thread before this one, and requestStop ends the loop and
 * interrupts it. tryFinish and tryResume pause and resume recording. When run ends, recording
 * stops and the frame queue is cleared, so frames not yet taken are dropped.
 */
package app.audio.codec;

import io.files.ByteConverter;
import io.files.ExternalFileWriter;
import audio.settings.CommSetting;
import com.landicorp.robert.comm.control.CommLogger;
import com.landicorp.robert.comm.decode.AudioDecoder;
import java.util.LinkedList;
import java.util.Queue;

public class DecodeThread extends Thread {

    // #region Fields

    // 配置
    private CommSetting config;

    // 录音线程
    private AudioRecordThread recordThread = null;

    // 线程中断标识
    private volatile boolean stopped = false;

    // 通讯包队列
    private SampleQueue<byte[]> packetQueue = new SampleQueue<byte[]>();

    // 音频解码器
    private AudioDecoder decoder = null;

    // 数据
    private Queue<short[]> pending = new LinkedList<short[]>();

    // #endregion

    // #region Methods

    private void reset() {
        clearBuffers();
    }

    private void releaseResources() {
        if(recordThread != null) {
            recordThread.stopRecording();
        }

        if(packetQueue != null) {
            packetQueue.clear();
        }
    }

    /**
     * Waits up to the given timeout, in the queue's own unit, for the next decoded frame.
     */
    public byte[] takePacket(Long uTimeout) {

        return packetQueue.pollWithTimeout(uTimeout);
    }

    public boolean tryResume() {

        // Returns false before start, because the recording thread is created there.
        return (recordThread != null) ? recordThread.resumeRecording() : false;
    }

    public void requestStop() {

        if(recordThread != null) {
            recordThread.stopRecording();
        }

        stopped = true;

        interrupt();
    }

    /**
     * After a successful pause, drops buffered samples, queued frames and decoder state, so the
     * next session starts from scratch.
     */
    public boolean tryFinish() {

        if (recordThread != null && recordThread.pauseRecording()) {
            clearBuffers();
            return true;
        }

        return false;
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void run() {

        // run keeps this object's monitor for its whole life, so other code that synchronizes on
        // it blocks until run returns.
        synchronized (this) {

            super.run();
            try {
                reset();
                short[] sample = null;

                while (!stopped) {

                    // 读取录音数据
                    sample = recordThread.readSamples();

                    // A null read is retried at once, with no wait.
                    if(sample == null) {
                        continue;
                    }

                    CommLogger.getInstance().writeBytes("DecodeThread_RecordFile.pcm", ByteConverter.toBytes(sample));

                    // Decode录音数据
                    if (decoder.decode(sample) > 0) {
                        // nextFrame is drained until it returns null, and only after a positive
                        // decode result, so every frame ready in the decoder is queued.
                        byte[] decodeBufferData = null;
                        while((decodeBufferData = decoder.nextFrame()) != null) {
                            // 保存Decode数据到Packet队列
                            packetQueue.offer(decodeBufferData);
                            CommLogger.getInstance().writeLog("I-DecodeThread.txt",
                                    "Decode complete,length:" + decodeBufferData.length);
                            CommLogger.getInstance().writeLog("I-DecodeThread.txt",
                                    "Decode Stream:" + ByteConverter.toHexString(decodeBufferData, true));
                            // Each frame passes pending to savePackets, which dumps or clears it
                            // depending on the log level.
                            savePackets(pending, "SUCCESS");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on stop and on exception alike, so recording ends together with the loop.
                releaseResources();
            }
        }
    }

    /**
     * A Thread may be started only once, so a second call throws IllegalThreadStateException; the
     * recording thread is created only on the first call.
     */
    public synchronized void start() {

        stopped = false;

        if (recordThread == null) {
            recordThread = new AudioRecordThread(config);
            // Daemon, so the recording thread does not keep the JVM alive on its own.
            recordThread.setDaemon(true);
        }

        recordThread.start();

        super.start();
    }

    public void clearBuffers() {
        if (recordThread != null)
            recordThread.clearSamples();

        if (packetQueue != null)
            packetQueue.clear();

        // The decoder is reset with the same config that created it.
        if (decoder != null)
            decoder.reset(config);
    }

    protected void savePackets(Queue<short[]> packets, String status) {
        int level = CommLogger.getInstance().getLevel();
        // Either of the two level bits 2 and 4 turns on dumping the given queue to a timestamped
        // pcm file named after the status.
        if((level & (2 | 4)) != 0) {
            String dumpName = "DecodeThread_RecordFile_"
                    + status + "_" + System.currentTimeMillis() + ".pcm";
            // Polling until the queue is empty writes every queued block into the same file.
            while(packets.size() > 0) {
                ExternalFileWriter.writeBytes(dumpName,
                        ByteConverter.toBytes(packets.poll()));
            }
        }
        else {
            pending.clear();
        }
    }

    // #endregion

    // #region Constructors

    public DecodeThread(CommSetting config) {

        this.config = config;

        // config must be non-null here; the decoder it creates lives as long as this thread and is
        // reset by clearBuffers.
        this.decoder = this.config.createDecoder();
    }

    // #endregion

}
