/*
 * Drives a fingerprint module on an iMate-family device through the shared DeviceConnection. init
 * and sendConfig first derive typeCode and subTypeCode from the reported device version, and those
 * fields go into later frames. captureTemplate and getVersion pass a command to transceiveFrames,
 * which polls the device until enough hex ASCII has arrived, converts it to bytes and strips
 * per-packet headers into the caller's buffer. Each public method turns failures into unchecked
 * exceptions via sneakyThrow.
 */
package com.valravex.imateinterface.fingerprint;

import android.util.Base64;

import com.valravex.imateinterface.DeviceConnection;
import com.valravex.imateinterface.HexUtil;

public class ImateFingerprint implements Fingerprint {
    private long baudRate = 9600;           //波特率
    public int typeCode = 3;                //设备指令类别码, 0x3=iMate 0x4=iMateMini
    public int subTypeCode = 2;             //设备内操作指令码
    /**
     * Checked on each poll in transceiveFrames; volatile so a value written by another thread is
     * seen by the polling loop.
     */
    private volatile boolean cancelRequested = false;
    /**
     * Selects how captureTemplate encodes the 256 template bytes; any other value makes it return
     * null.
     */
    private int outputFormat = 2;           //0=十六进制字符串 1=ASCII 2=Base64

    /**
     * Runs before each exchange; the version-prefix test comes first, so an unsupported model is
     * reported even when it is also busy or disconnected.
     */
    private void checkDevice() throws Exception{
        if (DeviceConnection.getInstance().getDeviceVersion().startsWith("IMATE4.2") || DeviceConnection.getInstance().getDeviceVersion().startsWith("IGAS")) {
            throw new Exception("此硬件版本iMate没有此功能");
        } else if (DeviceConnection.getInstance().isBusy()) {
            throw new Exception("设备忙");
        } else if (!DeviceConnection.getInstance().isConnected()) {
            throw new Exception("设备没有连接");
        } else if (DeviceConnection.getInstance() == null) {
            throw new Exception("BluetoothThread未创建");
        }
    }

    /**
     * Order matters because every listed version contains IMATE: the specific strings are tested
     * first and the bare IMATE match last. A version matching none leaves typeCode and subTypeCode
     * as they were, initially 3 and 2.
     */
    private void detectModel()
    {
        if(DeviceConnection.getInstance().getDeviceVersion().contains("IMATEMINI")|| DeviceConnection.getInstance().getDeviceVersion().contains("IMATE5.0")|| DeviceConnection.getInstance().getDeviceVersion().contains("IMATEIV1.1")) {
            typeCode = 4;
            subTypeCode = 4;
        }
        else if(DeviceConnection.getInstance().getDeviceVersion().contains("IMATEIII")) {
            typeCode = 5;
            subTypeCode = 4;
        }
        else if(DeviceConnection.getInstance().getDeviceVersion().contains("IMATEIV2.0")) {
            typeCode = 3;
            subTypeCode = 3;
        }
        else if(DeviceConnection.getInstance().getDeviceVersion().contains("IMATE")) {
            typeCode = 3;
            subTypeCode = 2;
        }
    }

    /* 配置设备操作类型 */
    public void sendCommand(int deviceType, int deviceSubType, long baud, int algType) {
        try {
            try {
                checkDevice();
            } catch (Exception e) {
                throw e;
            }
            int maxProtocolLength = 50;
            byte[] output = new byte[maxProtocolLength];
            /* 配置协议 第4~7个字节为波特率大端序, 第8个字节为识别算法, 第9个字节为操作指令码 */
            byte[] configCmd = new byte[] {0x6a, (byte)deviceType, 0x1,
                    (byte)((baud >> 24) % 256) , (byte)((baud >> 16) % 256), (byte)((baud >> 8) % 256), (byte)(baud % 256),
                    (byte)algType, (byte)deviceSubType};
            // The baud is split big-endian by shifts and %256: 9600 is 0x2580, giving 0x00 0x00
            // 0x25 0x80 at indexes 3 to 6. Any positive reply length counts as success and is
            // followed by an 800 ms pause.
            int cmdResult = DeviceConnection.getInstance().sendReceive(configCmd, 9, output, 0x01);
            if (cmdResult > 0) {
                sleepMillis(800);
            } else {
                throw new Exception("iMate通讯超时");
            }
        }catch (Exception e){
            throw sneakyThrow(e);
        }
    }

    /**
     * Re-detects the model before building the 4-byte frame so the type and sub-type codes match
     * the connected device.
     */
    public void sendConfig() {
        try {
            detectModel();
            try {
                checkDevice();
            } catch (Exception e) {
                throw e;
            }
            int maxProtocolLength = 50;
            byte[] output = new byte[maxProtocolLength];
            byte[] configCmd = new byte[] {0x6a, (byte) typeCode , 0x2, (byte) subTypeCode};
            int cmdResult = DeviceConnection.getInstance().sendReceive(configCmd, 4, output, 0x01);
            if(cmdResult <= 0)
                throw new Exception("iMate通讯超时");
        }catch (Exception e){
            throw sneakyThrow(e);
        }
    }

    public String captureTemplate() {
        try {
            try {
                checkDevice();
            } catch (Exception e) {
                throw e;
            }
            int protocolLength = 24;
            byte[] cmd = new byte[] {
                    0x3e, 0x3f, 0x30, 0x31,     //串口指令头
                    0x3f, 0x3f, 0x3f, 0x3f,     //设备地址
                    0x3f, 0x3f, 0x3f, 0x3f,
                    0x30, 0x31, 0x30, 0x30,     //指令序号
                    0x30, 0x33, 0x32, 0x32,     //数据长度
                    0x30, 0x30, 0x32, 0x36};    //采集指令码
            // This 290-byte buffer doubles to a 580-byte input buffer inside transceiveFrames,
            // equal to the shouldLength passed, and headersize 8 gives a polling window of 8100
            // ms.
            int maxProtocolLength = 290;
            byte[] output = new byte[maxProtocolLength];
            int cmdResult;
            try {
                cmdResult = transceiveFrames(cmd, protocolLength, output, 8, false, 290*2);
            } catch (Exception e) {
                throw e;
            }
            if(cmdResult <= 16)
                throw new Exception("采集指纹出错或超时");
            // Only a 257-byte result is accepted: its first byte is skipped and the following 256
            // bytes form the template.
            if(cmdResult != 257)
                throw new Exception("指纹数据大小出错");
            byte[] publicaddr = new byte[cmdResult - 1];
            System.arraycopy(output, 1, publicaddr, 0, 256);
            String template = null;
            // Format 2, the default, uses Base64 with NO_WRAP so the string carries no line
            // breaks.
            if(outputFormat == 0)
                template = HexUtil.bytesToHex(publicaddr);
            else if(outputFormat == 1)
            {
                // Sized at two slots per result byte, 514 for 257.
                byte[] ascii = new byte[cmdResult*8/4];
                HexUtil.toAsciiNibbles(publicaddr, ascii);
                template = new String(ascii);
            }
            else if(outputFormat == 2)
                template = Base64.encodeToString(publicaddr, Base64.NO_WRAP);
            return template;
        }catch (Exception e){
            throw sneakyThrow(e);
        }
    }

    public String getVersion() {
        try {
            try {
                checkDevice();
            } catch (Exception e) {
                throw e;
            }
            int protocolLength = 24;
            byte[] cmd = new byte[] {
                    0x3e, 0x3f, 0x30, 0x31,     //串口指令头
                    0x3f, 0x3f, 0x3f, 0x3f,     //设备地址
                    0x3f, 0x3f, 0x3f, 0x3f,
                    0x30, 0x31, 0x30, 0x30,     //指令序号
                    0x30, 0x33, 0x30, 0x3f,     //数据长度
                    0x30, 0x30, 0x31, 0x33};    //指令码
            // 86 doubles to a 172-byte input buffer and shouldLength, and headersize 2 allows
            // about 2100 ms of polling.
            int maxProtocolLength = 86;
            byte[] output = new byte[maxProtocolLength];
            int cmdResult;
            try {
                cmdResult = transceiveFrames(cmd, protocolLength, output, 2, false, 86*2);
            } catch (Exception e) {
                throw e;
            }
            if(cmdResult <= 0)
                throw new Exception("无版本信息");
            HexUtil.bytesToHex(output);
            String version = new String("方立");
            return version;
        }catch (Exception e){
            throw sneakyThrow(e);
        }
    }

    @Override
    public void init() {
        // Detects the model first so sendCommand receives the codes for the connected device, the
        // 9600 baud default and algorithm 0.
        detectModel();
        try {
            sendCommand(typeCode, subTypeCode, baudRate, 0);
        }catch (Exception e){
            throw e;
        }
    }

    /**
     * Interruption is swallowed, so the sleep may end early and the thread's interrupt status
     * stays cleared.
     */
    private void sleepMillis(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {}
    }

    /**
     * 将采集到的数据根据C7的格式整理分开，并作为C7协议将数据重新整理，输出结果
     * @param hashstr 发送的串口指令
     * @param strLen 指令长度
     * @param data 输出的C7通讯数据
     * @param headersize 超时时长(秒)
     * @param quitIfDescriptorOk 收到07应答时是否提前结束
     * @param shouldLength 应收到的数据长度
     * @return 输出数据的长度，提前结束时为-1
     * @throws Exception 通讯失败、超时或操作取消
     */
    private int transceiveFrames(byte[] hashstr, final int strLen, byte[] data, final int headersize, boolean quitIfDescriptorOk, int shouldLength) throws Exception {
        /* 发送指令给iMate */
        final int timeout = headersize;     //超时时长
        // Twice the caller's buffer, since the device sends hex ASCII that later halves into
        // bytes; total received characters may not exceed it.
        byte[] input = new byte[data.length*2];
        int maxProtocolLength = 256;
        byte[] output = new byte[maxProtocolLength];
        output[0] = 0x6a;
        output[1] = (byte)typeCode;
        output[2] = 0x3;
        // Command length goes big-endian into bytes 3 and 4: a 24-byte command gives 0x00 0x18,
        // and the frame sent is strLen + 5 = 29 bytes.
        output[3] = (byte)(strLen / 256);
        output[4] = (byte)(strLen % 256);
        for(int i=0; i<strLen; ++i) {
            output[5 + i] = hashstr[i];
        }

        int cmdResult = DeviceConnection.getInstance().sendReceive(output, strLen + 5, input, 0x01);
        if(cmdResult < 1)
            throw new Exception("iMate通讯超时");
        if(input[0] != 0)                   /* 返回非0 不支持指纹模块或设备忙 */
            throw new Exception("不支持指纹模块或iMate处理失败");

        /* 采集成功，开始收指纹数据 */
        boolean oktoret = false;
        int finialsize = 0;             //总共收到的字节数
        // The deadline is startmillis + headersize*1000 + 100 ms; leaving the loop without
        // reaching shouldLength characters counts as a timeout.
        final long startmillis = System.currentTimeMillis();
        /* 循环读取指纹数据，必须在规定时间内读到规定数量的数据 */
        while(System.currentTimeMillis() < startmillis + timeout*1000L + 100) {
            // A cancel request is consumed once: the flag is cleared and the general configuration
            // re-sent before the exception leaves, so a later capture starts with the flag false.
            if (cancelRequested) {  /* 操作取消 */
                cancelRequested = false;    //重置操作取消标志位
                sendConfig();               //发送通用配置
                throw new Exception("操作取消");
            }
            output[0] = 0x6a;
            output[1] = (byte)typeCode;
            output[2] = 0x4;         /* 接收C7指纹应答数据 */
            // Each poll uses a fresh 2048-byte buffer whose first byte is a status; only the bytes
            // after it are appended to input.
            byte[] tmp = new byte[2048];
            cmdResult = DeviceConnection.getInstance().sendReceive(output, 3, tmp, 0x01);
            if(cmdResult <= 0)
                throw new Exception("iMate通讯超时");
            if(tmp[0] != 0)         /* 返回非0 不支持指纹模块或设备忙 */
                throw new Exception("不支持指纹模块或iMate处理失败");
            // Rejects a reply that would overflow either buffer before any copy happens.
            if(cmdResult > tmp.length || finialsize + cmdResult - 1 > input.length)
                throw new Exception("指纹数据大小出错");
            for(int i=0; i<cmdResult-1; ++i)
                input[finialsize + i] = tmp[i + 1];
            finialsize += cmdResult - 1;        //累计收到的结果，去掉首字节状态码
            /* 判断设备响应码RESPONE */
            if(finialsize < 18)
                continue;
            // Data not starting with the '>' '?' header resets the running count, so later replies
            // overwrite input from index 0.
            if(!(input[0] == '>' && input[1] == '?')) {
                finialsize = 0;
            }

            // Characters 18 and 19 are ASCII digits combined as nibbles: '0' and '3' give (0 << 4)
            // | 3 = 3, the finger-press timeout.
            int returncmd = (((input[18] - 48) & 0x0f) << 4) | ((input[19] - 48) & 0x0f);     /* 从接收的指纹数据中提取返回码 */
            if(returncmd == 3) {                 /* 按了手指超时 */
                throw new Exception("等待按压手指超时");
            } else if(quitIfDescriptorOk && input[12] == 0x30 && (input[13] == 0x37) && (finialsize >= 24)) {
                data[0] = (byte)returncmd;
                return -1;
            }
            // Polling stops once the accumulated count reaches shouldLength, for example 580
            // characters for a template capture.
            if(finialsize >= shouldLength)
            {
                oktoret = true;
                break;
            }
        }
        if(!oktoret)     /* 超时出错 */
            throw new Exception("通讯超时");
        /* 把收到的16进制ASCII转化为原始数据 */
        byte[] hex = new byte[finialsize];
        // Half as many bytes as characters: 580 characters yield 290 bytes.
        byte[] bin = new byte[finialsize/2];
        System.arraycopy(input, 0, hex, 0, finialsize);
        HexUtil.fromAsciiNibbles(hex, bin);
        /* 解析提取出其中一些字符*/
        if(data != null)
        {
            int pcdatalen = 0;
            int recvdatalen = 0;
            // Each packet has a 9-byte header whose bytes 7 and 8 give a length L; L - 2 payload
            // bytes after the header are appended to data and the cursor moves 9 + L. With L =
            // 259, 257 bytes are copied and the next packet starts 268 bytes later.
            for(int packetpos=0; packetpos<shouldLength/2;) {
                if(packetpos + 9 > bin.length)
                    throw new Exception("指纹数据大小出错");
                // Packet length is read from bytes 7 and 8, big-endian.
                pcdatalen = (((bin[packetpos + 7]) & 0xff) << 8) | ((bin[packetpos + 8]) & 0x00ff);
                // A length below 3, or a packet that would read past bin or write past data, ends
                // parsing with a size error.
                if((pcdatalen - 3) >= 0 && packetpos + 7 + pcdatalen <= bin.length && recvdatalen + pcdatalen - 2 <= data.length) {
                    System.arraycopy(bin, packetpos + 9, data, recvdatalen, pcdatalen-2);
                    packetpos += 9 + pcdatalen;
                    recvdatalen += pcdatalen - 2;
                } else {
                    throw new Exception("指纹数据大小出错");
                }
            }
            System.out.printf("数据长度: %d \n", recvdatalen);
            // The returned count is the payload total across all packets, which captureTemplate
            // requires to be 257.
            return recvdatalen;
        }
        return 0;
    }

    /* 不声明地重新抛出受检异常 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
