/*
 * Wraps a driver chosen at runtime. The constructor loads a config class, a target class and a
 * config-holder class by the names a MobileConfig gives, and copies the given config into a fresh
 * holder instance. Each public method then calls the same-named method on the target class through
 * ReflectUtils, while doConfig hands the holder to the config class. transCommand and doConfig
 * both set the target's timeout back to 3000 when they finish, so a per-call timeout never
 * outlasts its call.
 */
package audio.agent;

import android.content.Context;
import android.util.Log;

import app.config.mobile.MobileConfig;
import app.cytebex.PropertyCopier;
import app.cytebex.ReflectUtils;

public class AudioAgent {

	private Class<?> confClazz = null;

	private Class<?> targetClazz = null;

	private Class<?> mobileConfigClazz = null;

	/**
	 * Copy of the caller's config, made as an instance of the holder class because doConfig passes
	 * it with that class as the declared parameter type.
	 */
	private Object mobileConfig = null;

	public AudioAgent(MobileConfig mobileConfig) {
		// Any failure is only printed. The fields are assigned in order, so a missing class leaves
		// that field and every later one in this block null.
		try {
			confClazz = Class.forName(mobileConfig.getConfigClass());

			targetClazz = Class.forName(mobileConfig.getTargetClass());

			mobileConfigClazz = Class.forName(mobileConfig.getMobileConfigClass());

			this.mobileConfig = Class.forName(mobileConfig.getMobileConfigClass()).newInstance();

			PropertyCopier.copyProperties(this.mobileConfig, mobileConfig);

			Thread.sleep(100);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	public synchronized int transCommand(byte[] command, int cmdLen, byte[] resp, long time) {
		Log.d("AudioAgent", "call transCommand");
		int rvl = -3;
		try {
			
			// The long timeout is narrowed to int, so values past Integer.MAX_VALUE wrap.
			setTimeOut((int)time);
			// A null result fails on unboxing and, like any reflective failure, lands in the
			// catch, leaving -3 as the return value.
			rvl = (Integer) ReflectUtils.invokeMethod("transCommand", targetClazz,
					new Object[] { command, cmdLen, resp }, byte[].class, int.class, byte[].class);

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs on success and failure alike, so the 3000 timeout is always restored.
			setTimeOut(3000);
		}
		return rvl;
	}

	public void changeBaudrate(int delay) {
		ReflectUtils.invokeMethod("changeBaudrate", targetClazz, new Object[] { delay }, int.class);
	}

	public void setMaxAmpDecodeTime(long param) {
		try {
			ReflectUtils.invokeMethod("setMaxAmpDecodeTime", targetClazz, new Object[] { param }, long.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setAutoCheck(boolean parem) {
		ReflectUtils.invokeMethod("setAutoCheck", targetClazz, new Object[] { parem }, boolean.class);
	}

	public boolean doConfig() {

		try {
			Object rvl = ReflectUtils.invokeMethod("doConfig", confClazz, new Object[] { mobileConfig }, mobileConfigClazz);
			// The result is parsed through its string form. An Integer 1 gives "1" and true, while
			// a value such as a Boolean fails parsing and ends in false by way of the catch.
			boolean rvb = rvl != null && Integer.valueOf(String.valueOf(rvl)) == 1;
			if (rvb) {
				Log.d("AudioAgent", "参数配置成功");
				Log.d("AudioAgent", "参数:" + mobileConfig.toString());
				return true;
			} else {
				Log.d("AudioAgent", "参数配置失败");
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			setTimeOut(3000);
		}
		return false;
	}

	/**
	 * The context is not used, and the result is true whenever uninitAudio returns without
	 * throwing.
	 */
	public boolean uninitBellezoSDK(Context context) {
		Log.d("AudioAgent", "call initBellezoSDK");
		uninitAudio();
		return true;
	}
	
	public void initAudio()
	{
		ReflectUtils.invokeMethod("initAudio", targetClazz, new Object[]{});
	}



	public void changeSampleRate(int param) {
		ReflectUtils.invokeMethod("changeSampleRate", targetClazz, new Object[] { param }, int.class);
	}

	public void setCmdPrefix(boolean param) {
		ReflectUtils.invokeMethod("setCmdPrefix", targetClazz, new Object[] { param }, boolean.class);
	}

	public void initBellezoSDK() {
		Log.d("AudioAgent", "call initBellezoSDK");
		ReflectUtils.invokeMethod("initBellezoSDK", targetClazz, new Object[] {});
	}

	public void setEndLength(int param) {
		ReflectUtils.invokeMethod("setEndLength", targetClazz, new Object[] { param }, int.class);
	}

	public void setEnableAmpDecode(boolean param) {
		try {
			ReflectUtils.invokeMethod("setEnableAmpDecode", targetClazz, new Object[] { param }, boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Sets pre and end lengths back to 100 and the minimum amplitude to 3000. AudioManager2.close
     * calls this before shutting the driver down.
     */
    public void applyDefaults()
    {
    	setPreLength(100);
    	setEndLength(100);
    	setMinAvailableAmplitude(3000);
    }
	public void setMinAvailableAmplitude(int param) {
		ReflectUtils.invokeMethod("setMinAvailableAmplitude", targetClazz, new Object[] { param }, int.class);
	}

	public void uninitAudio() {
		ReflectUtils.invokeMethod("uninitAudio", targetClazz, new Object[] {});
	}

	public void setPlayDelay(int param) {
		ReflectUtils.invokeMethod("setPlayDelay", targetClazz, new Object[] { param }, int.class);
	}

	public void setPreLength(int param) {
		ReflectUtils.invokeMethod("setPreLength", targetClazz, new Object[] { param }, int.class);
	}

	public void setTimeOut(int param) {
		ReflectUtils.invokeMethod("setTimeOut", targetClazz, new Object[] { param }, int.class);
	}

}
