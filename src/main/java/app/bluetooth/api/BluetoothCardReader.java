package app.bluetooth.api;

/**
 * 蓝牙读卡终端API接口
 * <p>
 * 接口分为初始化接口和功能接口。
 * </p>
 */
public interface BluetoothCardReader {
    /* ========== 初始化接口 ========== */

    /**
     * 打开终端设备
     * @param bluetoothName 设备类型（如 "BlueToothDevice"）
     * @return true | false
     */
    boolean openDevice(String bluetoothName);

    /**
     * 通过蓝牙MAC地址连接设备
     * <p>
     * 使用提供的蓝牙MAC地址连接到蓝牙读卡终端。
     * 地址格式应为标准的蓝牙MAC地址格式（XX:XX:XX:XX:XX:XX）。
     * </p>
     *
     * @param macAddress 蓝牙MAC地址
     */
    boolean connect(String macAddress);

    /**
     * 取消当前操作
     * <p>
     * 用于中断正在进行的操作。
     * </p>
     */
    void cancel();

    /**
     * 检查设备是否已连接
     * @return 如果设备已连接返回true，否则返回false
     */
    boolean isConnected();

    /**
     * 更新主密钥，磁道，PIN密钥
     * <p>
     * 用于更新蓝牙读卡终端中存储的加密密钥。
     * 密钥更新结果通过回调接口返回。
     * </p>
     *
     * @return 各密钥的更新结果
     */
    boolean[] updateWorkKeys(byte[] masterKey, byte[] magnetKey, byte[] pinKey);
    /**
     * 重置CPU卡
     */
    void resetCard();

    /* ========== 功能接口 ========== */

    /**
     * 显示交易信息
     * <p>
     * 用于显示交易信息。
     * 结果通过回调接口的onResult方法返回。
     * </p>
     *
     * @param textType 文本类型（十六进制字符串）
     * @param textInfo 要显示的文本内容
     */
    String displayText(String textType, String textInfo);

    /**
     * 验证PIN码
     * <p>
     * 结果通过回调接口的onVerified方法返回。
     * </p>
     *
     * @param masterKey 主密钥
     */
    boolean verifyPin(byte[] masterKey);

    /**
     * 获取CPU卡信息
     * <p>
     * 用于读取CPU卡的基本信息，直接返回读取结果。
     * </p>
     */
    String readCardInfo();

}
