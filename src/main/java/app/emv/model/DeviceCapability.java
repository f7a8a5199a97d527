/*
 * Decodes the first byte of a capability array into eight public booleans at construction, running
 * from bit 8 (the high bit) down to bit 1. toString lists the results as Chinese yes/no lines.
 */
package app.emv.model;

public class DeviceCapability {
    private byte[] capabilityBytes;

    public boolean audioSupported;
    public boolean bluetoothSupported;
    public boolean usbSupported;
    public boolean magStripeSupported;
    public boolean contactIcSupported;
    public boolean contactlessIcSupported;
    public boolean printerSupported;
    public boolean signatureSupported;

    /**
     * The array must be non-null and hold at least one byte, or isBitSet throws. Bytes after the
     * first are stored but never read by this class.
     */
    public DeviceCapability(byte[] capabilityBytes) {
        this.capabilityBytes = capabilityBytes;
        // 解析第一个字节的每一位
        audioSupported = isBitSet(1, 8);
        bluetoothSupported = isBitSet(1, 7);
        usbSupported = isBitSet(1, 6);
        magStripeSupported = isBitSet(1, 5);
        contactIcSupported = isBitSet(1, 4);
        contactlessIcSupported = isBitSet(1, 3);
        printerSupported = isBitSet(1, 2);
        signatureSupported = isBitSet(1, 1);
    }

    /**
     * Indexes are 1-based: byteIndex 1 is capabilityBytes[0], and bitIndex 8 is the mask 1<<7, the
     * high bit. With a first byte of 0xA0, bits 8 and 6 are set, so audioSupported and
     * usbSupported become true and the other six false.
     */
    private boolean isBitSet(int byteIndex, int bitIndex) {
        return (capabilityBytes[byteIndex - 1] & (byte) (1 << (bitIndex - 1))) !=
                0;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("是否支持音频：").append(audioSupported ? "是" : "否").append("\n")
                .append("是否支持蓝牙：").append(bluetoothSupported ? "是" : "否").append("\n")
                .append("是否支持USB：").append(usbSupported ? "是" : "否").append("\n")
                .append("是否支持磁条卡：").append(magStripeSupported ? "是" : "否").append("\n")
                .append("是否支持接触式IC卡：").append(contactIcSupported ? "是" : "否").append("\n")
                .append("是否支持非接触式IC卡：").append(contactlessIcSupported ? "是" : "否").append("\n")
                .append("是否支持打印：").append(printerSupported ? "是" : "否").append("\n")
                .append("是否支持电子签名：").append(signatureSupported ? "是" : "否").append("\n");
        return builder.toString();
    }
}
