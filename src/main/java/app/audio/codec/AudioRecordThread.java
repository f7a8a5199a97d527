/*
 * Captures mono 16-bit PCM from an Android AudioRecord on its own thread and queues each filled
 * frame in a SampleQueue, which consumers drain through readSamples. The thread starts paused. run
 * holds the thread's own monitor for its whole life and gives it up only inside wait(), so
 * pauseRecording, resumeRecording and stopRecording coordinate with the loop by taking that
 * monitor. resumeRecording must start the recorder before it clears paused and wakes run. Failures
 * to start or to read are reported to the settings' Handler as messages with what -2 and -3.
 */
package app.audio.codec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import audio.settings.CommSetting;

import com.landicorp.robert.comm.control.CommLogger;

import java.util.Date;

public class AudioRecordThread extends Thread {
	
	/**
	 * 类似于消息队列的产生的数据
	 */
	protected SampleQueue<short[]> sampleQueue;
	
	/**
	 * 采样率
	 */
	protected int sampleRate = 44100;
	
	/**
	 * 缓冲区因子
	 */
	protected int bufferFactor = 4;
	
	/**
	 * 录音frame的每帧大小
	 */
	protected int minBufferSize = 0;
	
	/**
	 *  Audio Recorder组件
	 */
	protected AudioRecord audioRecord = null;
	
	/**
	 * 设备recorder的frame大小
	 */
	protected int frameSamples = 0;
	
	/**
	 * 停止录音的标志
	 */
	protected volatile boolean stopRequested = false;
	
	/**
	 * 暂停录音的标志
	 */
	protected boolean paused = true;
	
	/**  
	 * 到audio recorder成功开始传输数据之前
	 * (millseconds) ,默认3000毫秒
	 */
	protected long startTimeoutMs = 3000;

	/**
	 * 处理事件的消息队列
	 */
	protected Handler handler = null;
	
	/**
	 * 释放时加锁
	 */
	protected Object releaseLock = new Object();
	
	/**
	 * 线程状态锁，保证稳定性
	 */
	protected Object stateLock = new Object();
	
	/**
	 * 音频输入源
	 */
	protected int audioSource = MediaRecorder.AudioSource.MIC;

	/**
	 * 初始化常量
	 * @param setting
	 */
	public AudioRecordThread(CommSetting setting) {
		this.sampleQueue = new SampleQueue<short[]>();
		this.sampleRate = setting.getRecvSampleRate();
		this.bufferFactor = setting.getBufferFactor();
		this.handler = setting.getHandler();
		this.audioSource = validateAudioSource(setting.getAudioSource());
	}


	protected void setupThread() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);//设置线程优先级
		initRecorder();
	}
	
	
	protected void initRecorder() {
		try {
			minBufferSize = android.media.AudioRecord.getMinBufferSize(sampleRate,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			// The minimum size is reused as the frame length in shorts, while the recorder's
			// buffer is bufferFactor times larger; with a minimum of 4096 and factor 4 the
			// recorder gets 16384 bytes and run reads arrays of 4096 shorts.
			frameSamples = minBufferSize;
			audioRecord = new AudioRecord(audioSource,
										  sampleRate,
										  AudioFormat.CHANNEL_IN_MONO,
										  AudioFormat.ENCODING_PCM_16BIT,
										  minBufferSize * bufferFactor
								         );
			
		} catch (Exception e) {
			// A failed construction is only logged; every caller releases first, so audioRecord
			// stays null and startRecorder then reports false.
			CommLogger.getInstance().log("I-RecordThread.txt", "RecordThread : initForAudioRecord exception :" + e.toString());
			e.printStackTrace();
		}		
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * 清理工作
	 */
	protected void cleanup() {
		releaseRecorder();
		if (sampleQueue != null) {
			sampleQueue.clear();
		}
	}
	
	protected void releaseRecorder() {
		// Stop, release and nulling happen as one step under this lock; afterwards startRecorder
		// sees null until initRecorder builds a new recorder.
		synchronized (releaseLock) {
			try {
				if (audioRecord != null) {
					stopRecorder();
					audioRecord.release();
					audioRecord = null;
				}
			} catch (Exception e) {
				CommLogger.getInstance().log("I-RecordThread.txt", "RecordThread : releaseAudioRecord exception:" + e.toString());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Pausing first makes the loop park in wait(); the interrupt then breaks that wait so run sees
	 * the flag and cleans up. The empty block returns only once run is not holding the thread's
	 * monitor.
	 */
	public void stopRecording() {
		pauseRecording();
		stopRequested = true;
		interrupt();
		synchronized (this) {
			
		}
	}

	/**
	 * 暂停audio recording
	 * @return true if pausing successful
	 */
	public boolean pauseRecording() {
		synchronized (stateLock) {
			if (!paused) {
				paused = true;
			}

			// This block cannot be entered while run holds the monitor, so it waits until run has
			// reached wait() or ended.
			synchronized (this) {}
			return true;
		}
	}

	/**
	 * 如果失败，则返回false
	 * @return
	 */
	public boolean resumeRecording() {
		synchronized (stateLock) {
			if (paused) {
				synchronized (this) {
					// Run is parked in wait() or not yet running here, since this thread owns the
					// monitor; the recorder is started on the caller's thread before the loop is
					// woken.
					if(blockUntilStarted(startTimeoutMs)) {
						paused = false;
						notify();
						try {
							// The monitor is still held during this sleep, so the woken loop
							// starts reading only after it ends.
							sleep(100);
						} catch (InterruptedException e) {
							
						}
						
					} else {
						if (handler != null) {
							// 启动录音超时
							Message msg = handler.obtainMessage(-2,
																0,
																0,
																null
									                           );
							msg.sendToTarget();
						}
						
						return false;
					}

				}
			}
			
			return true;
		}
	}
	
	
	/**
	 * 清空所有音频数据。
	 */
	public void clearSamples() {
		if (sampleQueue != null) {
			sampleQueue.clear();
		}
	}
	
	/**
	 * 从音频队列中取出一组音频数据
	 * @return 
	 */
	public short[] readSamples() {
		// Blocks until a frame is queued; if the wait is interrupted while the queue is empty,
		// null is returned instead.
		return sampleQueue.take();
	}
	
	protected boolean startRecorder() {
		try {
			if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				return true;
			} else if (audioRecord != null) {
				try {
					if (audioRecord.getState() ==  AudioRecord.STATE_INITIALIZED) {
						audioRecord.startRecording();
						if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
							return true;
						}
					}
				} catch (IllegalStateException se) {
					CommLogger.getInstance().log("I-RecordThread.txt", "startForAudioRecord start Exception:" + se.toString());
					se.printStackTrace();
				}
			}
		} catch (Exception e) {
			CommLogger.getInstance().log("I-RecordThread.txt", "RecordThread : startForAudioRecord exception :" + e.toString());
			e.printStackTrace();
		}
		return false;
	}
	
	protected void stopRecorder() {
		try {
			// This stops only when the state is STATE_INITIALIZED, so a recorder that is
			// uninitialized is never stopped here.
			if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				try {
					audioRecord.stop();
				} catch (IllegalStateException se) {
					CommLogger.getInstance().log("I-RecordThread.txt", "audioRecord stop fail,state is wrong :" + se.toString());
					se.printStackTrace();
				}				
			}
		} catch (Exception e) {
			CommLogger.getInstance().log("I-RecordThread.txt", "RecordThread : stopAudioRecord exception :" + e.toString());
			e.printStackTrace();
		}
	}
	
	protected boolean restartRecorder() {
		// The recorder is rebuilt once and started again; a second failure returns false with no
		// further retries.
		if (!startRecorder()) {
			releaseRecorder();
			initRecorder();
			return startRecorder();
		}
		return true;
	}

	
	@Override
	public void run() {
		// The monitor is held for the whole loop and released only inside wait(), which the pause
		// and resume methods rely on.
		synchronized (this) {
			super.run();
			try {
				setupThread();
				
				while (true) {
					// Each pause stops the recorder and discards frames still queued.
					if (paused) {
						stopRecorder();
						if (sampleQueue != null) {
							sampleQueue.clear();
						}
						try {
							wait();
						} catch (InterruptedException e) {
							if (stopRequested) {
								break;
							}
						}
					}					
					
					if (stopRequested) {
						break;
					}
					// 读取一帧录音数据
					int remaining = frameSamples;
					short[] samples = new short[remaining];
					int offset = 0;
					int count;
					// Reads until the frame is full; e.g. with 4096 requested, reads of 2048 and
					// 2048 leave remaining 0 and offset 4096. An error code or a zero read stops
					// early.
					do {
						count = audioRecord.read(samples, offset, remaining);
						if (count == AudioRecord.ERROR_INVALID_OPERATION || 
							count == AudioRecord.ERROR_BAD_VALUE || 
							count == 0)
						{
							break;
						}
						remaining -= count;
						offset += count;
					} while (remaining > 0); 

					// A frame is queued only when the last read returned data; after an error or a
					// zero read the partial frame is dropped.
					if (count > 0) {
						sampleQueue.offer(samples);
					} else {
						// A failed read while paused or stopping loops back to the pause and stop
						// checks; otherwise the handler gets what -3 and the recorder is rebuilt.
						if (!paused && !stopRequested) {
							if (handler != null) {
								// 读取录音数据失败
								Message msg = handler.obtainMessage(-3,
																	0,
																	0,
																	null);
								msg.sendToTarget();
							}														
						} else {
							continue;
						}
						
						// Releasing first makes restartRecorder build a new recorder, because
						// startRecorder fails on a null one.
						releaseRecorder();
						restartRecorder();
					}
				}
				
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				cleanup();
			}
		}
	}
	
	/**
	 * 启动录音线程
	 */
	@Override
	public synchronized void start() {
		// Reset before the thread starts, so run begins by waiting for resumeRecording.
		this.stopRequested = false;
		this.paused = true;
		super.start();
	}
	
	/**
	 * 到audio recorder成功开始传输数据之前
	 * (millseconds) ,默认3000毫秒
	 */
	protected boolean blockUntilStarted(long timeoutMs) {
		// Release, rebuild and start are retried with no pause between attempts until one
		// succeeds, timeoutMs has passed since the first failure, or a stop is requested; with
		// 3000, an attempt failing 3000 ms after the first failure returns false.
		if (!startRecorder()) {
			releaseRecorder();
			Date d = new Date();
			do {
				releaseRecorder();
				initRecorder();				
				if (startRecorder()) {
					return true;
				} else {
					Date now = new Date();
					long diff = now.getTime() - d.getTime();
					if (diff >= timeoutMs ) {
						CommLogger.getInstance().log("I-RecordThread.txt", "blockForStartAudioRecord Timeout :" + timeoutMs);			
						return false;
					}
				}
			} while (!stopRequested);
		} else {
			return true;
		}
		return false;
	}

	protected int validateAudioSource(int audioSource) {
		switch (audioSource) {
		case MediaRecorder.AudioSource.CAMCORDER:
		case MediaRecorder.AudioSource.DEFAULT:
		case MediaRecorder.AudioSource.MIC:
		case MediaRecorder.AudioSource.VOICE_CALL:
		case MediaRecorder.AudioSource.VOICE_DOWNLINK:
		case MediaRecorder.AudioSource.VOICE_UPLINK:
		case MediaRecorder.AudioSource.VOICE_RECOGNITION:
		break;
		default:
			// Any value not listed above becomes MIC.
			audioSource = MediaRecorder.AudioSource.MIC;
			break;
		}
		return audioSource;
	}
}
