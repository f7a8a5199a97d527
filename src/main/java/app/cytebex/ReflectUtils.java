/*
 * Calls a method by name through reflection and returns its result, or null when anything fails.
 * The target may be given as a Class or class name, which makes the class the receiver, or as an
 * instance. Each reflection exception is caught and logged, so a null result can mean a failure, a
 * void method or a method that returned null.
 */
package app.cytebex;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射实用类 为静态类
 */
public class ReflectUtils {

	private static String TAG = "ReflectUtils";

	/**
	 * 调用方法 clsName 方法名 cls 类对象或者类名 parameters 方法对应的参数 parameterTypes
	 * 参数的Class数组
	 * 
	 * @return
	 */
	public static Object invokeMethod(String clsName, Object cls,
			Object[] parameters, Class<?>... parameterTypes) {

		if (cls == null || clsName == null || clsName.equals("")) {

			return null;
		}

		Class<?> reflectCls = null;
		Object clazz = null;

		try {

			// A Class or class name suits only static methods, since the Class object is passed to
			// invoke as the receiver; an instance method then raises IllegalArgumentException,
			// which is logged and yields null.
			if (cls instanceof Class<?>) {

				clazz = cls;

				reflectCls = (Class<?>) cls;

			} else if (cls instanceof String) {

				reflectCls = Class.forName((String) cls);
				clazz = reflectCls;

			} else {

				// 使用对象自身的类
				reflectCls = cls.getClass();
				clazz = cls;
			}

			if (reflectCls == null || clazz == null) {

				return null;
			}

			// getDeclaredMethod searches only the class itself, so inherited methods raise
			// NoSuchMethodException; setAccessible then lets private methods be called.
			Method method = reflectCls.getDeclaredMethod(clsName,
					parameterTypes);
			/* 调用 */

			if (method != null) {

				// 设置允许访问
				method.setAccessible(true);

				return method.invoke(clazz, parameters);

			} else {

				return null;
			}

		} catch (ClassNotFoundException e) {
			Log.e(TAG, "class " + cls + " not found!");
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "class " + reflectCls.getName() + " has no method <"
					+ clsName + ">("
					+ parameterTypes.getClass().toString() + ")");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e(TAG, "class " + reflectCls.getName() + " call method <"
					+ clsName + ">("
					+ parameterTypes.getClass().toString()
					+ ") cause IllegalAccessException");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			if (reflectCls != null)
				Log.e(TAG, "class " + reflectCls.getName() + " call method <"
						+ clsName + ">("
						+ parameterTypes.getClass().toString()
						+ ") cause IllegalArgumentException");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			if (reflectCls != null) {
				Log.e(TAG, "class " + reflectCls.getName() + " call method <"
						+ clsName + ">("
						+ parameterTypes.getClass().toString()
						+ ") cause InvocationTargetException");
				e.printStackTrace();
			}
		}

		return null;
	}

}
