/*
 * Contract for resetting reassembly state and setting the sequence counter and packet block size.
 */
package app.audio.codec;

public interface SequenceControl {

    /**
     * 重置所有自身解包控制参数和数据
     */
    void reset();

    /**
     * 设置序列值
     */
    void setSequence(short sequence);

    /**
     * 获取当前序列值
     */
    short getSequence();

    void setBlockSize(int size);
}
