/*
 * Builds an EmvTradeRequest from a transaction type, CVM and PIN flags, an amount and an account
 * string. The account string is stored twice: as its GBK-encoded bytes, and as the bytes decoded
 * from a 16-character hex form made by padKey.
 */
package protocol.codec;

import app.emv.model.EmvTradeRequest;
import app.tlv.HexUtil;

public class PacketFactory {

    public static final EmvTradeRequest create(
            byte transType,
            byte cvmFlag,
            byte pinFlag,
            byte[] authAmount,
            String accountData
    )
    {
        EmvTradeRequest packet = new EmvTradeRequest();
        packet.setTransactionType(transType);
        packet.setCvmFlag(cvmFlag);
        packet.setPinFlag(pinFlag);
        packet.setAuthAmount(authAmount);
        try{
            // An encoding failure is swallowed, so issuer data stays unset while card data is
            // still filled in.
            packet.setIssuerData(accountData.getBytes("GBK"));
        }
        catch (Exception e){
        }
        packet.setCardData(HexUtil.hexToBytes(padKey(accountData)));
        return packet;
    }


    // Left-pads with '0' up to 16 characters, or keeps only the last 16 characters
    private static String padKey(String key) {
        StringBuilder sb = new StringBuilder();
        // For example, "1234" becomes "0000000000001234". A 20-character key keeps its last 16
        // characters, and a key of exactly 16 characters passes through unchanged.
        if (key.length() < 16) {
            for (int i = 0; i < (16 - key.length()); i++){
                sb.append("0");
            }
            sb.append(key);
        }
        else{
            int end = key.length();
            int start = end - 16;
            sb.append(key.substring(start, end));
        }

        return sb.toString();
    }
}
