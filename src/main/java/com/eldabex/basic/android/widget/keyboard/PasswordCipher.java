/*
 * Keeps password text as nested ciphertext under one static key: each layer encrypts the previous
 * layer's hex plus one new character. decrypt strips the outermost layer, and decryptReversed
 * unwinds all layers to rebuild the text.
 */
package com.eldabex.basic.android.widget.keyboard;

import java.security.Key;
import java.security.SecureRandom;

import com.eldabex.basic.crypto.SymmetricCipher;
import com.eldabex.basic.util.HexCodec;

public class PasswordCipher {

	private static Key key;

	static {
		initKey();
	}

	/**
	 * 加密输入的密码，并组装密码
	 */
	public static StringBuffer encryptAppend(StringBuffer sb, String ch) {
		// Changes the caller's buffer before encrypting; returns null if encryption throws.
		sb.append(ch);
		// 加密
		try {
			byte[] encryptedData = SymmetricCipher.encrypt(sb.toString().getBytes(),
					key);
			return new StringBuffer(HexCodec.encode(encryptedData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解密最外层，去掉最后一个字符，返回上一层密文
	 */
	public static StringBuffer decrypt(StringBuffer sb) {
		StringBuffer source = new StringBuffer();
		// 解密
		try {
			byte[] ubase64data = HexCodec.decode(sb.toString());
			
			byte[] old = SymmetricCipher.decrypt(ubase64data, key);
			String ol = new String(old);
			return source.append(ol.substring(0, ol.length() - 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 顺序解密加密后的密码
	 */
	public static StringBuffer decryptReversed(String pwd) {
		StringBuffer source = new StringBuffer();
		// 解密
		try {
			byte[] ubase64data = HexCodec.decode(pwd);

			byte[] old = SymmetricCipher.decrypt(ubase64data, key);
			String ol = new String(old);
			// 每层解密后取出最后一个字符，其余部分为上一层密文
			while (ol.length() != 0  ) {
				if(ol.length() == 1){
					source.append(ol);
					break;
				}
				source.append(ol.substring(ol.length()-1,ol.length()));
				pwd = ol.substring(0, ol.length() - 1);
				ubase64data = HexCodec.decode(pwd);
				old =  SymmetricCipher.decrypt(ubase64data, key);
				ol = new String(old);
			}
			return source.reverse();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return source.reverse();
	}

	private static void initKey() {
		// 获取key
		if(SymmetricCipher.keyString.length() != 16){
			byte[] keyBytes = new byte[16];
			new SecureRandom().nextBytes(keyBytes);
			key = SymmetricCipher.generateKey(keyBytes);
		}else{
			key = SymmetricCipher.generateKey(SymmetricCipher.keyString.getBytes());
		}
	}
}
