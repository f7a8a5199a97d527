package com.landicorp.robert.comm.control;

import android.os.Environment;
import android.util.Log;

import io.files.ByteConverter;
import io.files.ExternalFileWriter;
import io.files.FileLogWriter;

import java.io.File;

/**
 * The comm SDK's log. Lines always go to logcat, tagged with the log file's name; with the level
 * bits set they also go to files under external storage: bit 1 the text lines, bit 2 the sample
 * dumps, bit 4 the byte dumps.
 */
public class CommLogger {

	private static final String FOLDER = "LogOfSwipJar";

	private static CommLogger instance = null;

	/** 日志级别, 0: 只输出到logcat */
	private int level = 0;

	public static synchronized CommLogger getInstance() {
		if (instance == null) {
			instance = new CommLogger();
		}
		return instance;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void log(String fileName, String message) {
		Log.d(fileName, message);
		if ((level & 1) != 0) {
			String dir = Environment.getExternalStorageDirectory().getPath() + File.separator + FOLDER;
			FileLogWriter.appendLine(dir, fileName, String.valueOf(System.currentTimeMillis()), message);
		}
	}

	public void writeLog(String fileName, String message) {
		log(fileName, message);
	}

	public void writeBytes(String fileName, byte[] data) {
		if ((level & 4) != 0) {
			ExternalFileWriter.writeBytes(fileName, data);
		}
	}

	public void writeSamples(String fileName, short[] samples) {
		if ((level & 2) != 0) {
			ExternalFileWriter.writeBytes(fileName, ByteConverter.toBytes(samples));
		}
	}
}
