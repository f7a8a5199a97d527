/*
 * Wraps the Apache Commons FTP client so that results come back as integer status codes: 0 for
 * success, 2 or 3 for a refused or timed-out connection, and 4 to 7 for transfer, file and
 * directory failures. A session starts with connectAndAuthenticate, which sets the time zone,
 * encoding, passive mode, buffer and timeouts before connecting. connectAndFetch adds a progress
 * listener and then calls fetchFile. Uploads go through ensureRemoteDirectory, which creates any
 * missing folders, and then transferStream, with startTime and endTime recorded around the store
 * for getElapsedTime. Failures put their message into lastError, and closeSession logs out before
 * it drops the connection.
 */
package com.landicorp.fileload;

import android.os.Environment;

import app.file.FileUtil;
import app.logging.Logger;
import device.sdcard.SdCardPath;
import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.TimeZone;

public class FtpClient extends FTPClient {
	private static String baseDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "TestApp/";
	String lastError;
	String clientId ;
	long startTime;
	long endTime;
	public FtpClient(boolean loggingEnabled) {
		clientId = new SdCardPath().getSdCardPath();
		enableLogging(loggingEnabled);
	}

	/**
	 * Logs the message and keeps it in lastError; the object lock serialises updates coming from
	 * different threads.
	 */
	private synchronized void setLastError(final String sErr) {
		String s = "setLastErr:" + sErr;
		Logger.log("vellerel_tag_andcomlib_FtpUtils", s);

		lastError = sErr;
	}

	private static CopyStreamListener createTransport() {
		return new ProgressListener();
	}



	/**
	 * Drops the socket without logging out; if disconnect throws, it records the error and returns
	 * false.
	 */
	public boolean closeConnection() {
		try {
			disconnect();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			setLastError(e.getMessage());
			String s = "关闭FTP服务器的连接异常！";
			Logger.log("vellerel_tag_andcomlib_FtpUtils", s);
			return false;
		}
	}

	/**
	 * Logs out only while connected, so it returns false for a closed client as well as for a
	 * refused or failed logout.
	 */
	public boolean quitServer() {
		boolean isQuit = false;
		if (isConnected()) {
			try {
				isQuit = logout();
				if (isQuit) {
					String s = "成功退出服务器";
					Logger.log("vellerel_tag_andcomlib_FtpUtils", s);
				}
			} catch (IOException e) {
				e.printStackTrace();
				setLastError(e.getMessage());
				String s = "退出FTP服务器异常！";
				Logger.log("vellerel_tag_andcomlib_FtpUtils", s);
			}
		}
		return isQuit;

	}

	/**
	 * Logout has to come before disconnect because it needs the open control connection; the
	 * result is true only when both steps succeed.
	 */
	public boolean closeSession() {
		boolean isQuit = quitServer();// 先退出
		if (!closeConnection()) {// 再关闭client
			isQuit = false;
		}
		return isQuit;
	}

	/**
	 * Gives the milliseconds of the last upload transfer; both fields start at zero, so it returns
	 * 0 before any upload.
	 */
	public long getElapsedTime() {
		return endTime - startTime;
	}

	/**
	 * Each true call adds another listener, so repeated calls repeat the command echo on standard
	 * output; the true flag asks the listener to hide the login password.
	 */
	public void enableLogging(boolean ifLog) {
		if (ifLog) {

			addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));
		}

	}

	/**
	 * Copies the remote file to the local path in binary mode, 1024 bytes at a time. Returns 7
	 * when the server gives no data stream and 4 when reading or writing throws; the finally block
	 * closes both streams in every case.
	 */
	public int downloadFile(String strFlData, String localFlDir) {

		InputStream fis = null;
		FileOutputStream fos = null;

		try {
			int buffersize = 1024;
			setBufferSize(buffersize);

			// Set binary mode.
			setFileType(FTP.BINARY_FILE_TYPE);

			fis = retrieveFileStream(
					strFlData );

			if (fis == null) {
				return 7;
			}

			fos = new FileOutputStream(localFlDir);

			int len = 0;
			byte[] buf = new byte[1024];
			while ((len = fis.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A copy that the network broke off is a failed fetch.
			return 4;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return 0;
	}

	/**
	 * Passes its two arguments to login as user name and password and returns the login result; if
	 * the login is refused, it disconnects.
	 */
	public boolean fetchFile(String ftpFilePath, String localFlNm) {

		boolean bChangeDir = false;
		try {

			bChangeDir = login(ftpFilePath, localFlNm);
			if (!bChangeDir) {
				disconnect();
			}

			// Set binary mode.
			setFileType(FTP.BINARY_FILE_TYPE);

			// The configuration is built here but not applied to the client.
			FTPClientConfig encoding = new FTPClientConfig("WINDOWS");
			encoding.setServerLanguageCode("zh");


		} catch (IOException e) {
			e.printStackTrace();
			setLastError(e.getMessage());
		}


		return bChangeDir;
	}
	/**
	 * Creates the local file first through FileUtil and returns 5 if that fails; otherwise it
	 * returns downloadFile's code.
	 */
	public int downloadChecked(String localFlDir, String remoteFileName) {
		int nRet = 0;
		FileUtil util = new FileUtil();
		String msg = "localFile:" + localFlDir + " ; remoteFile:"+remoteFileName;
		Logger.log("vellerel_tag_andcomlib_FtpUtils", msg);
		util = new FileUtil();
		boolean bCreate = util.createFile(localFlDir);

		if (bCreate) {
			nRet = downloadFile(remoteFileName,localFlDir);
		} else {
			// if fail to create this file.
			return 5;
		}


		return nRet;
	}



	/**
	 * Returns 5 when the remote folders can't be made, 7 when the local file can't be opened, 6
	 * when the server rejects the store and 0 on success; only the transfer itself is timed.
	 */
	public int uploadFile(String localFile, String remoteFileName) {
		int nRet = 0;

		String msg = "localFile:" + localFile + " ; remoteFile:"+remoteFileName;
		Logger.log("vellerel_tag_andcomlib_FtpUtils", msg);
		boolean isExist = ensureRemoteDirectory(remoteFileName);
		if(isExist) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(localFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				setLastError(e.getMessage());
				return 7;
			}
			try {
				startTime = System.currentTimeMillis();
				boolean bRet = transferStream(remoteFileName, in);
				endTime = System.currentTimeMillis();
				nRet = bRet ? 0 : 6;

			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			nRet=5;
		}
		// here, nRet is the final return value.
		return nRet;
	}

	/**
	 * Any exception from storeFile counts as a failure, and the input stream is closed here
	 * whatever the outcome.
	 */
	private boolean transferStream(String filePath, InputStream flInputStream) {
		boolean bRet = false;
		try {
			bRet = storeFile(filePath, flInputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			flInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bRet;
	}

	/**
	 * Leaves the client in remoteDir afterwards, which changes how later relative paths resolve;
	 * returns null if the directory can't be entered or if listing throws.
	 */
	public FTPFile[] listRemoteFiles(String remoteDir) {
		try {
			Logger.log("vellerel_tag_andcomlib_FtpUtils", "changeWorkingDirectory:"+remoteDir);
			boolean bb = changeWorkingDirectory(remoteDir);
			Logger.log("vellerel_tag_andcomlib_FtpUtils", "changeWorkingDirectory "+remoteDir+" :"+bb);
			if(!bb)return null;
			Logger.log("vellerel_tag_andcomlib_FtpUtils", "getFtpFiles pathName:"+remoteDir);
			FTPFile[] files = null;

			files = listFiles();

			Logger.log("vellerel_tag_andcomlib_FtpUtils", "getFtpFiles end");
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					FTPFile temp = files[i];

					Logger.log("vellerel_tag_andcomlib_FtpUtils", temp.getName());
				}
			}
			return files;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A path without a slash needs no folders and returns true at once. Otherwise the part up to
	 * the last slash is entered, and if that fails each segment is entered or created in turn. For
	 * a/b/c.txt the directory is a/b/, so segment a (0..1) and then segment b (2..3) are handled,
	 * after which the next search finds no slash and the loop ends. Returns false if a folder
	 * can't be created or a command throws.
	 */
	public boolean ensureRemoteDirectory(String fullPath) {
		if(fullPath.contains("/")){
			String remoteFileName = fullPath.substring(fullPath.lastIndexOf("/") + 1);
			Logger.log("vellerel_tag_andcomlib_FtpUtils", "remoteFileName:"+remoteFileName);
			String directory = fullPath.substring(0, fullPath.lastIndexOf("/") + 1);
			Logger.log("vellerel_tag_andcomlib_FtpUtils", "directory:"+directory);
			try {
				// The working directory is restored afterwards, so the file is then stored at
				// fullPath as given, relative or absolute.
				String workingDirectory = printWorkingDirectory();
				if (!directory.equalsIgnoreCase("/") && !changeWorkingDirectory(directory)) {// 如果远程目录不存在，则递归创建远程服务器目录
					int start = 0;
					int end = 0;
					if (directory.startsWith("/")) {
						start = 1;
						// An absolute path is walked from the root.
						changeWorkingDirectory("/");
					}
					end = directory.indexOf("/", start);
					while (true) {
						String subDirectory = fullPath.substring(start,
								end);
						Logger.log("vellerel_tag_andcomlib_FtpUtils", "changeWorkingDirectory:"+subDirectory);
						if (!changeWorkingDirectory(subDirectory)) {
							if (!makeDirectory(subDirectory)) {// 不存在则创建远程目录
								String log = "创建目录失败";
								Logger.log("vellerel_tag_andcomlib_FtpUtils", log);
								return false;
							}
							changeWorkingDirectory(subDirectory);
						}
						start = end + 1;
						end = directory.indexOf("/", start);
						// 检查所有目录是否创建完毕
						if (end <= start) {
							break;
						}
					}
				}
				changeWorkingDirectory(workingDirectory);
			} catch (IOException e) {
				e.printStackTrace();
				setLastError(e.getMessage());
				return false;
			}
		}
		return true;
	}

	/**
	 * The first argument is used as the buffer size and the second as the data timeout in
	 * milliseconds; passive mode has the server open the data port.
	 */
	private void configure(int mFileType, int TimeOut) {
		setControlEncoding("utf-8");
		enterLocalPassiveMode();

		setBufferSize(mFileType);
		setDataTimeout(TimeOut);
	}

	/**
	 * Takes the device's default time zone as the server's and then connects. A negative greeting
	 * reply disconnects and returns 2; an IOException returns 3 only when its message is exactly
	 * Connection timed out, and 2 otherwise.
	 */
	public int connectAndAuthenticate(String ip, int port,
			int iTmOut) {

		int buffersize = 4096;
		FTPClientConfig cf = new FTPClientConfig();
		TimeZone tm = TimeZone.getDefault();
		cf.setServerTimeZoneId(tm.getID());
		configure(cf);
		setConnectTimeout(iTmOut);
		// 900000 ms sets a data timeout of 15 minutes.
		configure(buffersize, 900000);

		try {
			connect(ip, port);

			final int resultCode = getReplyCode();
			final boolean loginResult = FTPReply
					.isPositiveCompletion(resultCode);
			if (!loginResult) {
				disconnect();
				String s = "登录FTP服务失败！";
				Logger.log("vellerel_tag_andcomlib_FtpUtils", s);
				return 2;
			}
			return 0;
		} catch (IOException e) {
			setLastError(e.getMessage());
			e.printStackTrace();
			if("Connection timed out".equals(e.getMessage())){
				return 3;
			}else{
				return 2;
			}
		}
	}

	/**
	 * The listener is installed before connecting so that later transfers report progress; a
	 * nonzero connect code is returned unchanged, and a failed fetchFile gives 4.
	 */
	public int connectAndFetch(String ip, int port, String remoteFileName,
			String localFileName,  int iTmOut) {

		CopyStreamListener listener = createTransport();
		setCopyStreamListener(listener);

		int rt = connectAndAuthenticate(ip, port, iTmOut);
		if (rt == 0)
		{
			boolean retGetFileRuslt = fetchFile(remoteFileName,	localFileName);
			rt = retGetFileRuslt ? 0 : 4;
		}
		return rt;
	}

}
