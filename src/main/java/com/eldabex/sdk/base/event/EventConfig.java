/*
 * Holds the enum codes put into event maps and the public static settings that drive batch
 * uploading.
 */
package com.eldabex.sdk.base.event;

public class EventConfig {
//	10USER 用户模块
//	11Secure 安全模块
//	12NET 网络模块
//	15APP 应用模块

	public enum LogLevel {
		/**
		 * The strings "1" to "3" are what LOG_LEVEL holds and what uploadLogs compares against
		 * logLevel.
		 */
		EVENT_1("1"), EVENT_2("2"), EVENT_3("3");
		
		private String val;
		
		private LogLevel(String value) {
			this.val=value;
		}
		
		@Override
		public String toString() {
			return val;
		}

		/**
		 * Returns null when no constant has the given string.
		 */
		public static LogLevel getOf(String _value) {
			for (LogLevel level : LogLevel.values()) {
				if (level.val.equals(_value)) {
					return level;
				}
			}
			
			return null;
		}
	}
	/**
	 * 系统日志的模块代码
	 * 
	 */
	public enum LogModule {
		USER("10USER"),NET("12NET"),APP("15APP"),SECURE("11SECURE");
		
		private String val;
		
		LogModule(String value) {
			val = value;
		}
		
		@Override
		public String toString() {
			return val;
		}
		
	}

	/**
	 * 系统日志的事件代码
	 */
	public enum LogCode {
		/**
		 * The first two digits of each code match a LogModule prefix: 10 user, 11 secure, 12 net,
		 * 15 app.
		 */
		LOGIN("100100"),LOGIN_TYPE("100101"),LOGIN_FAIL("100102"),LOGIN_OK("100103"),
		LOGINOUT("100201"),
		SECURE_DECRYPT_ERR("110101"),
		NET_START("120000"),NET_SUCESS("120001"),NET_END("120002"),NET_FAIL("120100"),NET_FORMAT_ERR("120101"),NET_VERSION_ERR("120102"),NET_TIMEOUT("120103"),NET_ERR("120104"),
		APP_DOWNLOAD("150301"),APP_DOWNLOAD_OK("150302"),HTML_DOWNLOAD("150303"),HTML_DOWNLOAD_OK("150304"),APP_START("150401"),APP_BACKGROUD("150402"),APP_ACTIVITY("150403"),APP_QUIT("150404"),APP_EXCEPTION("150405"),
		APP_FIRST_START("151109");
		
		private String val;
		
		LogCode(String value) {
			val = value;
		}
		
		@Override
		public String toString() {
			return val;
		}
	}
	// 默认上传日志的日志等级
	public static String logLevel = LogLevel.EVENT_3.toString();
	// 缓冲队列的最小值，当队列长度小于此值时 不上传日志
	public static int minBatchSize = 200;
	// 缓存队列的最大值，当队列长度大于此值会强制上传队列
	public static int maxBatchSize = 2000;
	// 上传日志的地址
	public static String uploadUrl = "mars/login/BusiLogBatch.do";
}
