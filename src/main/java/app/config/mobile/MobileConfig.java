/*
 * Holds the tuning values for one audio card-reader model, nearly all as strings, plus the names
 * of the handler and config classes that go with it. AgentUtil.applyConfig parses the amplitude,
 * sample-rate, play-delay and pre-length strings into ints and pushes them to an AudioAgent,
 * skipping any that are null or "n". Being Serializable lets ConfigFileStore write and read whole
 * instances, and PropertyCopier can fill one from another object by matching field names and
 * types. Only getPreLength alters state; every other accessor reads or writes its field directly.
 */
package app.config.mobile;

import java.io.Serializable;

/**
 * 移动读卡器支持的通用配置
 */
public class MobileConfig implements Serializable{
	
	//序列号
	private static final long serialVersionUID = 1010403841977757401L;
	
	/**
	 * 接口方式
	 */
	public String deviceType;
	
	/**
	 * 生产工厂
	 */
	public String factory;
	
	/**
	 * 型号
	 */
	public String model;
	
	/**
	 * 最小振幅
	 */
	public String MinAmplitude;

	/**
	 * PCM数据缓存大小
	 */
	public String PCMBuffer;
	
	/**
	 * 采样率
	 */
	public String SampleRate;
	
	/**
	 * 首次响应延时
	 */
	public String ResponseDelayFir;
	
	/**
	 * 接收等待时长
	 */
	public String Timeout;
	
	/**
	 * 播放延时
	 */
	public String PlayDelay;
	
	/**
	 * 初始化参数说明
	 */
	public String InitTrackArgs;
	
	/**
	 * 是否仅支持快速解码
	 */
	public String _support_3675_only;
	
	/**
	 * 最大振幅
	 */
	public String MaxAmplitude;
	
	/**
	 * 发送延时
	 */
	public String ResponseDelay;
	
	/**
	 * 前缓冲时长
	 */
	public String ResponsePreLength;
	
	/**
	 * 前端补偿
	 */
	public String PreLength;
	
	/**
	 * 后端补偿
	 */
	public String EndLength;
	
	/**
	 * 波特率
	 */
	public int Baudrate;
	
	/**
	 * 快速解码
	 */
	public String immediate;
	
	
	/**
	 * 声音处理器类名
	 */
	private String targetClass;
	
	/**
	 *	配置类中的配置类名 
	 */
	private String configClass;
	
	/**
	 * 所在配置文件对应的配置类名
	 */
	private String mobileConfigClass;
	
	/**
	 * 是否是默认配置(默认通用SDK中配置方式)
	 */
	private boolean defaultSDK;

	/**
	 * Baudrate is the only numeric tuning field; AgentUtil passes it to changeBaudrate as is, so a
	 * config that never set it yields 0.
	 */
	public int getBaudrate() {
		return Baudrate;
	}

	public String getConfigClass() {
		return configClass;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getEndLength() {
		return EndLength;
	}

	public String getFactory() {
		return factory;
	}

	public String getImmediate() {
		return immediate;
	}

	public String getInitTrackArgs() {
		return InitTrackArgs;
	}

	public String getMaxAmplitude() {
		return MaxAmplitude;
	}

	public String getMinAmplitude() {
		return MinAmplitude;
	}

	public String getMobileConfigClass() {
		return mobileConfigClass;
	}

	public String getModel() {
		return model;
	}

	public String getPCMBuffer() {
		return PCMBuffer;
	}

	public String getPlayDelay() {
		return PlayDelay;
	}

	/**
	 * Raises a numeric PreLength below 10 to "10" and writes that back into the field, so later
	 * reads and serialization see the raised value; e.g. "4" becomes "10" while "40" stays. A null
	 * or non-numeric value makes Integer.valueOf throw, which is swallowed, and the value is
	 * returned unchanged.
	 */
	public String getPreLength() {
		
		try
		{
			int prelength = Integer.valueOf(PreLength);
			if(prelength < 10)
			{
				PreLength = "10";
			}
		}catch(Exception e) {
			
		}
		
		return PreLength;
		
	}

	public String getResponseDelay() {
		return ResponseDelay;
	}

	public String getResponseDelayFir() {
		return ResponseDelayFir;
	}

	public String getResponsePreLength() {
		return ResponsePreLength;
	}

	public String getSampleRate() {
		return SampleRate;
	}

	public String getTargetClass() {
		return targetClass;
	}

	public String getTimeout() {
		return Timeout;
	}

	public String get_support_3675_only() {
		return _support_3675_only;
	}

	/**
	 * When true, AgentUtil.openDevice skips baud-rate switching and applyConfig, leaving the
	 * device on its SDK settings.
	 */
	public boolean isDefaultSDK() {
		return defaultSDK;
	}

	public void setBaudrate(int baudrate) {
		Baudrate = baudrate;
	}

	public void setConfigClass(String configClass) {
		this.configClass = configClass;
	}

	public void setDefaultSDK(boolean defaultSDK) {
		this.defaultSDK = defaultSDK;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setEndLength(String endLength) {
		EndLength = endLength;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	public void setImmediate(String immediate) {
		this.immediate = immediate;
	}

	public void setInitTrackArgs(String initTrackArgs) {
		InitTrackArgs = initTrackArgs;
	}

	public void setMaxAmplitude(String maxAmplitude) {
		MaxAmplitude = maxAmplitude;
	}

	public void setMinAmplitude(String minAmplitude) {
		MinAmplitude = minAmplitude;
	}

	public void setMobileConfigClass(String mobileConfigClass) {
		this.mobileConfigClass = mobileConfigClass;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setPCMBuffer(String pCMBuffer) {
		PCMBuffer = pCMBuffer;
	}

	public void setPlayDelay(String playDelay) {
		PlayDelay = playDelay;
	}

	/**
	 * Stores the raw string; the minimum of 10 is enforced only on the next getPreLength call.
	 */
	public void setPreLength(String preLength) {
		PreLength = preLength;
	}

	public void setResponseDelay(String responseDelay) {
		ResponseDelay = responseDelay;
	}

	public void setResponseDelayFir(String responseDelayFir) {
		ResponseDelayFir = responseDelayFir;
	}

	public void setResponsePreLength(String responsePreLength) {
		ResponsePreLength = responsePreLength;
	}

	/**
	 * applyConfig parses this with Integer.valueOf, so any value other than null or "n" must be a
	 * decimal integer or applying the config throws NumberFormatException.
	 */
	public void setSampleRate(String sampleRate) {
		SampleRate = sampleRate;
	}

	public void setTargetClass(String targetClass) {
		this.targetClass = targetClass;
	}

	public void setTimeout(String timeout) {
		Timeout = timeout;
	}

	public void set_support_3675_only(String _support_3675_only) {
		this._support_3675_only = _support_3675_only;
	}

	@Override
	public String toString() {
		// Lists every field, private ones included; it reads fields directly, so PreLength appears
		// as stored, without the minimum-10 adjustment.
		return "MobileConfig [deviceType=" + deviceType + ", factory="
				+ factory + ", model=" + model + ", MinAmplitude="
				+ MinAmplitude + ", PCMBuffer=" + PCMBuffer + ", SampleRate="
				+ SampleRate + ", ResponseDelayFir=" + ResponseDelayFir
				+ ", Timeout=" + Timeout + ", PlayDelay=" + PlayDelay + ", InitTrackArgs="
				+ InitTrackArgs + ", _support_3675_only=" + _support_3675_only
				+ ", MaxAmplitude=" + MaxAmplitude + ", ResponseDelay="
				+ ResponseDelay + ", ResponsePreLength=" + ResponsePreLength
				+ ", PreLength=" + PreLength + ", EndLength=" + EndLength
				+ ", Baudrate=" + Baudrate + ", immediate=" + immediate
				+ ", targetClass=" + targetClass + ", configClass="
				+ configClass + ", mobileConfigClass=" + mobileConfigClass
				+ ", defaultSDK=" + defaultSDK + "]";
	}

	


}
