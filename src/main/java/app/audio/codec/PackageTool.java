/*
 * Splits outgoing payloads into numbered CommPackage chunks of at most blockSize bytes and
 * reassembles incoming chunks into one payload. Both directions share the packets list and the
 * sequence counter, so packetize discards any partial reassembly, and addPacket clears the list on
 * a sequence gap. When building, sequence advances once per packet. When assembling, it holds the
 * sequence of the last accepted chunk, and each new chunk must be exactly one higher. The last
 * chunk carries a checksum over the whole payload instead of its own.
 */
package app.audio.codec;

import java.util.ArrayList;
import java.util.List;

public class PackageTool implements PackageBuilder, PackageAssembler, SequenceControl {

    // #region Fields

    // 拆包列表
    protected List<CommPackage> packets;

    // 封包限长
    protected int blockSize;

    // 记录拆包时的序列号
    protected short sequence = 0;

    // #endregion

    // #region Methods

    // SequenceControl

    /** 设置封包长度 */
    public void setBlockSize(int blockSize) { this.blockSize = blockSize; }

    /** 获取序列 */
    public short getSequence() { return sequence; }

    // 解包
    public byte[] takeData() {
        int pkgLen = 0;
        byte pkgType = 0;

        // Returns null until the last packet in the list is an ETX, that is, until addPacket has
        // accepted a final packet.
        if(packets.size() > 0 && packets.get(packets.size() - 1).getEndFlag() == CommPackage.ETX)
            pkgType = packets.get(packets.size() - 1).getType();
        else
            return null;

        // ADR and TXT packets stand alone: only the last one is copied out and removed, and
        // earlier packets stay in place.
        if(CommPackage.ADR == pkgType || CommPackage.TXT == pkgType) {
            byte[] data = packets.get(packets.size() - 1).getData();

            byte[] cloneData = (data != null) ? data.clone() : data;

            packets.remove(packets.size() - 1);

            return cloneData;
        }
        else {
            // The total assumes every packet but the last has the first one's length, as packetize
            // produces; e.g. lengths 256, 256 and 88 give 256*2+88 = 600.
            pkgLen = (short) (packets.get(0).getDataLength() * (packets.size() - 1));
            pkgLen += packets.get(packets.size() - 1).getDataLength();

            byte[] data = new byte[(short) pkgLen];

            short tmpIndex = 0;

            for(int i = 0; i < packets.size(); i++) {
                System.arraycopy(packets.get(i).getData(), 0, data,
                    tmpIndex, packets.get(i).getData().length);
                tmpIndex += packets.get(i).getData().length;
            }

            packets.clear();

            return data;
        }
    }
    
    /**
     * 释放自身控制参数和数据，准备下一轮解包
     */
    public void reset() {
        this.packets.clear();

        // Back to 0, so after a reset a chunk with sequence 0 that is not PP8, ADR or TXT is
        // rejected as a repeat (-11).
        sequence = 0x0000;
    }

    /**
     * Same per-packet XOR as CommPackage.encode, recomputed from the parsed fields so it can be
     * compared with the received checksum.
     */
    protected byte checksumOf(CommPackage item) {
        byte checksum = (byte)0x00;

        byte tByte = item.getType();
        short sequence = item.getSequence();
        int dataLength = item.getDataLength();

        checksum ^= tByte;
        checksum ^= (sequence >> 8) & 0xFF;
        checksum ^= (sequence) & 0xFF;
        checksum ^= (dataLength >> 8) & 0xFF;
        checksum ^= (dataLength) & 0xFF;
        // dataLength bounds the XOR, and xorChecksum also stops at the end of the data array.
        checksum ^= CommPackage.xorChecksum(item.getData(), 0, dataLength);

        return checksum;
    }

    /**
     * 设置序列值
     */
    public void setSequence(short sequence) {

        this.sequence = sequence;
    }

    /**
     * 计算列表累计校验和
     */
    protected byte computeListChecksum(List<CommPackage> list) {
        // Applies encode's formula to the whole payload as if it were one packet: the first
        // packet's type and sequence, the summed lengths and the XOR of all data. For a one-packet
        // list it equals that packet's own checksum.
        byte chkSum = 0x00;
        short sequence = 0;
        byte commandId = 0;
        int length = 0;

        if(list.size() > 0) {
            sequence = list.get(0).getSequence();
            commandId = list.get(0).getType();
            chkSum = (byte)(commandId ^ ((sequence >> 8) & 0xFF) ^ (sequence & 0xFF));
        }

        for(int i = 0; i < list.size(); i ++) {
            length += list.get(i).getDataLength ();
            chkSum ^= CommPackage.xorChecksum(list.get(i).getData(), 0, list.get(i).getData().length);
        }

        // Only the low 16 bits of the summed length enter the checksum.
        chkSum = (byte)(chkSum ^ ((length >> 8) & 0xFF) ^ (length & 0xFF));

        return chkSum;
    }

    /**
     * 获取指定包
     */
    public CommPackage getPacket(int position) {

        // Positions at or beyond the size give null; a negative position throws from List.get.
        if (position < packets.size())
            return packets.get(position);

        return null;
    }

    /**
     * 计算列表增加一个包后累计校验和
     * @param list 包列表
     * @param last 新增的一个包
     */
    protected byte computeChecksumWith(List<CommPackage> list,
                                             CommPackage last) {

        // Receiver-side twin of computeListChecksum. The list plus last must give the value the
        // sender stored; it uses the first listed sequence, or last's own sequence when the list
        // is empty, and last's type.
        byte sysFrameType = last.getType();
        int dataLength = last.getDataLength();
        short sequence = last.getSequence();
        byte chkSum =  (byte)(0x00
                ^ CommPackage.xorChecksum(last.getData(), 0, last.getData().length));
        if (list.size() > 0) {
            sequence = list.get(0).getSequence ();
            for (int i = 0; i < list.size(); i++) {
                dataLength += list.get(i).getDataLength();
                chkSum = (byte)(chkSum ^ CommPackage.xorChecksum(list.get(i).getData(),
                        0, list.get(i).getData().length));
            }
        }

        chkSum = (byte)(chkSum ^ sysFrameType);
        chkSum = (byte)(chkSum ^ ((sequence >> 8) & 0xFF) ^ (sequence & 0xFF));
        chkSum = (byte)(chkSum ^ ((dataLength >> 8) & 0xFF) ^ (dataLength & 0xFF));

        return chkSum;
    }

    /**
     * 传入数据，拆包
     */
    public int packetize(byte frameType, byte[] data) {
        // Drops any packets left from an earlier build or a partial reassembly.
        this.packets.clear();

        if(null != data) {
            // blockSize must be positive. With blockSize 256 and 600 bytes, cChunk is
            // (600+255)/256 = 3, cItems is 2 full ETB packets, and cRemain is 600%256 = 88 for the
            // final ETX packet.
            int cChunk = (data.length + this.blockSize - 1) / this.blockSize;
            int cItems = cChunk - 1;
            int cRemain = data.length % this.blockSize;

            // An exact multiple leaves a full final block; e.g. 512 bytes give two 256-byte
            // packets.
            if(0 == cRemain) cRemain = this.blockSize;

            // 中间包
            for(int i = 0; i < cItems; i++) {
                byte[] sequenceData = new byte[this.blockSize];
                System.arraycopy(data, i * this.blockSize, sequenceData, 0, this.blockSize);

                CommPackage commPackage = new CommPackage(
                        sequenceData, frameType, this.sequence, false);
                this.packets.add(commPackage);

                // 递增序列
                ++this.sequence;
            }

            // An empty array gives cChunk 0, so no packet is built and 0 is returned.
            if(cChunk > 0) {
                byte[] sequenceData = new byte[cRemain];
                System.arraycopy(data, cItems * this.blockSize, sequenceData, 0, cRemain);
                CommPackage commPackage = new CommPackage(
                        sequenceData, frameType, this.sequence, true);
                this.packets.add(commPackage);

                // 递增序列
                ++this.sequence;

                // 计算校验和
                byte chkSum = computeListChecksum(this.packets);
                // Replaces the final packet's own checksum with the list checksum; getPacket
                // writes it into the byte array.
                this.packets.get(this.packets.size() - 1).setChecksum(chkSum);
            }
        }
        else {
            // 封存帧
            CommPackage commPackage = new CommPackage(null, frameType, this.sequence, true);

            // Null data yields one empty ETX packet and leaves sequence unchanged.
            this.packets.add(commPackage);
        }

        return this.packets.size();
    }

    /**
     * 检测并添加数据包，返回处理结果
     */
    public int addPacket(CommPackage commPackage) {
        int parseResult = commPackage.getParseResult();

        // Only a parsed ETX (0) or a checked ETB (-10) goes further; other parse codes are
        // returned unchanged.
        if (parseResult == 0 || parseResult == -10) {
        }
        else {
            return parseResult;
        }

        short cmdSequence = commPackage.getSequence ();

        // The difference is taken in 16 bits, so 0x8000 after 0x7FFF still gives 1.
        cmdSequence = (short) (cmdSequence - this.sequence);

        if(commPackage.getType() == CommPackage.PP8) {
            this.packets.clear();

            // A PP8 chunk restarts reassembly and is never treated as a repeat.
            cmdSequence = 1;
        }
        else if(commPackage.getType() == CommPackage.ADR || commPackage.getType() == CommPackage.TXT) {

            // ADR and TXT are single-packet frames checked by their own checksum; they skip the
            // sequence test and leave sequence unchanged.
            byte checksum = checksumOf(commPackage);

            if(checksum == commPackage.getChecksum()) {
                this.packets.add(commPackage);

                return 0;
            }
            else {
                return -4;
            }
        }

        // A difference of 0 means the same sequence as the last accepted chunk; it returns -11 and
        // the chunk is not stored.
        if(cmdSequence == 0) {
            return -11;
        }
        else {
            if(this.packets.size() > 0) {
                short cSequence = (short)(commPackage.getSequence() - this.sequence);

                // A gap or an out-of-order chunk discards the partial frame, and this chunk starts
                // a new one.
                if(cSequence != 1) {
                    this.packets.clear();
                }
            }

            if(commPackage.getEndFlag() == CommPackage.ETX && 0 == parseResult) {
                // Final chunk: the whole-payload checksum must match before the frame is complete.
                // On a mismatch the list is kept and -4 is returned.
                byte chkSum = this.computeChecksumWith(this.packets, commPackage);

                if(chkSum == commPackage.getChecksum()) {
                    this.sequence = commPackage.getSequence();
                    this.packets.add(commPackage);

                    return 0;
                }
                else {
                    return -4;
                }
            }
            else if(commPackage.getEndFlag() == CommPackage.ETB && -10 == parseResult) {
                // Middle chunk, already checked in parse; it is stored, and -10 asks for more.
                this.sequence = commPackage.getSequence();
                this.packets.add(commPackage);
            }
            else {
                // Reached by an ETB packet built with the encoding constructor, whose parseResult
                // stays 0.
                throw new IllegalStateException("PackageTool:AddPack ETX state [" + commPackage.getEndFlag()
                        + "] or CommPackage state [" + parseResult + "] is wrong.");
            }

            return -10;
        }
    }

    // #endregion

    // #region Constructors

    public PackageTool() {
        this.packets = new ArrayList<CommPackage>();

        // Default of 256 data bytes per packet.
        this.blockSize = 256;
        this.sequence = 0;
    }

    // #endregion

}
