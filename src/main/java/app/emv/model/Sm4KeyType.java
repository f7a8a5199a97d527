/*
 * Maps each SM4 key kind to a one-byte code read through getValue.
 */
package app.emv.model;

/**
 * 
 *	sm4Key类型
 */
public enum Sm4KeyType {
	SM4_KEYTYPE_TRACK((byte) 0x01),
    SM4_KEYTYPE_PIN((byte) 0x02),
    SM4_KEYTYPE_MAC((byte) 0x03),
    /**
     * (byte) 0xEF is -17 as a Java byte.
     */
    SM4_KEYTYPE_MKEY((byte) 0xEF);

    private byte value;
    
    Sm4KeyType(byte value) {
        this.value = value;
    }
    
    public byte getValue() {
        return value;
    }
}
