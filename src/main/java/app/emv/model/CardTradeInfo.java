/*
 * Holds the device key type, status and sub-status bytes, and raw card data of one card trade,
 * read and written through plain getters and setters with no checks or copying.
 */
package app.emv.model;

public class CardTradeInfo {

    private Sm4KeyType device;
    /**
     * Boxed Byte so that null can mean a status that was never set, as distinct from a zero byte.
     */
    private Byte status;
    private Byte subStatus;

    private byte[] cardData;

    public void setSubStatus(Byte subStatus) {
        this.subStatus = subStatus;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Sm4KeyType getDevice() {
        return device;
    }

    public Byte getStatus() {
        return status;
    }

    public byte[] getCardData() {
        return cardData;
    }

    public Byte getSubStatus() {
        return subStatus;
    }

    public void setCardData(byte[] cardData) {
        this.cardData = cardData;
    }

    public void setDevice(Sm4KeyType device) {
        this.device = device;
    }
}
