package app.common.base;

/**
 * @param T - 设备打开函数返回数据类型
 * @param V - 设备打开函数参数1类型
 * @param D - 设备打开函数参数2类型
 */

public interface ReaderDevice<T,V,D> {

    /**
     * 打开设备
     * @param obj 上下文参数
     * @return 设备打开结果 true:打开成功 false:打开失败
     */
    T open(V obj, D...obj2);

    /**
     * 关闭设备
     * @return 设备关闭结果 true:关闭成功 false:关闭失败
     */
    boolean close();

    /**
     * 设备配置
     * @param obj 配置参数
     * @return 配置结果 true:配置成功 false:配置失败
     */
    boolean configure(D obj);

    /**
     * 取消设备操作
     * @return 取消结果 true:取消成功 false:取消失败
     */
    boolean cancel();

    /**
     * 数据交换
     * @param in 输入数据
     * @param len 输入数据长度
     * @param out 输出数据
     * @param timeout 等待交换完成超时时间
     * @return 数据交换结果 >0:返回数据长度 其他:结果错误
     */
    int transmit(byte[] in, int len, byte[] out, long timeout);

}
