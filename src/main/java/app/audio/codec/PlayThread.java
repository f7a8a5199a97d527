/*
 * Plays encoded audio through a mono 16-bit streaming AudioTrack on its own thread. Callers queue
 * byte payloads, which decodeToPcm turns into samples with a padding lead-in, or raw or tagged
 * sample arrays. run takes one chunk at a time and writes it in slices, and it writes the silence
 * block whenever the queue is empty. start leaves the thread paused, so nothing plays until
 * tryResume is called. pausePlayback, tryResume and run coordinate through this object's monitor,
 * which run holds except while waiting. Results go to the configured Handler: what 0 after a
 * tagged chunk is written, -1 after a failed write, and -4 when resuming fails.
 */
package app.audio.codec;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import audio.encode.wave.SignalEncoder;
import audio.settings.CommSetting;
import com.landicorp.robert.comm.control.CommLogger;

public class PlayThread extends Thread {

    protected static final String TAG = "PlayThread";

    /**
     * The unit of playback. Only enqueueWithTags marks a chunk final and tags it with session and
     * sequence numbers, which come back as arg1 and arg2 of the callback message.
     */
    public class AudioChunk {
        public int sessionId = -1;
        public int sequenceNo = -1;
        public boolean isFinal = false;
        public short[] samples = null;
        public AudioChunk(short[] samples){
            this.samples = samples;
        }
    }

    // #region Fields

    protected int sampleRate = 44100;

    protected int channels = 2;

    protected int chunkSize = 3675;

    protected AudioTrack track = null;

    protected int minBufferSize = 0;

    /**
     * volatile because stopPlayback sets it from another thread; run checks it once per loop pass.
     */
    protected volatile boolean stopped = false;

    /** 音频块队列 **/
    protected SampleQueue<AudioChunk> chunkQueue = new SampleQueue<AudioChunk>();

    // 音量定义

    /** 左声道输出音量 (0.0-1.0)*/
    protected float leftVolume = AudioTrack.getMaxVolume();

    /** 右声道输出音量 (0.0-1.0)*/
    protected float rightVolume = AudioTrack.getMaxVolume();

    /** 最小音量*/
    protected float minVolume = AudioTrack.getMinVolume();

    /** 最大音量*/
    protected float maxVolume = AudioTrack.getMaxVolume();

    // 外部机构

    /** 编码器引用*/
    protected SignalEncoder codec = null;

    /** 本地消息处理回调*/
    protected Handler callback = null;

    /** 引导码数据*/
    protected short[] silence = null;

    // 业务

    protected boolean paused = true;

    /**
     * Guards volume changes and pause/resume; pausePlayback and tryResume both take it before the
     * object monitor.
     */
    protected Object lock = new Object();

    // 构造函数

    public PlayThread(CommSetting commonSetting) {
        // Values come from the config: chunkSize from getSendBaud and channels from
        // getBytesPerSample. channels later multiplies the track buffer size and the write slice.
        this.sampleRate = commonSetting.getSendSampleRate() ;
        this.chunkSize = commonSetting.getSendBaud() ;
        this.channels = commonSetting.getBytesPerSample ();
        this.leftVolume = commonSetting.getSendVolume () ;
        this.rightVolume = commonSetting.getSendVolume () ;
        // maxVolume also takes the configured send volume, so unmute restores that level rather
        // than the platform maximum.
        this.maxVolume = commonSetting.getSendVolume () ;

        this.codec = commonSetting.createEncoder();

        this.callback = commonSetting.getHandler() ;

        // The track exists from construction, and its minBufferSize sizes the silence block that
        // warmUp builds.
        createTrack();
    }

    // Methods

    protected void setVolume(float left, float right) {
        synchronized (lock) {
            try {
                this.leftVolume = left;
                this.rightVolume = right;

                // Applied at once if a track exists; playTrack applies the stored values again
                // after every start.
                if(null !=  this.track) this.track.setStereoVolume(left, right);
            }
            catch(Exception e) {
                e.printStackTrace ();
            }
        }
    }

    /**
     * 把待发数据加入队列
     */
    public void enqueueEncoded(byte[] input) {
        // Encoding runs on the caller's thread, before the chunk is queued.
        short[] data = decodeToPcm(input);
        chunkQueue.offer(new AudioChunk(data));
    }

    /**
     * 尝试恢复播放
     */
    public boolean tryResume() {

        synchronized (lock) {

            // Does nothing and returns true when already playing.
            if(paused) {

                // 这里不完全使用锁，而是使用内部锁
                synchronized(this) {

                    // run holds this monitor except inside wait(), so entering it waits until the
                    // loop is parked; notify then wakes it.
                    if(true == restartTrack()) {
                        paused = false;

                        notify();
                    }
                    else {

                        // On failure paused stays true and the Handler gets what -4.
                        if(callback != null) {
                            // 消息处理
                            callback.obtainMessage(-4, 0, 0, null).sendToTarget();
                        }

                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * 设置静音
     */
    public void mute() {

        setVolume(this.minVolume, this.minVolume);
    }

    /**
     * 取消静音
     */
    public void unmute() {

        setVolume (this.maxVolume, this.maxVolume);
    }

    /**
     * 停止播放线程
     */
    public void stopPlayback() {

        // 先中止数据输出
        pausePlayback();

        // 停止线程
        stopped = true;

        // The interrupt wakes run from wait(). run swallows the exception, sees stopped and leaves
        // the loop, and cleanup then releases the track.
        interrupt();

        // The empty block only waits until run is not holding the monitor.
        synchronized(this) {

        }
    }

    /**
     * 释构函数
     */
    @Override
    protected void finalize() throws Throwable {

        super.finalize();
    }

    /**
     * 暂停播放线程
     */
    public boolean pausePlayback() {

        synchronized (lock) {

            // The loop reads paused only at the top of each pass, so it finishes the chunk it is
            // writing first.
            if(!paused)	paused = true;

            // 这里不完全使用锁，而是使用内部锁
            synchronized(this) {

            }

            // While the play thread runs, this returns only after run has stopped the track and
            // released the monitor by waiting, or has exited.
            return true;
        }
    }

    /**
     * 读取音块
     */
    protected AudioChunk pollChunk() {

        // Returns null at once on an empty queue, so run writes silence instead of blocking.
        if (chunkQueue.size() > 0) {

            // 开足马力，只给到1毫秒，立马返回
            return chunkQueue.pollWithTimeout(1);
        }
        else {

            return null;
        }
    }

    protected void warmUp() {

        // 设置高优先级执行线程
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

        // 生成静音数据
        int sConstructed = channels * minBufferSize;

        // Zero samples would leave no silence block, so run ends here through its catch and
        // cleanup.
        if(0 == sConstructed)
            throw new IllegalArgumentException("Arguments Error:"
                    + " PlayThread init() EncodeMuteData throw Exception");

        // 写入静音数据，作为引导码
        silence = createSilence(sConstructed);

        // The silence block is queued once as a lead-in and kept for passes that find the queue
        // empty.
        enqueue(silence);
    }

    protected boolean createTrack() {

        // A track that fails to initialize is still kept in track, and false is returned;
        // playTrack then refuses it, and restartTrack rebuilds it.
        try {
            // 缓冲区大小为最小缓冲乘以声道数
            minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

            // 创建Audio Track实例
            track = new AudioTrack(AudioManager.STREAM_MUSIC,
                    sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize * channels,
                    AudioTrack.MODE_STREAM);

            if (AudioTrack.STATE_INITIALIZED == track.getState()) {
                return true;
            }
        }
        catch (Exception e) {

            Log.e(TAG, "PlayThread : initForAudioTrack exception...");
            e.printStackTrace();
        }

        return false;
    }

    protected int getChunkSamples() {

        // 0.1 s of samples, e.g. 4410 at 44100 Hz; used as the padding lead-in before each encoded
        // payload.
        return (int) (sampleRate * 0.1f);
    }

    protected void cleanup() {

        // Runs when run ends and drops any queued chunks that were not played.
        releaseTrack();

        if (chunkQueue != null)
            chunkQueue.clear();
    }

    protected void releaseTrack() {

        try {
            if (track != null) {
                // Stops only a track that is not already stopped, then releases it and sets track
                // to null so later calls see no track.
                if (track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                    track.stop();
                }

                track.release();
                track = null;
            }
        }
        catch (Exception e) {

            Log.e(TAG, "PlayThread : releaseAudioTrack exception...");
            e.printStackTrace();
        }
    }

    protected boolean playTrack() {

        try {
            if (track != null
                    && AudioTrack.STATE_INITIALIZED == track.getState()) {
                track.play ();

                // Volume is applied only after the track reports it is playing.
                if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {

                    if(AudioTrack.SUCCESS != track.setStereoVolume(
                            leftVolume,
                            rightVolume)) {
                        Log.e("AudioTrack", "setStereoVolume fail...");
                    }

                    return true;
                }
            }
        }
        catch (IllegalStateException e) {

            Log.e(TAG, "audioTrack play() fail...throw exception(1)");
            e.printStackTrace();
        }

        return false;
    }

    protected void stopTrack() {

        try {
            if (track != null
                    && track.getPlayState () != AudioTrack.PLAYSTATE_STOPPED) {
                try {
                    track.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace ();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean restartTrack() {

        // One retry with a freshly built track; that result is returned as it is.
        if(!playTrack()) {
            // 失败则重置
            releaseTrack();
            createTrack();

            // 重试执行
            return playTrack();
        }

        return true;
    }

    public void run() {

        // Holds the monitor for the thread's life; wait() is the only place it is released, which
        // lets pausePlayback and tryResume synchronize with the loop.
        synchronized(this) {

            super.run();

            try {
                warmUp();

                // Largest slice per write; e.g. channels 2 and minBufferSize 3528 give 7056
                // samples.
                int sConstructed = channels * minBufferSize;

                while (true) {
                    if (paused) {
                        // The track is stopped before waiting and started again after waking.
                        stopTrack();

                        // 暂停执行
                        try {
                            // An interrupt only ends the wait; stopped is checked further down.
                            wait();
                        } catch (InterruptedException e) {
                        }

                        // 恢复
                        playTrack();
                    }

                    // 从待发数据队列里面获取一帧要发送的数据，如果没有就发送静音包

                    int sessionId = -1;
                    int sequenceNo = -1;
                    boolean isFinal = false;

                    // Checked after any wait, so the interrupt from stopPlayback ends the loop.
                    if (stopped) break;

                    AudioChunk chunk = pollChunk();
                    short[] channelData = null;

                    if (chunk != null) {
                        channelData = chunk.samples;
                        sessionId = chunk.sessionId;
                        sequenceNo = chunk.sequenceNo;
                        isFinal = chunk.isFinal;
                        CommLogger.getInstance().writeLog("I-PlayThread.txt",
                                "Play data...");
                    }
                    else {
                        // With an empty queue the silence block is written, so the track keeps
                        // receiving data.
                        channelData = silence;
                    }

                    if (null != channelData && channelData.length > 0) {

                        // 每次最多写入 channels * minBufferSize 个采样
                        int nWriteBytes = sConstructed;

                        int nNeedWrite = channelData.length;
                        int nOffset = 0;

                        do {

                            int nFactWrite =
                                    (nNeedWrite > nWriteBytes ? nWriteBytes : nNeedWrite);

                            // write returns the samples written or a negative error, and zero or
                            // less ends the slicing loop with data left over. Example: 10000
                            // samples with a 7056 limit go out as 7056, then 2944.
                            int nWriteLen =
                                    track.write(channelData, nOffset, nFactWrite);

                            if (nWriteLen <= 0)
                                break;

                            nNeedWrite -= nWriteLen;
                            nOffset += nWriteLen;

                        } while (nNeedWrite > 0);

                        // The callback fires only for chunks tagged final, with sessionId as arg1,
                        // sequenceNo as arg2 and the samples as obj.
                        if (nNeedWrite <= 0) {
                            // 写入成功

                            if(null != callback && isFinal) {
                                // 消息处理
                                callback.obtainMessage(0, sessionId, sequenceNo, channelData)
                                        .sendToTarget();
                            }
                        }
                        else {

                            // 写入失败
                            // 重建音频播放实例

                            releaseTrack();
                            // After releaseTrack, playTrack finds no track, so restartTrack builds
                            // a new one; the unwritten rest of the chunk is dropped.
                            restartTrack();

                            if(null != callback && isFinal) {
                                callback.obtainMessage(-1, sessionId, sequenceNo, channelData)
                                        .sendToTarget();
                            }
                        }
                    }
                }
            }
            catch (Exception e) {

                Log.e(TAG, "PlayThread-Exception...");

                e.printStackTrace();
            }
            finally {

                // Releases the track and empties the queue whether run ended by a stop or by an
                // exception.
                cleanup();
            }
        }
    }

    public synchronized void start() {

        stopped = false;
        // Starts paused; after warmUp the loop parks in wait() until tryResume is called.
        paused = true;

        super.start();
    }

    public int getDuration(short[] samples) {

        if (samples != null && sampleRate > 0) {

            // Milliseconds from the sample count; e.g. 4410 samples at 44100 Hz give 100.
            return (int) (((double) samples.length / (double) sampleRate) * 1000);
        }

        return 0;
    }

    public void clearQueue() {

        if (chunkQueue != null) {
            chunkQueue.clear();
        }
    }

    /**
     * 把待发数据加入队列
     */
    public void enqueue(short[] data) {

        chunkQueue.offer(new AudioChunk(data));
    }

    public void enqueueWithTags(short[] data, int sessionId, int sequenceNo) {
        AudioChunk chunk = new AudioChunk(data);
        chunk.sessionId = sessionId;
        chunk.sequenceNo = sequenceNo;
        // Only tagged chunks produce a Handler message once written.
        chunk.isFinal = true;
        chunkQueue.offer(chunk);
    }

    /**
     * 等待队列数据播放完毕
     */
    public void drain() {

        // 已暂停或已停止时直接返回
        if(paused || stopped) {
            // Returns at once when paused or stopped, since nothing would drain the queue then.
            return;
        }

        // 如果当前队列中还有数据未发送，应改变停止状态
        while (chunkQueue.size() > 0) {
            // Each pass waits for the loop to park and then restarts it, until every chunk has
            // been taken from the queue.
            pausePlayback ();
            this.tryResume();

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * 计算编码后的采样数
     */
    protected int computeSamples(byte[] input) {
        // The encoder's estimate plus room for the getChunkSamples lead-in.
        int padding = this.codec.estimateLength (input) + getChunkSamples();

        return padding;
    }

    public short[] decodeToPcm(byte[] data) {
        // data.length is read below, so data must be non-null.
        short[] encodeData = new short[computeSamples(data)];

        // 引导码
        int encodeOffset = this.codec.writePadding(
                encodeData, 0, this.getChunkSamples());

        // 加码
        this.codec.encodeData(
                encodeData, encodeOffset, data, data.length);

        CommLogger.getInstance().writeSamples("playQueue.pcm", encodeData);

        return encodeData;
    }

    protected short[] createSilence(int sConstructed) {
        short[] muteData = new short[sConstructed];

        // Fills the whole block with the encoder's padding signal.
        this.codec.writePadding(muteData, 0, sConstructed);

        return muteData;
    }

}
