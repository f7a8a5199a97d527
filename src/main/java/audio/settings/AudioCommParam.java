package audio.settings;

import android.media.MediaRecorder;

import com.landicorp.robert.comm.control.CommLogger;

/**
 * Parameters read from XML by CommParamLoader; the clone is a shallow copy, which is enough since
 * every field is a primitive.
 */
public class AudioCommParam implements Cloneable {
	
	/** 载波类型. 0 -> 正弦波; 1 -> 方波 .*/
	private int waveType = 1;  
	
	/** 发送端波特率*/
	private short sendBaud = 3675;
	
	/** 发送端声音音量*/
	private float sendVolume = 1.0f;
	
	/** 即将接收声音判定的波特率*/
	private short recvBaud = 3675;
	
	/** 声音输入源
     * @see android.media.MediaRecorder.AudioSource
     * 
     * */
	private int audioSource = MediaRecorder.AudioSource.MIC;
	
	/** 反馈电压, 默认1500*/  
	private short voltage = 1500;
	
	/** 输出声音片段的长度，以Int16 为单位。
	 * 默认256
	 */
	private short frameLength = 256;
	
	/** 默认44100*/
	private int playSampleRate = 44100;
	
	/**默认44100*/
	private int recordSampleRate = 44100;
	
	// CommParamLoader applies each parameter element <Name type="..."> of a phone through XCP_set<Name>.
	public void XCP_setWaveType(int waveType) {
		this.waveType = waveType;
	}

	public void XCP_setSendBaud(short sendBaud) {
		this.sendBaud = sendBaud;
	}

	public void XCP_setSendVolume(float sendVolume) {
		this.sendVolume = sendVolume;
	}

	public void XCP_setRecvBaud(short recvBaud) {
		this.recvBaud = recvBaud;
	}

	public void XCP_setAudioSource(int audioSource) {
		this.audioSource = audioSource;
	}

	public void XCP_setVoltage(short voltage) {
		this.voltage = voltage;
	}

	public void XCP_setFrameLength(short frameLength) {
		this.frameLength = frameLength;
	}

	public void XCP_setPlaySampleRate(int playSampleRate) {
		this.playSampleRate = playSampleRate;
	}

	public void XCP_setRecordSampleRate(int recordSampleRate) {
		this.recordSampleRate = recordSampleRate;
	}



	
	/**
	 * <p>Getter of AudioSource.</p>
	 *
	 * @see android.media.MediaRecorder.AudioSource
	 * @return int
	 */
	public int getAudioSource() {
		return audioSource;
	}



	/**
	 * <p>Getter of frameLength.</p>
	 *
	 * @return short
	 */
	public short getFrameLength() {
		return frameLength;
	}



	/**
	 * <p>Getter of playSampleRate.</p>
	 *
	 * @return int
	 */
	public int getPlaySampleRate() {
		return playSampleRate;
	}



	/**
	 * <p>Getter of recordSampleRate.</p>
	 *
	 * @return int
	 */
	public int getRecordSampleRate() {
		return recordSampleRate;
	}



	/**
	 * 
	 * @see #recvBaud
	 * @return short
	 */
	public short getRecvBaud() {
		return recvBaud;
	}



	/**
	 *  
	 *@see #sendBaud
	 * @return short
	 */
	public short getSendBaud() {
		return sendBaud;
	}



	/** 
	 *  
	 * @see #sendVolume
	 * @return
	 * float
	 */
	public float getSendVolume() {
		return sendVolume;
	}



	/**
	 * @see #voltage
	 * @return short
	 */
	public short getVoltage() {
		return voltage;
	}

	/**
	 *@see #waveType 
	 * @return int
	 */
	public int getWaveType() {
		return waveType; 
	} 


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append(" { ");
		
		sb.append("wave = ").append(waveType);
		sb.append(" sendBaud = ").append(sendBaud);
		sb.append(" sendVolume = ").append(sendVolume);
		sb.append(" recvBaud = ").append(recvBaud);
		sb.append(" audioSource = ").append(audioSource);
		sb.append(" voltage = ").append(voltage);
		sb.append(" frameLength = ").append(frameLength);
		sb.append(" playSampleFrequency = ").append(playSampleRate);
		sb.append(" recordSampleFrequency = ").append(recordSampleRate);
		
		sb.append(" } ");
		
		return sb.toString();
	}
	
	@Override
	public AudioCommParam clone() {
		try {
			AudioCommParam clone = (AudioCommParam) super.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			CommLogger.getInstance().log("I-AudioCommParam.txt",
					"AudioCommParam : clone throw CloneNotSupportedException = " + e.getMessage());
		}
		// Reached only if cloning fails, which cannot happen while the class implements Cloneable.
		return null;
	}
}
