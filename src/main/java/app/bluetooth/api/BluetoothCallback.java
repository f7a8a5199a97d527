package app.bluetooth.api;

/**
 * 蓝牙读卡终端回调接口
 * <p>
 * onError方法用于处理错误情况。
 * </p>
 */
public interface BluetoothCallback {

    /**
     * 功能结果回调
     * <p>
     * 用于返回功能操作的结果信息。
     * </p>
     *
     * @param result 结果信息，具体格式根据操作类型而定
     */
    void onResult(String result);

    /**
     * 错误信息回调
     * <p>
     * 当操作发生错误时，通过此方法通知调用者。
     * 使用错误代码和中文描述。
     * </p>
     *
     * @param code    错误代码
     * @param message 中文错误描述
     */
    void onError(String code, String message);

    /**
     * 连接结果回调
     * <p>
     * 连接蓝牙设备后调用此方法返回连接结果。
     * </p>
     *
     * @param isConnected true表示已连接，false表示未连接
     */
    void onConnected(boolean isConnected);

    /**
     * 密钥更新结果回调
     * <p>
     * 当通过{@link app.bluetooth.api.BluetoothCardReader#updateWorkKeys}更新密钥时，
     * 通过此方法返回是否更新成功。
     * </p>
     *
     * @param result 表示更新结果的布尔数组，每个元素对应一种密钥
     */
    void onKeysUpdated(boolean[] result);

    /**
     * 操作结果通知回调
     * <p>
     * 用于通知某个操作是否成功完成，以便调用者根据此状态继续后续操作。
     * </p>
     *
     * @param result 操作是否成功完成的标志
     */
    void onVerified(boolean result);
}
