/*
 * Copies values field by field from one object into another by reflection, matching fields by name
 * and type name. copyProperties rejects null arguments and logs, instead of throwing, any failure
 * raised by copyFieldValues.
 */
package app.cytebex;

import android.util.Log;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

/**
 *	对象属性复制类
 *	将原对象属性值全部复制给目标对象的属性
 */
public class PropertyCopier {



	/**
	 * 把父对象的属性复制到子对象
	 * 
	 * @param dest
	 *            子对象(被赋值)
	 * @param orig
	 *            父对象(数据源)
	 */
	public static void copyProperties(Object dest, Object orig) {

		if (orig == null) {

			logError("copy property error: orig is null");

			return;
		}

		if (dest == null) {

			logError("copy property error: dest is null");

			return;
		}

		try {

			copyFieldValues(dest, orig);

		} catch (Exception e) {

			logError("copy property error: " + e.toString());

		}

	}

	/**
	 * Only fields declared by each runtime class are seen, not inherited ones. Example: a String
	 * model in orig goes to a String model in dest; an int model in dest is skipped. A null source
	 * value leaves the destination field unchanged. An exception stops the copy at that field,
	 * keeping earlier assignments.
	 */
	private static void copyFieldValues(Object dest, Object orig)
			throws IllegalAccessException {

		// 目标对象参数

		Field[] destFields = dest.getClass().getDeclaredFields();

		// 源对象参数

		Field[] origFields = orig.getClass().getDeclaredFields();

		// 设置可访问

		AccessibleObject.setAccessible(destFields, true);

		AccessibleObject.setAccessible(origFields, true);

		// 属性赋值

		for (int i = 0; i < origFields.length; i++) {

			String origFieldName = origFields[i].getName();

			String origFieldType = origFields[i].getType().getName();

			for (int j = 0; j < destFields.length; j++) {

				String destFieldName = destFields[j].getName();

				String destFieldType = destFields[j].getType().getName();



				if (origFieldName.equals(destFieldName)
						&& origFieldType.equals(destFieldType)) {

					Object value = origFields[i].get(orig);
					
					if(value != null)
					{
					
						destFields[j].set(dest, value);
					}

					break;
				}
			}

		}

	}

	private static void logError(String msg) {

		Log.d("tag", "  error: " + msg);
	}


}
