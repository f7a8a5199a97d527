/*
 * Wraps an FtpClient with fixed server settings to upload or download one file, or to upload a
 * whole local directory tree. Each operation connects and logs in through connectAndFetch,
 * continues only on result 0, and closes the session afterwards; the log masks the password with
 * asterisks. A directory upload flattens all nested files into one list ordered by
 * FileUtil.sortBySize. It sends each file under remotePath by its bare file name, and retries a
 * failed file once on a new session before giving up on the rest. totalBytes is reset per
 * directory upload, while retryCount keeps growing across calls.
 */
package com.landicorp.fileload;

import app.file.FileUtil;
import app.logging.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * 用于文件上传下载
 *
 */
public class FileLoader {
	/**
	 * One client is shared by every operation of this loader.
	 */
	FtpClient ftpClient = new FtpClient(true);
	/** 目标端IP地址 */
	String host;
	/** 目标端口 */
	int port;
	/** 登录用户名 */
	String user;
	/** 登录密码 */
	String password;
	/** 总共传输的字节数*/
	long totalBytes = 0;
	/** 重试次数*/
	int retryCount = 0;
	/**
	 * 构造函数
	 * @param ip                目标端IP地址
	 * @param port              目标端口
	 * @param user              登录用户名
	 * @param password          登录密码
	 */
	public FileLoader(String ip, int port, String user, String password) {
		this.host = ip;
		this.port = port;
		this.user = user;
		this.password = password;
	}
	
	/**
	 * 构造函数
	 * @param config				FTP连接设置
	 */
	public FileLoader(FtpConfig config) {
		this.host = config.getHost();
		this.port = config.getPort();
		this.user = config.getUser();
		this.password = config.getPassword();
	}
	/**
	 * 上传文件
	 * @param localFilePath				本地待上传文件路径
	 * @param remoteFileName			上传至目标端时的目标文件路径
	 * @param timeout					超时时间
	 */
	public int uploadFile(String localFilePath,String remoteFileName,int timeout){
		int result = 0;
		Logger.log("vellerel_tag_andcomlib_FileLoad", "ip:" + host
				+ " ; port:" + port + " ; user:" + user + " ; password:"
				+ "******" + " ; localFile:" + localFilePath + " ; remoteFile:"
				+ remoteFileName + " ; timeout:" + timeout);
		//上传文件
		result = ftpClient.connectAndFetch(host, port, user, password,timeout);
		// A non-zero connect result is returned as it is, and no session is closed in that case.
		if (result == 0) {
			result = ftpClient.uploadFile(localFilePath,remoteFileName);//TODO 使用FTP上传文件
			ftpClient.closeSession();
		}

		return result;
	}
	
	public int downloadFile(String localFilePath,String remoteFileName,int timeout){
		int result = 0;
		Logger.log("vellerel_tag_andcomlib_FileLoad", "ip:" + host
				+ " ; port:" + port + " ; user:" + user + " ; password:"
				+ "******" + " ; localFile:" + localFilePath + " ; remoteFile:"
				+ remoteFileName + " ; timeout:" + timeout);
		result = ftpClient.connectAndFetch(host, port, user, password,timeout);
		if (result == 0) {
			result = ftpClient.downloadChecked(localFilePath,remoteFileName);////TODO 使用ftp下载文件
			ftpClient.closeSession();
		}

		return result;
	}
	
	/**
	 * 上传整个文件夹
	 * 该函数会将本地 <code>localPath</code> 路径下的文件列表排序，
	 * 并逐一上传至<code>remotePath</code> 。
	 * 在发送某个文件时，如出现错误，会重新连接并重试发送该文件一次
	 * @param localPath             本地待上传文件路径
	 * @param remotePath            上传至目标端时的目标文件路径
	 * @param timeout               超时时间
	 * @return 文件夹上传结果，若成功为0，失败为非零
	 */
	public int uploadDirectory(String localPath, String remotePath, int timeout) {
		// Returned when localPath is not a directory, which includes a path that does not exist.
		final int ERR_TRAN_PATH_NOT_EXISTS = 1;
		final int maxRetryTimes = 1;

		int result = 0;
		totalBytes = 0L;
		Logger.log("vellerel_tag_andcomlib_FileLoad", "localPath:" + localPath + ";remotePath:" + remotePath);
				File localF = new File(localPath);
				if(localF.isDirectory())
				{
						ArrayList<File> files = new ArrayList<File>();
					// Files from all subfolders end up in one flat list before sorting.
					FileUtil.listFilesRecursive(localPath, files);
					File[] fileList = FileUtil.sortBySize(files);
					int fileCount = fileList.length;
					result = ftpClient.connectAndFetch(host, port, user, password,timeout);
					if (result == 0) {
						for (int i = 0; i < fileCount; i ++) {
							/*
							文件如果传送失败，那么会重试最多次数
							 */
							int retryTime = 0;
							while (true) {
								result =  ftpClient.uploadFile
										(fileList[i].getAbsolutePath(), remotePath
												+ fileList[i].getAbsolutePath().substring
												(fileList[i].getAbsolutePath().lastIndexOf("/")));
								Logger.log("vellerel_tag_andcomlib_FileLoad", "uploadFile result:" +
										result);
								
								// With maxRetryTimes at 1, a file gets at most two attempts,
								// because a retry happens only while retryTime is still 0 and the
								// upload failed.
								boolean isReTryAgain =
										retryTime!= maxRetryTimes && result != 0;
								if (!isReTryAgain) {
									break;
								} else {
									// The session is torn down and re-established before the
									// retry; if the reconnect fails, its code becomes the result
									// and the directory upload stops.
									ftpClient.closeSession();
									result = ftpClient.connectAndFetch(host, port, user, password,
											timeout);
									if (result != 0) {
										break;
									}
								}
								retryCount ++;
								retryTime ++;
							}

							/*
							如果重试上传文件依然失败，则退出文件上传
							 */
							if(result != 0){
								// One file that still fails after its retry ends the whole
								// directory upload with that file's error code.
								break;
							}
							totalBytes = totalBytes +  ftpClient.getElapsedTime();
						}
					}
					// Reached after all files succeed, after a failed file, or after a failed
					// first connect; the session is closed in each of these cases.
					ftpClient.closeSession();
						return result;
				}
				else{
					Logger.log("vellerel_tag_andcomlib_FileLoad", "path:" + localPath +
							" isn't a path.or path is not exits");
					return ERR_TRAN_PATH_NOT_EXISTS;
				}
	}
}
