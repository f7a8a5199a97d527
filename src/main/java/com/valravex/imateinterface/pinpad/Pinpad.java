package com.valravex.imateinterface.pinpad;

/**
 * Common contract for all pinpad back ends; implementations signal errors by throwing, several
 * through SneakyThrows.
 */
public interface Pinpad {
	
	abstract byte[] getSerialNumber() throws Exception;
	// 初始化，打开连接
	abstract void connect();

	// 取消当前操作
	abstract void cancel();
    
	// 下载主密钥
	// keyType 密钥类型： 1-国际DES算法 2-国密SM4算法
	// masterKeyIndex 主密钥编号
	// key 待下载的主密钥
	// keyLen 待下载的密钥长度
	abstract void downloadMasterKey(int keyType, int masterKeyIndex, byte[] key, int keyLen) throws Exception;

	// 下载工作密钥
	// keyType 密钥类型： 1-国际DES算法 2-国密SM4算法
	// masterKeyIndex 主密钥编号
	// workkeyIndex 工作密钥编号
	// key 待下载的工作密钥
	// keyLen 待下载的密钥长度
	abstract void downloadWorkingKey(int keyType, int masterKeyIndex, int workkeyIndex, byte[] key, int keyLen);
	
	/**
	 * Returns the encrypted PIN block; a null cardNo means no account number is mixed in.
	 */
	abstract byte[] getPinBlock(int keyType,   // 1 - Inernation; 2 - Domestic (国密)
						  boolean type,
						  int minLen,    // The least length of password
						  int maxLen,    // The most length of password
						  String cardNo, // Card No
						  int workingKeyIndex, // working key index
						  int timeoutSeconds) throws Exception; // timeout in seconds
}
