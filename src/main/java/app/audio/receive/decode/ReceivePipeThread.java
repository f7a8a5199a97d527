/*
 * Reads recorded samples while audio is enabled and passes each read to the DecodeManager. It
 * suspends itself when the manager reports a finished, resend, retry or timeout condition. Reading
 * and suspending both happen under AudioUtils.trackLock. Suspending notifies the thread waiting on
 * that lock, the other side of PacketSendThread's waitForSendDone handshake, and then waits for it
 * to notify back.
 */
package app.audio.receive.decode;

import bellezo.sdk.audio.AudioUtils;
import audio.driver.reflect.ReflectiveAudioSink;
import audio.driver.source.PcmReader;
import com.cylalix.audio.driver.core.common.util.AudioConfig;
import com.cylalix.audio.driver.core.common.util.LogUtil;
import com.cylalix.audio.driver.core.common.util.Profiler;

public class ReceivePipeThread extends Thread{

    private int lastCode = -1;
    private PcmReader decoder = new PcmReader();
    private DecodeManager receiver = null;
    private boolean stopped = false;
    private int state = 0;
    /**
     * sampleBuf is sized from this value when an instance is created, and each read requests
     * bufferSize samples, so the two must match.
     */
    public static int bufferSize = 4096;
    short[] sampleBuf = new short[bufferSize];
    
    private boolean restarting = false;

    public ReceivePipeThread(DecodeManager receiver) {
        super();
        this.receiver = receiver;
    }

    
    /**
     * Copies the read samples into a new array, since sampleBuf is reused on the next read, and
     * queues them only while decodeState is 0. Without braces, the mode test guards only the try
     * statement: the extra clone goes to ReflectiveAudioSink when the current mode is not the
     * default, while the queue hand-off runs in every mode.
     */
    private void emitSamples(int len) {
        DecodeManager dm = this.receiver;
        if (dm.decodeState == 0 && len > 0) {
            dm.commandCount+=len;
            short[] samples = new short[len];
            System.arraycopy(sampleBuf, 0, samples, 0, len);
            if(AudioConfig.currentMode!=AudioConfig.defaultMode)
            try {
                ReflectiveAudioSink.appendData((short[]) samples.clone());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Profiler.readEnd();
            synchronized (receiver.sampleQueue) {
                receiver.addSamples(samples);
            }
        }
    }

    /**
     * The empty synchronized block returns only once no other thread holds callbackLock, so a
     * callback in progress finishes before the states are checked.
     */
    private void waitForLock() {
        synchronized (receiver.callbackLock) {
        }
    }
    
    private boolean handleResend() {
        if (receiver.decodeState == 2) {
            LogUtil.error("ReceiveThread", "处理重发帧,暂停接收线程");
            suspendAndNotify();
            return true;
        }
        return false;
    }
    
    
    private boolean handleRetry() {
        if(receiver.getTaskState() == 4) {
            LogUtil.error("ReceiveThread","处理重发,暂停接收线程");
            suspendAndNotify();
            return true;
        }
        return false;
    }
    
    private void handleTimeout() {
        if (receiver.getTaskState() == 3) {
            LogUtil.debug("ReceiveThread", "do Timeout!");
            AudioUtils.setEnabled(false);
            LogUtil.error("ReceiveThread", "通讯超时");
            Profiler.receiveEnd();   //处理超时情况
            Profiler.sessionEnd();
            suspendAndNotify();
        }
    }
    
    private void handleSuccess() {
        if (receiver.decodeState == 1) {
            LogUtil.debug("ReceiveThread", "decode success");
            receiver.setTaskState(1);
            Profiler.receiveEnd();
            Profiler.sessionEnd();
            suspendAndNotify();
        }
    }
    
    /**
     * Wakes one thread waiting on trackLock, marks this thread -1 and waits, which releases the
     * lock. runState stays -1 after waking; only run's disabled-audio wait sets it back to 1.
     */
    private void suspendAndNotify() {
        AudioUtils.trackLock.notify();
        try {
            setRunState(-1);
            AudioUtils.trackLock.wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public PcmReader getDecoder() {
        return decoder;
    }

    public synchronized void setRunState(int state) {
        this.state = state;
    }

    public synchronized int getRunState() {
        return state;
    }

    /**
     * Each pass holds trackLock. If audio is disabled it waits once to be notified, then reads up
     * to bufferSize samples and forwards them. It then checks outcomes in order: resend and retry
     * suspend and restart the loop, while success and timeout each suspend when their state
     * matches, both within the same pass.
     */
    @Override
    public void run() {
        while (true) {
            synchronized (AudioUtils.trackLock) {
                if (!AudioUtils.isEnabled()) {
                    try {
                        setRunState(-1);
                        AudioUtils.trackLock.wait();
                        setRunState(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                
                Profiler.readBegin();
                // This empty synchronized block waits until recordLock is free before reading.
                synchronized (AudioUtils.recordLock) {}
                int len = decoder.read(sampleBuf, 0, bufferSize);
                emitSamples(len);
                waitForLock();
                
                if (handleResend()) {
                    continue;
                }
                
                if (handleRetry()) {
                    continue;
                }
                
                handleSuccess();
                handleTimeout();
            }
        }
    }
}
