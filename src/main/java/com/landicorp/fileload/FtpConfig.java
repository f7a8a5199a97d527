package com.landicorp.fileload;

/**
 * FTP连接设置类
 *
 */
public class FtpConfig {
	/** 目标端IP地址 */
	private String host;
	/** 目标端口 */
	private int port;
	/** 登录用户名 */
	private String user;
	/** 登录密码 */
	private String password;
	/**
	 * 构造函数
	 * @param ip                目标端IP地址
	 * @param port              目标端口
	 * @param user              登录用户名
	 * @param password          登录密码
	 */
	public FtpConfig(String ip, int port, String user, String password) {
		// Plain holder; values are stored as given, with no checks.
		super();
		this.host = ip;
		this.password = password;
		this.user = user;
		this.port = port;
	}
	public String getHost() {
		return host;
	}
	
	public String getPassword() {
		return password;
	}
	public int getPort() {
		return port;
	}
	public String getUser() {
		return user;
	}
}
