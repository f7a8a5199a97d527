/*
 * Builds the command packets sent to the card reader and parses its replies. Each builder fills a
 * new ConfigPacket with typeCode 0xFF and a subType, flags and mode triple that selects the
 * command. It then attaches one of three payloads: a TLV list encoded by TlvCodec from a model
 * object, a raw byte layout, or none. The class has no fields, so calls are independent and each
 * returns a fresh packet. buildResponse runs the other way, turning received bytes into a
 * ResponsePacket.
 */
package app.reader.callback;

import app.emv.model.CardTradeInfo;
import app.emv.model.ConfigPacket;
import app.emv.model.EmvCardConfig;
import app.emv.model.EmvDataRequest;
import app.emv.model.EmvTradeRequest;
import app.emv.model.PrintLine;
import app.emv.model.ResponsePacket;
import app.tlv.HexUtil;
import app.tlv.Tlv;
import app.tlv.TlvCodec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/// 构建读卡器命令数据包
public class CommandBuilder {

    /// 刷卡
    ///
    /// - Parameters:
    ///   - cardType: 卡片类型
    ///   - amount: 交易金额
    ///   - batchNumber: 交易批次号，TLV数据FF15
    ///   - readerMode: 读卡方式，TLV数据FF06
    /// - Returns: Packet
    public Packet buildCardRead(CardType2 cardType, String amount, String batchNumber, int readerMode) throws IOException {
        // Subtype 0x01 with flags 0x01 marks a card read; buildAbort uses the same subtype with
        // flags 0x00.
        ConfigPacket packet = new ConfigPacket();//必须的参数
        packet.setTypeCode((byte) 0xFF);
        packet.setSubType((byte) 0x01);
        packet.setFlags((byte) 0x01);
        packet.setMode((byte) 0x00);

        ArrayList<Tlv> tlvs = new ArrayList<Tlv>();

        byte[] tlvFF06Arr = new byte[1];
        // Only the low byte of readerMode is sent, so 258 (0x102) goes out as 0x02.
        tlvFF06Arr[0] = (byte) (readerMode & 0xFF);

        // The list is built in the order FF06, 9F02, then FF15 and FF4E when present.
        Tlv tlv = new Tlv("FF06", tlvFF06Arr);

        tlvs.add(tlv);
        tlv = new Tlv("9F02", HexUtil.hexToBytes(amount));

        tlvs.add(tlv);

        // A null batchNumber leaves FF15 out; otherwise the text becomes a PrintLine with MID
        // alignment, and that line's bytes are the FF15 value.
        if (batchNumber != null) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            PrintLine line = new PrintLine(1, PrintLine.Alignment.MID, batchNumber);
            // OutputStream.write declares IOException, which is why this method throws it.
            outputStream.write(line.toBytesArray());
            tlv = new Tlv("FF15", outputStream.toByteArray());

            tlvs.add(tlv);
        }

        // When cardType is null no FF4E tag is added, so this initial -1 is never sent.
        byte[] tlvFF4Eval = {-1};//默认提示刷卡，设置了card type才限制刷卡类型

        // Each enum value maps to one FF4E byte; the combined types use 0x03 and 0x07, which equal
        // 0x01|0x02 and 0x01|0x02|0x04.
        if (cardType == CardType2.MAGNETIC_CARD) {//磁条卡
            tlvFF4Eval[0] = 0x01;
            tlv = new Tlv("FF4E", tlvFF4Eval);
            tlvs.add(tlv);
        } else if (cardType == CardType2.IC_CARD) {//IC卡
            tlvFF4Eval[0] = 0x02;

            tlv = new Tlv("FF4E", tlvFF4Eval);
            tlvs.add(tlv);
        } else if (cardType == CardType2.MAGNETIC_IC_CARD) {//磁条卡与IC卡
            tlvFF4Eval[0] = 0x03;

            tlv = new Tlv("FF4E", tlvFF4Eval);
            tlvs.add(tlv);
        } else if (cardType == CardType2.RF_CARD) {//RF卡
            tlvFF4Eval[0] = 0x04;

            tlv = new Tlv("FF4E", tlvFF4Eval);
            tlvs.add(tlv);
        } else if (cardType == CardType2.MAGNETIC_IC_CARD_RFCARD) {//磁条卡与IC卡和RF卡
            tlvFF4Eval[0] = 0x07;

            tlv = new Tlv("FF4E", tlvFF4Eval);
            tlvs.add(tlv);
        }


        byte[] payload = TlvCodec.encodeTlvs(tlvs);
        packet.setPayload(payload);
        packet.setTrailer((byte) 0x00);
        return packet;
    }

    /// reset
    public Packet buildAbort() {
        // It has the same typeCode and subType as buildCardRead, but flags 0x00 and no payload
        // tell the two apart.
        ConfigPacket packet = new ConfigPacket();
        packet.setTypeCode((byte) 0xFF);
        packet.setSubType((byte) 0x01);
        packet.setFlags((byte) 0x00);
        packet.setMode((byte) 0x00);
        packet.setPayload(null);
        packet.setTrailer((byte) 0x00);
        return packet;
    }

    /// 状态查询命令
    public Packet buildStatusQuery() {
        ConfigPacket packet = new ConfigPacket();
        packet.setTypeCode((byte) 0xFF);
        packet.setSubType((byte) 0x00);
        packet.setFlags((byte) 0x04);
        packet.setMode((byte) 0x00);
        packet.setPayload(null);
        packet.setTrailer((byte) 0x00);
        return packet;
    }

    /// 密钥加载命令
    /// - Returns: Packet
    public Packet buildKeyLoad(CardTradeInfo cardTradeInfo) {
        ConfigPacket packet = new ConfigPacket();
        packet.setTypeCode((byte) 0xFF);
        packet.setSubType((byte) 0x8A);//交互参数
        packet.setFlags((byte) 0x07);
        // The mode byte comes from the device of cardTradeInfo rather than from a constant.
        packet.setMode(cardTradeInfo.getDevice().getValue());
        // Status, sub-status and card data must all be non-null, or an IllegalArgumentException is
        // thrown before any of them are copied into the byte array.
        if (cardTradeInfo == null || cardTradeInfo.getStatus() == null || cardTradeInfo.getSubStatus() == null || cardTradeInfo.getCardData() == null) {
            throw new IllegalArgumentException();
        }
        // The payload layout is status, sub-status, then the card data, so 8 bytes of card data
        // give a 10-byte payload.
        byte[] cardTradeInfoArr = new byte[cardTradeInfo.getCardData().length + 2];
        cardTradeInfoArr[0] = cardTradeInfo.getStatus();
        cardTradeInfoArr[1] = cardTradeInfo.getSubStatus();
        System.arraycopy(cardTradeInfo.getCardData(), 0, cardTradeInfoArr, 2, cardTradeInfo.getCardData().length);
        packet.setPayload(cardTradeInfoArr);
        packet.setTrailer((byte) 0x00);

        return packet;
    }

    /// 启动EMV进程
    public Packet buildStart(byte processCtrl) {
        ConfigPacket packet = new ConfigPacket();
        packet.setTypeCode((byte) 0xFF);
        packet.setSubType((byte) 0x02);
        packet.setFlags((byte) 0x01);
        // processCtrl is passed straight through as the mode byte, and the packet carries no
        // payload.
        packet.setMode(processCtrl);
        packet.setPayload(null);
        packet.setTrailer((byte) 0x00);
        return packet;
    }

    //EMV密钥更新
    public Packet buildDataSend(byte mode, byte[] data) {
        ConfigPacket packet = new ConfigPacket();
        packet.setTypeCode((byte) 0xFF);
        packet.setSubType((byte) 0x03);
        packet.setFlags((byte) 0x01);
        packet.setMode(mode);
        // The data is wrapped in a single FF4C TLV and serialized with Tlv.toBytes rather than
        // TlvCodec.
        Tlv tlv = new Tlv("FF4C", data);
        byte[] tlvData = tlv.toBytes();
        packet.setPayload(tlvData);
        return packet;
    }

    //结束交易
    public Packet buildEnd() {
        ConfigPacket packet = new ConfigPacket();
        packet.setTypeCode((byte) 0xFF);
        packet.setSubType((byte) 0x04);
        packet.setFlags((byte) 0x00);
        packet.setMode((byte) 0x03);
        packet.setPayload(null);
        packet.setTrailer((byte) 0x00);
        return packet;
    }

    /// 蜂鸣器
    public Packet buildBeep(int beepType) {
        ConfigPacket packet = new ConfigPacket();
        packet.setTypeCode((byte) 0xFF);
        packet.setSubType((byte) 0x0A);
        packet.setFlags((byte) 0x01);
        packet.setMode((byte) 0x00);
        byte[] cardTradeInfo = new byte[1];
        // beepType 1 sends 0xF1 and 0 sends 0x01; any other value leaves the new array's default
        // zero byte.
        if (beepType == 1) {
            cardTradeInfo[0] = (byte) 0xF1;
        } else if (beepType == 0) {
            cardTradeInfo[0] = (byte) 0x01;
        }
        packet.setPayload(cardTradeInfo);
        packet.setTrailer((byte) 0x00);

        return packet;
    }

    //EMV密钥更新
    public Packet buildKeyUpdate(CardTradeInfo cardTradeInfo) {

        ConfigPacket packet = new ConfigPacket();
        packet.setTypeCode((byte) 0xFF);
        packet.setSubType((byte) 0x8A);
        packet.setFlags((byte) 0x01);
        // It shares subType 0x8A and flags 0x01 with buildPinSend; mode 0x02 here versus 0xEF
        // there tells them apart.
        packet.setMode((byte) 0x02);
        // It uses the same null checks and the same status, sub-status and card data layout as
        // buildKeyLoad, but with a fixed mode.
        if (cardTradeInfo == null || cardTradeInfo.getStatus() == null || cardTradeInfo.getSubStatus() == null || cardTradeInfo.getCardData() == null) {
            throw new IllegalArgumentException();
        }
        byte[] cardTradeInfoArr = new byte[cardTradeInfo.getCardData().length + 2];
        cardTradeInfoArr[0] = cardTradeInfo.getStatus();
        cardTradeInfoArr[1] = cardTradeInfo.getSubStatus();
        System.arraycopy(cardTradeInfo.getCardData(), 0, cardTradeInfoArr, 2, cardTradeInfo.getCardData().length);

        packet.setPayload(cardTradeInfoArr);
        packet.setTrailer((byte) 0x00);
        return packet;
    }

    //交易结果发送
    public Packet buildRecordSend(EmvDataRequest emvDataRequest) {
        ConfigPacket packet = new ConfigPacket();
        packet.setTypeCode((byte) 0xFF);
        packet.setSubType((byte) 0x8A);
        // Subtype 0x8A covers several commands told apart by flags: 0x02 here, 0x03 for config,
        // 0x04 for info and 0x07 for key load.
        packet.setFlags((byte) 0x02);
        packet.setMode((byte) 0x00);
        // The request object supplies the TLV list that is encoded as the whole payload.
        byte[] payload = TlvCodec.encodeTlvs(emvDataRequest.toTlvList());
        packet.setPayload(payload);
        packet.setTrailer((byte) 0x00);
        return packet;
    }

    //获取交易信息
    public Packet buildConfigSend(EmvTradeRequest emvTradeRequest) {
        ConfigPacket packet = new ConfigPacket();
        packet.setTypeCode((byte) 0xFF);
        packet.setSubType((byte) 0x8A);
        packet.setFlags((byte) 0x03);
        packet.setMode((byte) 0x00);
        byte[] payload = TlvCodec.encodeTlvs(emvTradeRequest.toTlvList());
        packet.setPayload(payload);
        packet.setTrailer((byte) 0x00);
        return packet;
    }

    //查询交易需要的信息
    public Packet buildInfoSend(EmvCardConfig emvCardConfig) {
        ConfigPacket packet = new ConfigPacket();
        packet.setTypeCode((byte) 0xFF);
        packet.setSubType((byte) 0x8A);
        packet.setFlags((byte) 0x04);
        packet.setMode((byte) 0x00);
        byte[] payload = TlvCodec.encodeTlvs(emvCardConfig.buildTlvList());
        packet.setPayload(payload);
        packet.setTrailer((byte) 0x00);
        return packet;
    }

    /// 密码输入
    ///
    /// - Returns: Packet
    public Packet buildPinSend(Byte masterId, byte[] workKey) {

        ConfigPacket packet = new ConfigPacket();
        packet.setTypeCode((byte) 0xFF);
        packet.setSubType((byte) 0x8A);
        packet.setFlags((byte) 0x01);
        packet.setMode((byte) 0xEF);
        // The workKey payload set here is replaced below by the prefixed array, so only that later
        // value stays on the packet.
        packet.setPayload(workKey);
        packet.setTrailer((byte) 0x00);
        // The payload is masterId, a zero byte, then the work key, so a 16-byte key yields 18
        // bytes. A null masterId throws NullPointerException on unboxing, and a null workKey
        // throws when its length is read.
        byte[] payload = new byte[2 + workKey.length];
        payload[0] = masterId;
        payload[1] = 0x00;
        System.arraycopy(workKey, 0, payload, 2, workKey.length);
        packet.setPayload(payload);
        return packet;
    }

    /**
     * This is the one method that reads instead of builds: it hands the raw bytes to
     * ResponsePacket.parseFrom and returns the filled object.
     */
    public ResponsePacket buildResponse(byte[] data) {
        ResponsePacket responsePacket = new ResponsePacket();
        responsePacket.parseFrom(data);
        return responsePacket;
    }
}
