/*
 * Byte and text conversions: nibble-to-ASCII packing and its reverse, hex strings to bytes and
 * back, a SHA-1 digest, and a 12-byte regrouping of three input bytes. The nibble methods write
 * into a caller-supplied array and return 0 on success or 1 on a size mismatch. The other methods
 * return new arrays or strings.
 */
package com.valravex.imateinterface;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexUtil {
    /** 转换成ASCII字符方式 **/
    /** 每个半字节加0x30，如字节： 0x41 0x42 得到： 0x34 0x31 0x34 0x32 **/
    public static int toAsciiNibbles(byte[] src, byte[] obj) {
        if (src.length * 2 != obj.length) 
        { 
            return 1;
        }
         
        for (int i = 0, j = 0; i < src.length; i++) 
        { 
            // Each nibble is added to '0' with no jump to letters, so 0xAB becomes ':' ';' (0x3A
            // 0x3B).
            obj[j++] = (byte)(((src[i] & 0xf0) >> 4) + '0');
            obj[j++] = (byte)((src[i] & 0x0f) + '0');
        }
        return 0;	
    }
    
    /** 从ASCII方式转换回来(值减0X30) **/
    public static int fromAsciiNibbles(byte[] src, byte[] obj) {
        if (src.length != obj.length * 2) 
        { 
            return 1;
        }
         
        for (int i = 0, j = 0; i < src.length; i+=2) 
        { 
            // Only the low four bits of each input byte count, so ':' maps back to 0xA and the
            // output of toAsciiNibbles round-trips. If src is not exactly twice obj's length,
            // nothing is written and 1 is returned.
            obj[j++] = (byte)( ((src[i]&0x0f)<<4) | (src[i+1]&0x0f));
        }
        return 0;	
    }
    
    public static byte[] sha1(byte[] src) throws NoSuchAlgorithmException  
    {  
         MessageDigest Hash = null;
         byte[] dst = null;
         Hash = MessageDigest.getInstance("SHA-1");
         dst = Hash.digest(src);
        return dst;
    }
    
    public static byte[] toWordBytes(byte[] src) {
    	// Reads only src[0], src[2] and src[4], so src needs at least five bytes. Each of these
    	// gives four output bytes from its sign-extended value: 0x41 yields 00 00 00 41, and 0x80
    	// yields FF FF FF 80.
    	byte[] digest = new byte[12];
    	
    	digest[0] = (byte)(src[0] >> 24);		
    	digest[1] = (byte)((src[0] >> 16 ) >> 8);	
    	digest[2] = (byte)((src[0] >> 16 ) & 0xff);
    	digest[3] = (byte)(src[0] & 0xff);
    	digest[4] = (byte)(src[2] >> 24);		
    	digest[5] = (byte)((src[2] >> 16 ) >> 8);
    	digest[6] = (byte)((src[2] >> 16) & 0xff);
    	digest[7] = (byte)(src[2] & 0xff);
    	digest[8] = (byte)(src[4] >> 24);		
    	digest[9] = (byte)((src[4] >> 16 ) >> 8);
    	digest[10] =(byte)((src[4] >> 16) & 0xff);
    	digest[11] =(byte)(src[4] & 0xff);
        return digest;
    }
    
    /**
	 * 将字节数组转换为16进制字串
	 * @param byteArray 待转换字节数组
	 * @return 包含16进制字串
	 */
    public static String bytesToHex(final byte[] byteArray) {   
        String result="";   
        //迭代字节数组   
        for (int i=0; i<byteArray.length; i++) {   
            //将每个字节与0xFF进行与运算，然后借助于Integer转化为16进制   
            String hexString=Integer.toHexString(byteArray[i]&0xFF);   
            //每个字节包含2个十六进制数字   
            if (hexString.length()==1) {    //只有1位时，补充一个0     
            	hexString='0'+hexString;   
            }   
            result+=hexString.toUpperCase(); 

        }   
        return result;   
    }  
    /**
     * 将16进制字符串转换为字节数组
     * @param hexString 包含16进制字符串
     * @return 字节数组
     */
    public static byte[] hexToBytes(final String hexString)
    {
        // An odd-length string drops its last character, so "ABC" gives the single byte 0xAB.
        byte[] result = new byte[hexString.length()/2];
        byte[] tempBuffer = hexString.getBytes();

        for (int loop=0; loop<result.length; loop++) {
            result[loop] = combineNibbles( tempBuffer[ 2*loop ],  tempBuffer[ 2*loop+1 ]);
        }
        
        return result;
    }
    
    /**
	 * 将高低半个字节合成一个字节 
	 * @param high 0xHL中的H
	 * @param low  0xHL中的L
	 * @return 合成后的字节
	 */
    public static byte combineNibbles(byte high, byte low) {
    	byte rst = 0;
    	String hexString = null;
    	
    	// Byte.decode parses each single character as a hex digit and throws NumberFormatException
    	// for anything else. For example, 'A' then '5' gives 0xA0 ^ 0x05 = 0xA5.
    	hexString = "0x"+new String(new byte[]{high});
    	rst = (byte) (Byte.decode(hexString).byteValue() << 4);
    	hexString = "0x"+new String(new byte[]{low});
    	rst ^= Byte.decode(hexString).byteValue();
    	
    	return rst;
    }
}
