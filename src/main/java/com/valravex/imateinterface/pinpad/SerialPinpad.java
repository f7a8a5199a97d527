/*
 * Talks to a pinpad behind the iMate DeviceConnection using ESC-prefixed ASCII commands wrapped in
 * iMate frames. exchangeCommand sends a frame with opcode 0x03 carrying the command, then polls
 * with opcode 0x04 until a one-byte acknowledgement or a complete STX-framed reply arrives, and
 * unpacks that reply from nibble characters into bytes. connect sends the 0x01 timing command,
 * downloadWorkingKey loads an 8-byte key, and getPinBlock selects the working key, sends the card
 * number and returns the first 8 decoded bytes. Serial number and master-key download are refused.
 */
package com.valravex.imateinterface.pinpad;

import com.valravex.imateinterface.DeviceConnection;

import lombok.SneakyThrows;

public class SerialPinpad implements Pinpad {
	private volatile boolean cancelled = false;
	/**
	 * Sent by connect as a 16-bit value: 1200 becomes bytes 0x04 and 0xB0.
	 */
	private long timeoutMillis = 1200;

	public SerialPinpad() {
	}

	private void checkDevice() throws Exception {
		if(DeviceConnection.getInstance().isBusy()){
			throw new Exception("设备忙");
		}
		if(!DeviceConnection.getInstance().isConnected()){
			throw new Exception("设备没有连接");
		}
		if(DeviceConnection.getInstance()==null){
			throw new Exception("BluetoothThread未创建");
		}
	}  
	
	@SneakyThrows
	public void sendTimedCommand(long timeoutMillis, int delay) {
		try {
			checkDevice();
		} catch (Exception ex) {
			throw ex;
		}

		final byte[] rbuf = new byte[50];
		// Frame 0x69 0x00 0x01, then the timeout high and low bytes and one delay byte.
		final byte[] command = new byte[] {(byte) 0x69, 0x00, 0x01, (byte) (timeoutMillis / 256),
				(byte) (timeoutMillis % 256), (byte) delay};
		// Waits one second for a reply; zero or fewer bytes counts as a timeout, and the content
		// is not inspected.
		int i = DeviceConnection.getInstance().sendReceive(command, 6, rbuf, 1);
		if (i <= 0) {
			throw new Exception("iMate通讯超时");
		}
		// Fixed 200 ms pause after the command before anything else is sent.
		long delta = 200;
		sleepMillis(delta);
	}
    
	@Override
	public byte[] getSerialNumber() throws Exception {
		throw new Exception("不支持该功能");
	}
	
    @Override
    public void cancel() {
    	cancelled = true;
    }

	@Override
	public void connect() {
		try {
			sendTimedCommand(timeoutMillis, 0);
		} catch (Exception ex) {
			throw ex;
		}
	} 

	@Override
	public void downloadMasterKey(int keyType, int masterKeyIndex, byte[] masterKey, int l) throws Exception  {
		throw new Exception("不支持该功能");
	}
	
	@Override
	@SneakyThrows
	public void downloadWorkingKey(int keyType, int masterKeyIndex, int workkeyIndex, byte[] key, int keyLen) {

		try {
			checkDevice();
		} catch (Exception ex) {
			throw ex;
		}
		// Exactly 8 key bytes are expected; each becomes two characters 0x30|nibble, e.g. 0x5C
		// becomes '5' and 0x3C, filling positions 6 to 21.
		if(keyLen != 8){
			throw new Exception("密钥长度错误1");
		}
		
		byte[] command = new byte[50];
		command[0] = 0x1b;
		command[1] = 'S';
		command[2] = '0';
		// Only the low nibble of the index survives: 1 gives '1', and 17 also gives '1'.
		command[3] = (byte)((masterKeyIndex&0x0f)| 0x30);
		command[4] = '3';
		command[5] = '0';
		for(int i=0;i<8;i++){
			command[6+i*2] = (byte) ((key[i]>>4& 0x0f)|0x30);
			command[6+i*2+1] = (byte) ((key[i]&0x0f)|0x30);
		}
		command[22] = (byte)0x0d;
		command[23] = (byte)0x0a;
		try {
			// The returned length is dropped; only an exception signals failure.
			exchangeCommand(command, 24, null, 1);
		} catch (Exception ex) {
			throw ex;
		}
	} 


	@Override
	public byte[] getPinBlock(int keyType,
			boolean type, 
			int minLen,    
			int maxLen,    
			String cardNo, 
			int workingKeyIndex, 
			int timeoutSeconds) throws Exception  {

		cancelled = false; // Reset the flag

		try {
			checkDevice();
		} catch (Exception ex) {
			throw ex;
		}
		if(cardNo!=null && cardNo.length()< 13 ){
			throw new Exception("卡号/帐号长度错误");
		}
		
		final byte[] rbuf = new byte[50];
		final byte[] cmd = new byte[50];
		
		cmd[0] = 0x1b;
		cmd[1] = 'N';
		cmd[2] = '0';
		// Selects the working key by its low index nibble, encoded as in downloadWorkingKey.
		cmd[3] = (byte)((workingKeyIndex&0x0f)| 0x30); 
		cmd[4] = 0x0d;
		cmd[5] = 0x0a;

		int n = 6;
		int m;
		try {
			m = exchangeCommand(cmd, 6, null, 1);
		} catch (Exception ex) {
			throw ex;
		}
		// Key selection must come back as exactly 1, which is what an acknowledgement byte yields.
		if (m != 1) {
			throw new Exception("Pinpad执行错误");
		}			

		// Example: for a 16-digit number the copy starts at index 3 and takes indices 3 through
		// 14.
		if (cardNo != null) {
			cmd[0] = 0x1b;  // esc
			cmd[1] = 'I';
			cmd[2] = '0';
			cmd[3] = '0';
			// 12 digits, skipping the last one
			System.arraycopy(cardNo.getBytes(), cardNo.length()-13, cmd, 4, 12);

			cmd[16] = 0x0d;
			cmd[17] = 0x0a;

			n = 18;
		}
		else{
			// Without a card number the 'F' command is sent and n stays 6.
			cmd[0] = 0x1b;  // esc
			cmd[1] = 'F';
			cmd[2] = '0';
			cmd[3] = '0';

			cmd[4] = 0x0d;
			cmd[5] = 0x0a;
			
		}

		int i;
		try {
			// This exchange waits for the PIN itself, so the caller's timeout is used instead of
			// one second.
			i = exchangeCommand(cmd, n, rbuf, timeoutSeconds);
		} catch (Exception ex) {
			throw ex;
		}
		// The count here is of reply characters; fewer than 8, including an acknowledgement
		// returning 1, is rejected.
		if (i < 8) {
			throw new Exception("Pinblock长度错误");
		}

		final byte[] pinBlock = new byte[8];
		for (int j=0; j<8; j++) {
			pinBlock[j] = rbuf[j];
		}
		return pinBlock;
	}
	
	/**
	 * An interruption ends the pause early and is swallowed.
	 */
	private void sleepMillis(long delta) {
		try { Thread.sleep(delta); } catch (InterruptedException ex) {}
	}

		// timeout in seconds.
		private int exchangeCommand(byte[] wbuf, int wlen,
	    		  			byte[] rbuf, int timeout) throws Exception {
			// Polling lasts up to timeout seconds plus 100 ms after the initial send; timeout 30
			// polls for up to 30100 ms.
			final long delta = timeout * 1000L; // in millis
			
			byte[] v = new byte[600];
			byte[] buf = new byte[600];
		
			// Frame: 0x69 0x00 0x03, length high and low bytes, then the payload; a 24-byte
			// command gives 0x00 0x18 and 29 bytes sent.
			buf[0] = (byte) 0x69;
			buf[1] = 0x00;
			buf[2] = 0x03;
			buf[3] = (byte) (wlen/256);
			buf[4] = (byte) (wlen%256);
			for(int i=0;i<wlen;i++){
				buf[5+i] = wbuf[i];
			}
			
			// The initial send allows one second beyond the command timeout, and its reply only
			// has to be non-empty.
			final int written = DeviceConnection.getInstance().sendReceive(buf, wlen+5, v, timeout + 1);
			if (written < 1) {
				throw new Exception("iMate通讯超时");
			}
			final long bigen = System.currentTimeMillis();

			boolean flag = false;
			int total_length = 0;
			int data_ana_len = 0;
			while (System.currentTimeMillis() < bigen + delta + 100) {
				buf[0] = (byte) 0x69;
				buf[1] = 0x00;
				buf[2] = 0x04;
				
				byte[] vv = new byte[600];
				// Each poll sends the three-byte 0x04 frame and waits up to one second; the first
				// reply byte is a status that must be 0.
				int recv =  DeviceConnection.getInstance().sendReceive(buf, 3, vv, 1);
				
				if (recv <= 0) {
					throw new Exception("iMate通讯超时");
				}
	
				if(vv[0]!=0x00){
					throw new Exception("iMate处理失败");
				}
				else if(recv> 1){
					// By operator precedence, 0xAA is an acknowledgement only before any data has
					// accumulated, while 0x55 ends the exchange at any point; the byte goes to
					// rbuf[0] and 1 is returned.
					if(total_length==0 && ((vv[1]& 0x0ff) == 0xaa) || ((vv[1]& 0x0ff) == 0x55)){
						if (rbuf != null) {
							rbuf[0] = vv[1];
						}
						return 1;
					}
					else {
						// Bytes after the status are appended to v at total_length, so one message
						// can build up across several polls.
						for (int i=0; i < recv; i++) {
							v[total_length+i] = vv[1+i];
						}
				    	
						    recv = recv - 1;  // drop the status byte
						    total_length += recv;
						    	
						// Needs STX (0x02) plus two length characters before the length can be
						// read.
						if(total_length < 3 || v[0] != 0x02)
							continue;
						
				    	 // The length is two nibble characters: '1' '0' gives 16, and the message
				    	 // is complete once 16 data characters plus 4 framing bytes are held.
				    	 data_ana_len = (v[1]&0x0f)*16 + (v[2]&0x0f);
						 if(data_ana_len +4<=total_length){
							 flag = true;
							 break;
						 }		
					}
				}
			}
			
			// Leaving the loop without a complete message means the deadline passed.
			if(flag == false){
				throw new Exception("通讯超时");
			}
			
			if (data_ana_len > 0 && rbuf != null) {

				// Each pair of characters is packed into one byte by low nibbles, e.g. '1' and '2'
				// give 0x12, so 16 characters yield 8 bytes.
				for(int i=0;i<data_ana_len/2;i++){
					rbuf[i] = (byte)((v[3+(i*2)]&0x0f) << 4);
					rbuf[i] += (v[4+(i*2)]&0x0f);
				}
			}
			// Returns the character count, twice the number of bytes written to rbuf.
			return data_ana_len;
		}
}
