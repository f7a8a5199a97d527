/*
 * Builds and parses one framed packet laid out as STX, type, a 16-bit big-endian sequence, a
 * 16-bit big-endian data length, the data, an XOR checksum and an end flag, so each packet is 8
 * bytes plus its data. The encoding constructor fills every field and the byte array through
 * encode. The parsing constructor runs parse and keeps its status code in parseResult. ETB marks a
 * packet that more packets follow, and ETX marks the last one. The checksum of an ETX packet can
 * be replaced through setChecksum, and getPacket writes it back into the array.
 */
package app.audio.codec;

public class CommPackage {

    // #region Fields

    // 数据类型
    public static final byte ADR = 'A';

    /** 文本 */
    public static final byte TXT = 'N';

    /** APDU */
    public static final byte APD = 'D';

    public static final byte PP8 = 'P';

    public static final byte HFR = 'C';

    /** 支持的数据帧类型 */
    public static final byte[] VALID_TYPES = new byte[]{ADR, TXT, APD, PP8, HFR, 83, 77};

    // 包头动作
    /** AP包头 */
    public static final byte STX = 0x02;

    // 包尾动作
    /** AP包尾-数据包最后一包结束标记 */
    public static final byte ETX = 0x03;

    /** AP包尾-中间数据包 */
    public static final byte ETB = 0x17;

        private byte startFlag = STX;           // 包头动作
        private byte endFlag = 0;               // 包尾动作
        private short sequence = 0;             // 包序列
        private int dataLength = 0;             // 包长度
        private byte type = 0;                  // 数据帧类型
        /**
         * encode sets this to the XOR of the type, both sequence bytes, both length bytes and
         * every data byte; parse stores the received byte instead.
         */
        private byte checksum = 0;              // 校验码

        private byte[] data = null;             // 数据

        private byte[] packet = null;              // 数据包

        /**
         * Stays 0 for packets built by encode; parse sets 0 for ETX, -10 for an ETB whose checksum
         * matched, or a negative error code.
         */
        private int parseResult = 0;            // 解析结果

    /**
     * XORs data[offset] through data[offset+length-1] and stops early at the array end; e.g.
     * {0x01,0x02,0x03} with offset 1 and length 5 gives 0x02^0x03 = 0x01. A length of zero gives
     * 0.
     */
    public static byte xorChecksum(byte[] data, int offset, int length) {
        byte chk8 = 0;

        int scope = offset + length;

        for (int i = offset; i < data.length && i < scope; i ++)
            chk8 ^= data[i];

        return chk8;
    }

    /**
     * 获取包尾动作
     */
    public byte getEndFlag() { return this.endFlag; }

        /**
         * 获取包数据
         */
        public byte[] getData() {
            return data;
        }

        /**
         * 获取包校验码
         */
        public byte getChecksum() {
            return checksum;
        }

        public int getDataLength() {
            return dataLength;
        }

        /**
         * 获取包序列
         */
        public short getSequence() {
            return sequence;
        }

        /**
         * 获取帧数据类型
         */
        public byte getType() {
            return type;
        }

        // #region Methods

        /**
         * 获取编码完成的数据包
         */
        public byte[] getPacket() {

            // 设置校验和
            if(this.endFlag == ETX && null != this.packet && this.packet.length >= 2)
                this.packet[this.packet.length - 2] = getChecksum();

            // 更新完毕的校验和
            return this.packet;
        }

        /**
         * 获取解析结果
         */
        public int getParseResult() {
            return this.parseResult;
        }

        // #endregion

        // 构造-组包
        protected byte[] encode(byte[] data, byte type, short sequence, boolean isLast) {

            this.type = type;
            this.sequence = sequence;

            // 写入数据信息
            if (null != data) {
                this.data = data;
                this.dataLength = (short) this.data.length;
            } else {
                this.data = null;
                this.dataLength = 0;
            }

            // 结束标识
            if (true == isLast) {
                this.endFlag = ETX;
            } else {
                this.endFlag = ETB;
            }

            // 初始化校验和
            this.checksum = 0;

            // 校验和: Type Sequence DataLength Data
            this.checksum ^= type;

            // The compound XOR narrows back to byte, so only the low 8 bits of each term count.
            this.checksum ^= (this.sequence >> 8) & 0xff;
            this.checksum ^= (this.sequence) & 0xff;

            this.checksum ^= (this.dataLength >> 8) & 0xff;
            this.checksum ^= (this.dataLength) & 0xff;

            if (null != this.data) {
                this.checksum ^= xorChecksum(this.data, 0, this.data.length);
            }

            // 数据包
            // 组包 STX Type Sequence DataLength Data Checksum 包尾
            this.packet = new byte[8 + this.dataLength];

            // Layout is index 0 STX, 1 type, 2-3 sequence, 4-5 length, then the data, with
            // checksum and end flag in the last two slots; e.g. 3 data bytes give an 11-byte
            // array.
            this.packet[0] = this.startFlag;

            this.packet[1] = this.type;

            this.packet[2] = (byte) ((this.sequence >> 8) & 0xff);
            this.packet[3] = (byte) ((this.sequence) & 0xff);

            this.packet[4] = (byte) ((this.dataLength >> 8) & 0xff);
            this.packet[5] = (byte) ((this.dataLength) & 0xff);

            int pos = 6;

            if (null != this.data) {
                System.arraycopy(this.data, 0, this.packet, pos, this.data.length);
                pos += this.data.length;
            }

            // pos is now 6 plus the data length, so checksum and end flag fill the final two
            // slots.
            this.packet[pos] = this.checksum;
            this.packet[pos + 1] = this.endFlag;

            return this.packet;
        }

        // 构造-解包
        protected int parse(byte[] packet) {
            // Bytes before the first STX are skipped, and decoding starts at that STX.
            int posStart = -1;

            // 查找包头
            for (int i = 0; i < packet.length; i ++) {

                if (packet[i] == STX) {
                    posStart = i;
                    break;
                }
            }

            // Return codes are -1 for no STX, -2 for too short or a bad length, -3 for an
            // unsupported type, -4 for an ETB checksum mismatch, -5 for an unknown end flag, -10
            // for a valid ETB and 0 for ETX.
            if (posStart < 0) return -1;

            // 解析包结构

            // 最小长度：STX Type Sequence DataLength Checksum 包尾
            if ((packet.length - posStart) < 8) return -2;

            int pos = posStart;

            // 包头
            this.startFlag = packet[pos++];

            // 数据帧类型
            this.type = packet[pos++];

            // 检测类型支持
            boolean supportType = false;

            for (byte item : VALID_TYPES) {
                if (this.type == item) {
                    supportType = true;
                    break;
                }
            }

            if (false == supportType) {
                return -3;
            }

            // 包序列
            this.sequence = (short) (0xff00 & (packet[pos++] << 8));
            // Read big-endian; masking the low byte with 0x00ff stops its sign bit from spreading
            // into the high byte.
            this.sequence |= (short) (0x00ff & packet[pos++]);

            // 数据长度
            this.dataLength = (short) (0xff00 & (packet[pos++] << 8));
            this.dataLength |= (short) (0x00ff & packet[pos++]);

            // The (short) cast makes any length with the top bit set negative, e.g. bytes 0x80
            // 0x00 give -32768, so lengths above 32767 return -2.
            if(this.dataLength < 0) return -2;

            // The data, the checksum and the end flag must fit in the bytes that remain, otherwise
            // -2.
            if(pos + dataLength + 2 <= packet.length) {

                // 数据
                this.data = new byte[this.dataLength];
                System.arraycopy(packet, pos, this.data, 0, this.dataLength);
                pos += dataLength;

                // 校验
                this.checksum = packet[pos++];

                // 包尾
                this.endFlag = packet[pos];
            }
            else
                return -2;

            switch (this.endFlag) {
                case ETB:
                    // 从类型到校验码异或为0表示校验通过
                    return xorChecksum(packet, posStart + 1, this.dataLength + 6) == 0 ? -10 : -4;

                // ETX packets return 0 without a checksum test here, because their checksum may
                // cover a whole packet list; PackageTool.addPacket checks it.
                case ETX:
                    return 0;

                default:
                    return -5;
            }
        }

        /**
         * 设置数据包校验和
         */
        public void setChecksum(byte checksum) {
            // Stores a list-wide checksum on the last packet; getPacket then copies it into the
            // encoded array.
            this.checksum = checksum;
        }

    // #endregion

    // #region Constructors

    public CommPackage() {
    }

    /**
     * 构造函数-成包
     */
    public CommPackage(byte[] data, byte type, short sequence, boolean isLast) {
        // Builds the packet bytes at once; parseResult stays 0.
        encode(data, type, sequence, isLast);
    }

    /**
     * 构造函数-解包
     */
    public CommPackage(byte[] packet) {

        // A failed parse can leave fields partly filled, so getParseResult has to be checked
        // before the fields are read.
        this.parseResult = parse(packet);
    }

    // #endregion

}
