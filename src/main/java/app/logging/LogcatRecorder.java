/*
 * Runs the Android logcat command on a background thread and keeps it writing one buffer to a
 * dated file in the test log directory. start spawns a thread that first kills logcat processes
 * listed by ps, except lines naming shell or root. The thread then loops every 50 ms, restarting
 * logcat whenever the file name changes, the file is gone, or the process has exited. stopLogcat
 * sets the stopped flag and destroys the current process, which ends the loop. The stopped flag
 * and the current Process are shared between the loop thread and callers.
 */
package app.logging;

import app.file.FileUtil;
import util.thread.ThreadUtil;
import com.landicorp.system.DateUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LogcatRecorder {
	private String logBuffer = "main";
	/**
	 * Starts true so that startLogcat's guard lets the first start through; the loop runs while
	 * this is false.
	 */
	volatile boolean stopped = true;
	FileUtil fileHelper = new FileUtil();
	String currentFileName;
	private String logDir = TestLogger.logDirectory;
	Process logcatProcess = null;
	int restartCount = 0;
	// 多次尝试仍杀不掉的logcat进程号，之后跳过
	List<String> unkillablePids = new ArrayList<String>();

	private void setLogcatProcess(final Process inLogcatProcess) {
		synchronized (this) {
			synchronized (this) {
				this.logcatProcess = inLogcatProcess;
			}
		}
	}
	/**
	 * Recomputes the file name and makes sure the directory exists before each exec, so a
	 * restarted logcat writes to the current file. Returns null if the directory cannot be made or
	 * exec throws.
	 */
	private Process startLogcatProcess() {
		Logger.log("acme_tag_andcomlib_Logcat",
				"-------------excuseLogcatCmd start------------------------");
		Process logcatProcess = null;
		try {

			currentFileName = buildLogFileName();
			boolean init = initLogDir();
			if (!init) {
				Logger.log("acme_tag_andcomlib_Logcat",
						"===> excuseLogcatCmd initEnv error");
				return null;
			}
			// 命令:logcat -b <缓冲区> -v time -f <日志文件>
			String cmd = "logcat -b " + logBuffer + " -v time -f " + currentFileName ;
			Logger.log("acme_tag_andcomlib_Logcat", "logcat cmd:" + cmd);
			logcatProcess = Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// This pause holds up the calling loop, so the loop does not check the new file until the
		// process has run for a second.
		ThreadUtil.sleep(1000);
		Logger.log("acme_tag_andcomlib_Logcat",
				"===========excuseLogcatCmd end=============================");
		return logcatProcess;

	}

	private Process getLogcatProcess() {
		synchronized (this) {		
			synchronized (this) {
				return this.logcatProcess;
			}
		}
	}

	/**
	 * Example: buffer "radio" gives logDir/<DateUtil.getDateString()>_radio_logcat.txt, and "main"
	 * gives logDir/<date string>_logcat.txt. When the date string changes, so does the name, and
	 * the loop switches files.
	 */
	private String buildLogFileName() {
		String logBufferStr = "";
		if (logBuffer.equals("radio"))
			logBufferStr = "_radio";

		if (logBuffer.equals("events"))
			logBufferStr = "_event";
		String dirStr = logDir;
		String postStr = logBufferStr + "_logcat.txt";
		// A separator is appended only when logDir does not already end with one.
		if (!dirStr.endsWith(File.separator)) {
			dirStr += File.separator;
		}

			return dirStr + DateUtil.getDateString() + postStr;
	}

	private boolean initLogDir() {
		Logger.log("acme_tag_andcomlib_Logcat", "initEnv:" + logDir);
		boolean dirCreated = fileHelper.makeDirs(logDir);
		return dirCreated;
	}

	private synchronized boolean isStopped() {
		return stopped;
	}

	/**
	 * Pids already in unkillablePids are skipped, so each start does not retry a process that
	 * survived five kill attempts.
	 */
	private void killExistingLogcat() {
		List<String> processPids = findProcessPids("logcat");

		for (String processId : processPids) {
			if (unkillablePids.contains(processId))
				continue;

			// Each pid is parsed as an int. A non-numeric slice from ps is skipped.
			int pid;
			try {
				pid = Integer.parseInt(processId);
			} catch (NumberFormatException e) {
				continue;
			}
			killProcessById(pid);
		}
	}

	private void startLoopThread() {
		Runnable loopTask = new LogLoopTask();
		Thread loopThread = new Thread(loopTask);
		loopThread.start();
	}

	/**
	 * Returns false without doing anything if a run is active. Otherwise it blocks inside
	 * runLogLoop until stopLogcat is called, so it must run on its own thread, as start arranges.
	 */
	private boolean startLogcat() {
		if (!this.isStopped()) {
			Logger.log("acme_tag_andcomlib_Logcat",
					"a app have start logcat.please stop it first");
			return false;
		}
		killExistingLogcat();

		if (!initLogDir()) {
			Logger.log("acme_tag_andcomlib_Logcat", "init file env error");
			return false;
		}
		// stopped is cleared before the loop so its first check passes. currentFileName is set
		// here so the first pass sees no name change.
		this.setStopped(false);
		currentFileName = buildLogFileName();
		Logger.log("acme_tag_andcomlib_Logcat", "start logcat " + this.logBuffer
				+ ":" + currentFileName);
		runLogLoop();
		return true;
	}

	/**
	 * On the first pass lastProcess is null, so either the missing-file branch or the null branch
	 * launches logcat. After that, the process is checked every 50 ms.
	 */
	private void runLogLoop() {
		boolean isDateChange = false;
		Process lastProcess = null;
		while (!this.isStopped()) {
			String buildFileName = this.buildLogFileName();
			String currentFileName = this.currentFileName;
			if (!currentFileName.equals(buildFileName)) {
				Logger.log("acme_tag_andcomlib_Logcat",
						"====> lastFileName != currentFileName");
				this.currentFileName = buildFileName;
				isDateChange = true;
			}
			// A new process is also started when the file was deleted externally (logcat does not
			// recreate it) or when the running logcat has exited.
			if (isDateChange || !fileHelper.fileExists(this.currentFileName)
					|| (lastProcess != null && hasExited(lastProcess))) {
				if (isDateChange) {
					Logger.log("acme_tag_andcomlib_Logcat",
							"++++++++++++date change++++++++++++++++++++++++++");
				} else {
					Logger.log("acme_tag_andcomlib_Logcat",
							"++++++++++++file no exits++++++++++++++++++++++++++");
				}
				// The old process is destroyed before the replacement starts, so only the new
				// process keeps writing.
				this.destroyProcess(this.getLogcatProcess());
				Process lastCmdPro = startLogcatProcess();
				this.setLogcatProcess(lastCmdPro);

				lastProcess = lastCmdPro;
				isDateChange = false;
			}
			// Reached when startLogcatProcess returned null. It retries at once, skipping the 50
			// ms sleep.
			if (lastProcess == null) {
				Logger.log("acme_tag_andcomlib_Logcat",
						"#######logcat process == null##################");
				Process lastCmdPro = startLogcatProcess();
				this.setLogcatProcess(lastCmdPro);
				lastProcess = lastCmdPro;
				continue;
			}
			ThreadUtil.sleep(50);
		}
	}

	public void stopLogcat() {
		// Setting stopped ends the loop at its next check. It is set before the process is
		// destroyed, so the loop does not restart it.
		this.stopped = true;
		this.destroyProcess(this.getLogcatProcess());
		Logger.log("acme_tag_andcomlib_Logcat", "stop logcat " + logBuffer);
	}

	/**
	 * exitValue throws IllegalThreadStateException while the process is still running, so catching
	 * it means the process has not exited.
	 */
	private boolean hasExited(final Process process) {
		try {
			process.exitValue();
			return true;
		} catch (IllegalThreadStateException e) {
			return false;
		}
	}

	public String getLogBuffer() {
		return logBuffer;
	}

	/**
	 * A change that alters the file suffix, for example main to radio, makes the running loop see
	 * a new name and restart logcat on the new buffer. Changing main to another buffer with no
	 * suffix keeps the same name and triggers no restart.
	 */
	public void setLogBuffer(String logBuffer) {
		this.logBuffer = logBuffer;
	}

	private synchronized void destroyProcess(final Process process) {
		if (process == null) {
			return;
		}
		Logger.log("acme_tag_andcomlib_Logcat", "destory logcat process");
		process.destroy();
	}

	/**
	 * Runs ps and keeps lines containing flag, skipping those that mention shell or root. Any
	 * exception, including a matching line shorter than 16 bytes, ends the scan and returns the
	 * pids gathered so far.
	 */
	private List<String> findProcessPids(final String flag) {
		List<String> pids = new ArrayList<String>();
		try {
			Process exec = Runtime.getRuntime().exec("ps");// 显示进程信息的命令
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(exec.getInputStream()));
			pids.clear();
			while (true) {
				String lineStr = bufferedReader.readLine();
				if (lineStr == null) {
					break;
				}

				if (lineStr.contains(flag)) {
					Logger.log("acme_tag_andcomlib_Logcat", "PS:" + lineStr);
					if (lineStr.contains("shell") || lineStr.contains("root")) {
						continue;
					}
					// 取ps输出行第10字节起的6个字节作为进程号
					byte[] b = new byte[6];
					System.arraycopy(lineStr.getBytes(), 10, b, 0, 6);
					pids.add(new String(b).trim());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pids;
	}

	/**
	 * Calls killProcess up to five times, rescanning ps after each attempt, and stops when a scan
	 * leaves isDead true. A pid still judged alive after five attempts is added to unkillablePids.
	 */
	private void killProcessById(final int inPid) {
		boolean isDead = true;
		for (int i = 0; i < 5; i++) {
			Logger.log("acme_tag_andcomlib_Logcat", "====> logcat pid:"
					+ inPid);
			android.os.Process.killProcess(inPid);// 杀死一个进程
			List<String> pids = findProcessPids("logcat");
			for (String pid : pids) {
				if (pid.equals(String.valueOf(inPid))) {
					isDead = false;
					break;
				} else {
					isDead = true;
				}
			}
			if (isDead) {
				break;
			}
		}
		if (!isDead) {
			this.unkillablePids.add(inPid + "");
		}
	}

	private synchronized void setStopped(final boolean state) {
		stopped = state;
	}

	class LogLoopTask implements Runnable {
		@Override
		public void run() {
			startLogcat();
		}
	}
	/**
	 * Returns at once; the logging runs on a new thread.
	 */
	public void start(){
		this.startLoopThread();
	}
}
