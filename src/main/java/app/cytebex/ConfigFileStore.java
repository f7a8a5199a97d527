/*
 * Stores and loads whole objects with Java serialization in the app-private directory
 * AUDIO_SDK_CONFIGS, one file per name. Every failure is printed and swallowed: saveObject returns
 * silently and loadObject returns null, so callers cannot tell a missing file from an unreadable
 * one. Objects given to saveObject must be Serializable, as MobileConfig and PackConfig are.
 */
package app.cytebex;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * App内部存储配置文件工具类
 *	采用序列化方式存取配置文件
 */
public class ConfigFileStore {



	/**
	 * 获取保存配置文件的目录
	 * 
	 * @param ctx
	 * @return 目录路径
	 */
	public static String getConfigDir(Context ctx) {

		// Context.getDir creates the directory when it does not exist, so the null return applies
		// only if that fails.
		File dir = ctx.getDir("AUDIO_SDK_CONFIGS", Context.MODE_PRIVATE);

		if (dir == null || !dir.exists() || !dir.isDirectory()) {
			return null;
		}

		return dir.getPath();
	}

	/**
	 * 序列化一个对象到文件
	 * 
	 * @param ctx
	 * @param obj
	 *            对象
	 * @param fileName
	 *            对象序列化到的文件
	 */
	public static void saveObject(Context ctx, Object obj, String fileName) {
		if (obj == null || fileName == null || fileName.equals(""))
			return;

		// An existing file is deleted before writing, so if the write then fails the previous
		// content is gone.
		File uriFile = new File(getConfigDir(ctx) + "/" + fileName);

		if (uriFile.exists()) {

			uriFile.delete();

		}

		ObjectOutputStream oos = null;

		try {

			uriFile.createNewFile();

			oos = new ObjectOutputStream(new FileOutputStream(uriFile));
			oos.writeObject(obj);

		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			try {

				if (oos != null) {
					oos.close();
					oos = null;
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

	}

	public static void deleteObject(Context ctx, String fileName) {

		if (fileName == null || fileName.equals(""))
			return;

		File uriFile = new File(getConfigDir(ctx) + "/" + fileName);

		if (uriFile.exists()) {

			uriFile.delete();
		} else {

			return;
		}

	}

	/**
	 * 反序列化文件中的对象
	 * 
	 * @param ctx
	 * @param fileName
	 *            对象序列化到的文件
	 * @return Object 对象
	 */
	public static Object loadObject(Context ctx, String fileName) {
		if (fileName == null || fileName.equals(""))
			return null;

		ObjectInputStream ois = null;

		try {

			File uriFile = new File(getConfigDir(ctx) + "/" + fileName);
			if (!uriFile.exists())
				return null;

			ois = new ObjectInputStream(new FileInputStream(uriFile));
			Object object = ois.readObject();
			// A stored null, like any read error, ends in the null returned at the end.
			if (object != null) {
				return object;
			}
		} catch (IOException e) {

			e.printStackTrace();
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		} finally {
			try {

				if (ois != null) {
					ois.close();
					ois = null;
				}

			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Same check as getConfigDir, as a boolean; getDir may create the directory as a side effect.
	 */
	public static boolean hasConfigDir(Context ctx) {
		File dir = ctx.getDir("AUDIO_SDK_CONFIGS", Context.MODE_PRIVATE);

		if (dir == null || !dir.exists() || !dir.isDirectory()) {
			return false;
		}

		return true;
	}

}
