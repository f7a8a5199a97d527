package audio.settings;

import android.media.MediaRecorder;
import android.os.Handler;

import app.audio.codec.DecodeThread;
import app.audio.codec.PlayThread;

import audio.encode.wave.PreambleSquareEncoder;
import audio.encode.wave.SignalEncoder;
import audio.encode.wave.SineWaveEncoder;

import com.landicorp.robert.comm.decode.AudioDecoder;
import com.landicorp.robert.comm.decode.SquareDecode;

/**
 * CSetting 声音数据传输的参数类型
 *
 */
public class CommSetting {

	/** 载波类型. 0 -> 正弦波; 其它 -> 方波 .*/
	protected int waveType = 1;  

	protected int sendBaud = 3675;
	protected int sendSampleRate = 44100;
	protected float sendVolume = 1.0f;
	
	protected int recvBaud = 3675;
	protected int recvSampleRate = 44100;
	
	/**
	 * Overwritten by applySettings, so this default is seen only before it runs.
	 */
	protected int voltage = 3300;
	
	/** 每个采样点的字节数*/
	protected int bytesPerSample = 2;
	
	/** 录音缓冲区相对最小缓冲区的倍数*/
	protected int bufferFactor = 4;
	
	/** 每次处理的采样点数*/
	protected int frameLength = 256;
	
	/** 音轨来源*/
	protected int audioSource = MediaRecorder.AudioSource.MIC;
	
	/** 处理消息的执行单位*/
	protected Handler handler = null;
	

	public CommSetting(AudioCommParam param) {
		applySettings(param);
	}
	
	/**
	 * 
	 * Setter of SendVolume.
	 * 
	 * @param sendVolume float
	 */
	public void setSendVolume(float sendVolume) {
		this.sendVolume = sendVolume;
	}

	/**
	 * 
	 * Setter of FrameLength.
	 * 
	 * @param frameLength int
	 */
	public void setFrameLength(int frameLength) {
		this.frameLength = frameLength;
	}

	/**
	 * 
	 * Getter of Voltage.
	 * 
	 * @return int
	 */
	public int getVoltage() {
		return voltage;
	}
	
	/** 
	 * 
	 * Setter of SendSampleRate.
	 * 
	 * @param sampleRate int
	 */
	public void setSendSampleRate(int sampleRate) {
		this.sendSampleRate = sampleRate;
	}
	
	/** 
	 * 
	 * Getter of FrameLength.
	 * 
	 * @return int
	 */
	public int getFrameLength() {
		return frameLength;
	}	
	
	/** 
	 * 
	 * Setter of RecvBaud.
	 * 
	 * @param recvBaud int
	 */
	public void setRecvBaud(int recvBaud) {
		this.recvBaud = recvBaud;
	}
	/** 
	 * 
	 * Getter of SendBaud.
	 * 
	 * @return int
	 */
	public int getSendBaud() {
		return sendBaud;
	}

	/** 
	 * 
	 * Setter of RecvSampleRate.
	 *
	 * @param recvSampleRate int
	 */
	public void setRecvSampleRate(int recvSampleRate) {
		this.recvSampleRate = recvSampleRate;
	}
	
	/** 
	 * 
	 * Getter of bytesPerSample.
	 * @return int
	 */
	public int getBytesPerSample() {
		return bytesPerSample;
	}
	/** 
	 * 
	 * Getter of SendSampleRate.
	 * 
	 * @return int
	 */
	public int getSendSampleRate() {
		return sendSampleRate;
	}
	
	/**
	 * 
	 * 创建一个新的 PlayThread  线程实例.
	 * @return PlayThread
	 */
	public PlayThread createFrameBuilder() {
		return new PlayThread(this); 
	}


	public float getSendVolume() {
		return sendVolume;
	}

	/** 
	 * 
	 * Getter of RecvBaud.
	 * 
	 * @return int
	 */
	public int getRecvBaud() {
		return recvBaud;
	}
	
	/**
	 * Getter of BufferFactor.
	 *
	 * @return int
	 */
	public int getBufferFactor() {
		return bufferFactor;
	}

	/** 
	 * 
	 * Getter of RecvSampleRate.
	 * 
	 * @return int
	 */
	public int getRecvSampleRate() {
		return recvSampleRate;
	}
	
	/**
	 * Getter of AudioSource.
	 *
	 * @return int
	 */
	public int getAudioSource(){
		return audioSource;
	}	
	
	/**
	 * 
	 * Getter of Handler.
	 * 
	 * @return android.os.Handler
	 */
	public Handler getHandler() {
		return handler;
	}
	
	
	/**
	 * 
	 * Getter of WaveType.
	 * 
	 * @see #waveType
	 * @return int
	 */
	public int getWaveType() {
		return waveType;
	}
	
	/**
	 * 
	 * 创建一个新的波形编码器.
	 * 
	 * @return SignalEncoder
	 */
	public SignalEncoder createEncoder() {
		int waveType = getWaveType();
		// Only 0 chooses the sine encoder; every other value, including unknown ones, gives the
		// square encoder.
		if (waveType == 0) {
			return new SineWaveEncoder(this); 
		}
		// SQUARE WAVE
		return new PreambleSquareEncoder(this);
	}

	/** 
	 * 
	 * Setter of SendBaud.
	 * 
	 * @param sendBaud int
	 */
	public void setSendBaud(int sendBaud) {
		this.sendBaud = sendBaud;
	}
	
	/**
	 * 
	 * Setter of Voltage.
	 * 
	 * @param voltage int
	 */
	public void setVoltage(int voltage) {
		this.voltage = voltage;
	}	
	
	/**
	 * 
	 * Setter of AudioSource.
	 * 
	 * @param audioSource int
	 */
	public void setAudioSource(int audioSource) {
		this.audioSource = audioSource;
	}

	/**
	 * 
	 * Setter of WaveType.
	 * 
	 * @param waveType int
	 */
	public void setWaveType(int waveType) {
		this.waveType = waveType;
	}

	/**
	 * 
	 * Setter of Handler.
	 * 
	 * @param handler
	 *       
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	
	/**
	 * 
	 * 得到实例对象用来解码
	 * 
	 * @return AudioDecoder
	 */
	public AudioDecoder createDecoder(){
		// Always a square-wave decoder, whatever waveType is set to.
		return new SquareDecode();
	}

	/**
	 * 
	 * 创建一个新的 DecodeThread.
	 * 
	 * @return DecodeThread
	 */
	public  DecodeThread createChannel(){
		return new DecodeThread(this);
	}
	
	@Override
	public String toString() {
		String result = " setting: wave = " + waveType + "; sendBaudrate = " + sendBaud + "; sendVolume = " + sendVolume
		+ "; recvBaudrate = " + recvBaud + "; ; voltage = " + voltage
		+ "; AudioSource = " + audioSource + "; FrameLength = " + frameLength + "; sendSampleRate = " + sendSampleRate + "; recvSampleRate = " + recvSampleRate;
		return super.toString() + result;
	}
	
	/**
	 * 以在 {@link AudioCommParam} 中封装的属性配置 setting. 
	 * @param param
	 */
	public void applySettings(AudioCommParam param) {
		// A null param means the AudioCommParam defaults are used.
		if (param == null) {
			param = new AudioCommParam();
		}
		// Checked before any setter runs, so a rejected param leaves the setting unchanged.
		if (param.getFrameLength() < 64) {
			throw new IllegalArgumentException(
					"CSetting : initSetting argument param's framelength is too small,it should be larger than 64");
		}
		
		setSendBaud(param.getSendBaud());
		setRecvBaud(param.getRecvBaud());
		setSendVolume(param.getSendVolume());
		setWaveType(param.getWaveType());
		setVoltage(param.getVoltage());
		setFrameLength(param.getFrameLength());
		setAudioSource(param.getAudioSource());
		setSendSampleRate(param.getPlaySampleRate());
		// recordSampleRate becomes recvSampleRate, which AudioRecordThread uses as its capture
		// rate.
		setRecvSampleRate(param.getRecordSampleRate());
	}
}
