/*
 * Collects device bytes in one static 3072-byte buffer shared by all callers and extracts framed
 * packets from it. feed appends each chunk, extractPacket finds one complete checksummed frame and
 * copies out its payload, and reset empties the buffer. Buffer state is read and written only
 * under the class lock, so feeding and extraction may run on different threads.
 */
package com.valravex.imateinterface;

class FrameBuffer
{
    private static boolean enabled = false;
    private static byte[] buffer = new byte[3072];
    private static int length = 0;
    private static int writePos = 0; 	//在buff中的写位置
    private static boolean busy = false;
    
    public static boolean isEnabled() {
		synchronized(FrameBuffer.class) {
			return enabled;
		}		
    }
    
    public static boolean isBusy() {
		synchronized(FrameBuffer.class) {
			return busy;
		}
	}
    
    public static void reset() {
    	synchronized(FrameBuffer.class) {
    		FrameBuffer.length = 0;
    		FrameBuffer.writePos = 0;
    	}
    }
    
    public static void setEnabled(boolean value) {
    	synchronized(FrameBuffer.class) {
    		FrameBuffer.enabled = value;
    	}
	}
    
    /**
     * 从数据缓冲缓冲区中提取一个可用的数据帧
     * @param packet 用于保存数据帧的缓冲
     * @return 数据帧长度，没有完整有效的数据帧时为0
     */
    public static int extractPacket(byte[] packet) {
    	synchronized(FrameBuffer.class) {

        	int extractLen = 0;
        	int i = 0;			//遍历buffer数据,查数据帧头
        	int packetLen = 0;	//数据包的长度
        	int checksum = 0;

        	// Only the first 0x02 is examined. If its frame is not yet complete, 0 is returned, so
        	// the caller can feed more bytes and retry.
        	for (i = 0; i < FrameBuffer.length; i++ )
        	{
        		if (FrameBuffer.buffer[i] == (byte)0x02) {//找帧头0X02
        			if (i + 1 >= FrameBuffer.length) {
        				break;
        			}
        			// A 0x00 after the head marks the long form, 02 00 MSB LSB payload 03 LRC,
        			// which takes packetLen + 6 bytes. Otherwise that byte is the length itself,
        			// 02 LEN payload 03 LRC, which takes packetLen + 4 bytes.
        			if (buffer[i + 1] == 0x0)
        			{
        				if (i + 3 >= FrameBuffer.length) {
        					break;
        				}
        				int msb = buffer[i + 2]&0xff;
        				int lsb = buffer[i + 3]&0xff;
        				packetLen = msb*256+lsb;
        				if ((packetLen + 6 + i) > FrameBuffer.length) {
        					break;
        				}
        				i += 4;
        			} else {
        				packetLen = FrameBuffer.buffer[i + 1]&0xff;
        				if ((packetLen + 4 + i) > FrameBuffer.length) {
        					break;
        				}
        				i += 2;
        			}

        			//LRC校验
        			if (FrameBuffer.buffer[i + packetLen] == (byte)0x03)//找到帧尾
        			{
        				checksum = 0;
        				// The XOR runs over the payload, the 0x03 tail and the LRC byte, so it is
        				// zero only when LRC equals the payload XOR 0x03. For payload 10 20, for
        				// example, the frame is 02 02 10 20 03 33.
        				for (int j = 0; j < (packetLen + 2); j++) {
        					checksum ^= FrameBuffer.buffer[i+j];
        				}

        				if ((checksum == 0)) {	
        					// packet must hold at least packetLen bytes, or be null to get only
        					// the length. Nothing is removed from the buffer, so the same frame is
        					// found again until reset.
        					if (null != packet) {
        						for (int k = 0; k < packetLen; ++k) {
        							packet[k] = FrameBuffer.buffer[i + k];
        						}
				            }	  
				            System.out.println("the package length = "+packetLen);
        					extractLen = packetLen;       
                            break;			
				        } else {         
				        	extractLen = 0;  
				        	break;
				        }  
        			}
        			break;
        		}
        	}
            return extractLen;
    	}
    }
    
    public static void feed(byte[] bytes, int length) {
    	if (length == 0) {
    		return;
    	}
    	
        //单字节控制码转发给消息处理器
    	if (length == 1 && DeviceConnection.handler != null) {
    		// A single byte forwarded to the handler is also appended to the buffer below.
    		if(bytes[0] == (byte)0x08 || bytes[0] == (byte)0x0d || bytes[0] == (byte)0x2a) {
    			DeviceConnection.handler.sendEmptyMessage(bytes[0]);
    		}
    	}
    	//添加数据到缓冲区,存入缓冲区便于处理
    	synchronized(FrameBuffer.class) {
            // A chunk that would overrun the buffer is dropped whole rather than cut.
            if (length < 0 || length > bytes.length
            		|| FrameBuffer.writePos + length > FrameBuffer.buffer.length) {
            	return;
            }
            for (int j = 0; j < length; j++) {
            	FrameBuffer.buffer[FrameBuffer.writePos + j] = bytes[j];
            }
    		FrameBuffer.length += length;
    		
            FrameBuffer.writePos += length;
    	}
    }
}
