/*
 * Plays the most recent outgoing sample buffer, then hands audio control to the receive side. run
 * polls a one-slot queue filled by enqueue, and only while the manager's decode state is 0. Each
 * send holds AudioUtils.trackLock: it writes the whole buffer to the player, stops it, re-enables
 * audio, notifies the thread waiting on that lock, then waits on the same lock until notified
 * back.
 */
package app.audio.receive.decode;

import bellezo.sdk.audio.AudioPlayer;
import bellezo.sdk.audio.AudioUtils;
import com.cylalix.audio.driver.core.common.util.AudioConfig;
import com.cylalix.audio.driver.core.common.util.LogUtil;
import com.cylalix.audio.driver.core.common.util.Profiler;
import java.util.LinkedList;

/**
 * 数据发送 音频数据发送
 */
public class PacketSendThread extends Thread {
    /**
     * Holds at most one buffer, since enqueue clears it first; run puts a polled buffer back only
     * if the queue is still empty.
     */
    private LinkedList pendingQueue = new LinkedList();
    private int lastTrack = -1;
    DecodeManager receiver = null;
    int loopCount = 0;
    /**
     * Player from AudioUtils; it may be null, and run then fetches it again on a later pass.
     */
    private AudioPlayer track = AudioUtils.getPlayer();
    private String threadName = "SendThread";
    public PacketSendThread(DecodeManager receiver) {
        super();
        this.receiver = receiver;
    }

    /**
     * Called while holding trackLock after a send. It enables audio and wakes one thread waiting
     * on the lock, then waits, which releases the lock so the woken thread can run; this thread
     * resumes only after a later notify on trackLock.
     */
    private void waitForSendDone() {
        AudioUtils.setEnabled(true);
        Profiler.sendEnd();
        Profiler.receiveBegin();
        AudioUtils.trackLock.notify();
        try {
            AudioUtils.trackLock.wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void refreshTrack() {
        this.track = AudioUtils.getPlayer();
        if (track== null) {
            LogUtil.error(this.getName(), "track is null");
        }
    }

    //压入需要发送的音频数据
    public synchronized void enqueue(short[] data) {
        synchronized (pendingQueue) {
            pendingQueue.clear();
            pendingQueue.add(data);
        }
    }

    /**
     * Sends only while the manager's decode state is 0; otherwise it sleeps 2 ms and checks again.
     */
    @Override
    public void run() {
        while (true) {
            loopCount++;
            if (receiver.getDecodeState() == 0) {
                short[] data;
                synchronized (pendingQueue) {
                    if (pendingQueue.size() == 0) {
                        try {
                            pendingQueue.wait(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Without a player the loop fetches one and starts over; the pending buffer
                    // has not been polled yet, so it is kept.
                    if (track == null) {
                        track = AudioUtils.getPlayer();
                        continue;
                    }
                    data = (short[]) pendingQueue.poll();//拿出要播放的音频数据
                }
                // A player state of -1 defers the send: the buffer goes back unless a newer one
                // was queued meanwhile, and the loop retries after 20 ms.
                if(track != null && track.getState() == -1){
                    if (data != null) {
                        synchronized (pendingQueue) {
                            if (pendingQueue.size() == 0) {
                                pendingQueue.add(data);
                            }
                        }
                    }
                    try{
                        Thread.sleep(20);
                    }catch(InterruptedException e){
                          e.printStackTrace();
                    }
                    continue;
                }
                if (data != null&& track!= null) {
                    synchronized (AudioUtils.trackLock) {
                        LogUtil.debug(threadName, "send");
                        Profiler.sendBegin();
                        Profiler.writeBegin();
                        // Clears the receive-side sample offset and the task state before
                        // playback, so both count from this send.
                        receiver.pendingCount = 0;//重置接收计数
                        this.receiver.setTaskState(0);
                        track.play();
                        int writeRet = 0;
                        int offset = 0;
                        int dlen = data.length;
                        // write may take only part of the buffer. offset advances by each return
                        // until all is written, the play state changes, or write returns -3 or -2.
                        while(offset < dlen && track != null && track.getPlayState() == 3){
                            writeRet = this.track.write(data, 0 + offset, dlen - offset);
                            LogUtil.debug(threadName, "writeRet:"+writeRet);
                            if(-3==writeRet||-2==writeRet){//AudioTrack.ERROR:-3,AudioTrack.ERROR_BAD_VALUE:-2
                                break;
                            }else{
                                offset += writeRet;
                            }
                        }
                        this.track.flush();
                        if(AudioConfig.sendDelay>0){
                            try {
                                Thread.sleep(AudioConfig.sendDelay);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                        //等待发送结束
                        this.track.stop();
                        waitForSendDone();
                    }
                }
            }else {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
