/*
 * Forwards audio to a sink class set at runtime, calling its static factory methods and its append
 * method by reflection. While sinkClass is null, every call does nothing or returns null.
 */
package audio.driver.reflect;

import com.cylalix.audio.driver.core.common.util.SampleUtil;

import java.lang.reflect.InvocationTargetException;

public class ReflectiveAudioSink  {

	public static Class sinkClass;

	private synchronized static Object getInstance()
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		// getInstance is invoked as a static method, and reflection ignores the receiver argument
		// for static methods.
		return sinkClass.getDeclaredMethod("getInstance").invoke(sinkClass);
	}

	public  synchronized static Object createInstance(int sampleRate,
			int bufferSize)
	{
		if(sinkClass==null)
			return null;
		try {
			 return sinkClass.getDeclaredMethod("createInstance",int.class,int.class).invoke(sinkClass, sampleRate,bufferSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void appendData(short[] audio) {
		if(sinkClass==null)
			return ;
		try {
			// The samples go through SampleUtil before the append. Any failure, including a null
			// array, is only printed.
			SampleUtil.prepareSamples(audio, 0, audio.length);
			Object temp = getInstance();
			sinkClass.getDeclaredMethod("appendDate", short[].class)
					.invoke(temp, new Object[] { audio });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
