/*
 * Maps numeric result codes to messages. englishMessages holds the Android string-resource name
 * for each code, and chineseMessages holds built-in Chinese text. getErrorMessage resolves the
 * name through StringResolver and falls back to the Chinese text when that yields null. Both maps
 * are filled by the two static blocks when the class is initialized, and afterwards they are only
 * read.
 */
package app.emv.model;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {
    /**
     * Values are resource names, not display text. A name with no matching string resource makes
     * lookupString return null, which sends getErrorMessage to the Chinese fallback.
     */
    private static Map<Integer, String> englishMessages = new HashMap<>();
    /**
     * Fallback text, keyed by the same codes. The fallback path returns null for any code that has
     * no entry here.
     */
    private static Map<Integer, String> chineseMessages = new HashMap<>();

    // 标准返回
    static {
        // Codes are registered as pairs, one put per map, so the resource name and the Chinese
        // fallback for a code sit side by side. Adding a code means adding both puts.
        chineseMessages.put(0, "成功");
        englishMessages.put(0, "Vellerel_SUCC");

        chineseMessages.put(1, "错误的参数");
        englishMessages.put(1, "Vellerel_ERROR_PARAM");

        chineseMessages.put(2, "不支持");
        englishMessages.put(2, "Vellerel_NOT_SUPPORT");

        chineseMessages.put(3, "处理超时");
        englishMessages.put(3, "Vellerel_TIMEOUT");

        englishMessages.put(20, "Vellerel_DEVICE_CLOSED");
        chineseMessages.put(0x10, "设别未打开或已关闭");
        englishMessages.put(0x10, "Vellerel_DEVICE_CLOSED");

        chineseMessages.put(0x11, "打开设备失败");
        englishMessages.put(0x11, "Vellerel_OPEN_DEVICE_FAIL");

        chineseMessages.put(0x12, "数据发送失败");
        englishMessages.put(0x12, "Vellerel_SEND_DATA_FAIL");

        chineseMessages.put(0x13, "解析终端响应失败");
        englishMessages.put(0x13, "Vellerel_PARSE_TERMINAL_RESPONSE_FAIL");

        chineseMessages.put(0x15, "IC卡交易失败");
        englishMessages.put(0x15, "Vellerel_IC_TRADE_FAILED");

        englishMessages.put(0x16, "Vellerel_REQUEST_EXCEPTION");

        chineseMessages.put(0xFFF, "其他错误");
        englishMessages.put(0xFFF, "Vellerel_OTHER_ERROR");
    }


    // 读卡器返回码
    static {
        // Reader return codes fall in the 0x8Exx, 0xCAxx, 0xC2xx and 0xC1xx ranges. Because the
        // keys are single ints, two status bytes must be combined first, with the first byte high;
        // for example, 0x8E and 0x10 become 0x8E10.
        chineseMessages.put(0x8E00, "读卡器通用错误");
        englishMessages.put(0x8E00, "Vellerel_MPOS_RET_ERROR");

        chineseMessages.put(0x8E01, "整体指令长度出错");
        englishMessages.put(0x8E01, "Vellerel_MPOS_RET_INVALID_CMD_LEN");

        chineseMessages.put(0x8E02, "数据域和Lc不相符");
        englishMessages.put(0x8E02, "Vellerel_MPOS_RET_INVALID_DATA_LEN");

        chineseMessages.put(0x8E03, "不支持的指令（CLA、INS错误）");
        englishMessages.put(0x8E03, "Vellerel_MPOS_RET_INVALID_CMD");

        chineseMessages.put(0x8E04, "非法参数（P1、P2）");
        englishMessages.put(0x8E04, "Vellerel_MPOS_RET_INVALID_PARAMETERS");

        chineseMessages.put(0x8E05, "Data域内容有误");
        englishMessages.put(0x8E05, "Vellerel_MPOS_RET_INVALID_TRANS_DATA");

        chineseMessages.put(0x8E06, "Le不为0");
        englishMessages.put(0x8E06, "Vellerel_MPOS_RET_INVALID_LE");

        chineseMessages.put(0x8E10, "用户操作超时");
        englishMessages.put(0x8E10, "Vellerel_MPOS_RET_TIMEOUT");

        chineseMessages.put(0x8E11, "用户取消操作");
        englishMessages.put(0x8E11, "Vellerel_MPOS_RET_USER_CANCEL");

        chineseMessages.put(0x8E12, "收到取消指令后返回的错误码");
        englishMessages.put(0x8E12, "Vellerel_MPOS_RET_CMD_CANCELED");

        chineseMessages.put(0x8E13, "该功能读卡器未实现");
        englishMessages.put(0x8E13, "Vellerel_MPOS_RET_CMD_UNSUPPORT");

        chineseMessages.put(0x8E20, "文件系统出错");
        englishMessages.put(0x8E20, "Vellerel_MPOS_RET_FILESYS_ERROR");

        chineseMessages.put(0x8E21, "存取记录超限");
        englishMessages.put(0x8E21, "Vellerel_MPOS_RET_FILESYS_RECORD_OVERRUN");

        chineseMessages.put(0x8E22, "不存在该文件(记录、流水)");
        englishMessages.put(0x8E22, "Vellerel_MPOS_RET_FILESYS_NOEXIST");

        chineseMessages.put(0x8E30, "打印机出错");
        englishMessages.put(0x8E30, "Vellerel_MPOS_RET_PRINT_ERROR");

        chineseMessages.put(0x8E31, "打印机缺纸");
        englishMessages.put(0x8E31, "Vellerel_MPOS_RET_PRINT_PAPER_OUT");

        chineseMessages.put(0x8E40, "磁条卡数据有误");
        englishMessages.put(0x8E40, "Vellerel_MPOS_RET_INVALID_TRACK_DATA");

        chineseMessages.put(0x8E50, "卡片不在位");
        englishMessages.put(0x8E50, "Vellerel_MPOS_RET_CARD_NOT_PRESENT");

        chineseMessages.put(0x8E51, "卡上电失败");
        englishMessages.put(0x8E51, "Vellerel_MPOS_RET_CARD_NOT_POWER");

        chineseMessages.put(0x8E52, "卡片下电失败");
        englishMessages.put(0x8E52, "Vellerel_MPOS_RET_CARD_POWER_ERROR");

        chineseMessages.put(0x8E53, "卡片未上电");
        englishMessages.put(0x8E53, "Vellerel_MPOS_RET_CARD_UNPOWER_ERROR");

        chineseMessages.put(0xCA01, "密码键盘出错");
        englishMessages.put(0xCA01, "Vellerel_MPOS_RET_PINPAD_ERROR");

        chineseMessages.put(0xCA02, "密钥检验出错");
        englishMessages.put(0xCA02, "Vellerel_MPOS_RET_PINPAD_CHECK_KEY_ERROR");

        chineseMessages.put(0xCA03, "下装密钥失败");
        englishMessages.put(0xCA03, "Vellerel_MPOS_RET_PINPAD_LOADKEY_ERROR");

        chineseMessages.put(0xCA04, "选择密钥出错");
        englishMessages.put(0xCA04, "Vellerel_MPOS_RET_PINPAD_SELECT_KEY_ERROR");

        chineseMessages.put(0xC201, "整体指令MAC校验错");
        englishMessages.put(0xC201, "Vellerel_MPOS_PACK_MAC_CHECK_ERROR");

        chineseMessages.put(0xC202, "整体指令加密解密出错");
        englishMessages.put(0xC202, "Vellerel_MPOS_PACK_ENC_ERROR");

        chineseMessages.put(0xC203, "整体指令计算MAC错");
        englishMessages.put(0xC203, "Vellerel_MPOS_PACK_MAC_COMPUTE_ERROR");

        chineseMessages.put(0xC100, "必须的EMV TLV数据缺失");
        englishMessages.put(0xC100, "Vellerel_MPOS_EMVL2_NEED_DATE_LOST");

        chineseMessages.put(0xC101, "存储满（AIDs列表或者公钥列表已经满）");
        englishMessages.put(0xC101, "Vellerel_MPOS_EMVL2_STORE_FULL");

        chineseMessages.put(0xC102, "没有共同支持的AID");
        englishMessages.put(0xC102, "Vellerel_MPOS_EMVL2_AID_EMPTY");

        // Unlike the other keys, this one has no "Vellerel_" prefix, so its resource name must match
        // this exact spelling.
        chineseMessages.put(0xC103, "没有共同支持的应用");
        englishMessages.put(0xC103, "MPOS_EMVL2_APP_EMPTY");

        chineseMessages.put(0xC105, "DOL 数据未配置");
        englishMessages.put(0xC105, "Vellerel_MPOS_EMVL2_DOL_NOEXIST");

        chineseMessages.put(0xC10A, "应用锁定");
        englishMessages.put(0xC10A, "Vellerel_MPOS_EMVL2_APP_LOCK");

        chineseMessages.put(0xC10B, "卡片锁定");
        englishMessages.put(0xC10B, "Vellerel_MPOS_EMVL2_CARD_LOCK");

        chineseMessages.put(0xC120, "EMV数据元非法");
        englishMessages.put(0xC120, "Vellerel_MPOS_EMVL2_TLV_DATA_ERR");
    }

    // 根据返回值获取错误描述
    public static String getErrorMessage(int errorCode) {
        // The resource name is looked up first. For an unlisted code such as 0x1234, the generic
        // unknown-error resource name is resolved instead.
        String key = englishMessages.get(errorCode);
        String message = "";
        if (key != null) {
            message = StringResolver.lookupString(key);
        } else {
            message = StringResolver.lookupString("Vellerel_UNKNOWN_ERROR");
        }

        // A null here means StringResolver had no Context or found no resource with that name, so
        // the Chinese table is used. For a code missing from that table too, as with the unlisted
        // 0x1234, the method returns null, so callers must allow for a null result.
        if (message == null) {
            return chineseMessages.get(errorCode);
        }
        return message;
    }
}
