/*
 * Holds the state of one APDU exchange: the command data with its packet count and packet index,
 * and on the reply side the response body, payload, MAC and a label. Each field is set and read
 * through its own accessor. reset puts every field back to the value its declaration gives, so one
 * instance can be reused for the next exchange.
 */
package com.valravex.imateinterface;

public class ApduMessage
{
    private int  mode = 0;
    private  byte[] data;    //APDU指令数据
    private  int    count;      //总包数
    private byte[] body;        //保存应答的apdu消息体
    private int  index;         //当前包号
    private byte[] payload;     //应答数据
    private byte[] mac;         //MAC值
    private String label;       //消息标签
    /**
     * Defaults to 1, and reset restores 1 rather than 0, unlike the numeric fields above.
     */
    private int    version = 1;     

    public ApduMessage() 
    {
        return;
    }
    
    public byte[] getData()
    {
        return this.data;
    }

    public byte[] getBody()
    {
        return this.body;
    }
    
    public int getVersion()
    {
        return this.version;
    }
    
    public void setPayload(byte[] data)
    {
    	this.payload = data;
    	return;
    }

    public int getCount()
    {
        return this.count;
    }

    public int getIndex()
    {
        return this.index;
    }

    public int getMode()
    {
        return this.mode;
    }
    
    public byte[] getPayload()
    {
        return this.payload;
    }

    /**
     * 重置对象中保存的数据
     */
    public void reset()
    {
        this.mode = 0;
        this.data = null;
        this.count = 0;
        this.body = null;
        this.index = 0;
        this.payload = null;
        this.mac = null;
        this.label = null;
        this.version = 1;
        return;
    }
    
    /**
     * 设置APDU指令消息数据域
     * @param data 消息数据域
     */
    public void setData(byte[] data)
    {
        // Stores the caller's array itself, not a copy, so later writes to that array show through
        // getData. The same holds for setBody, setMac and setPayload.
        this.data = data;
    }

    /**
     * 设置APDU响应消息体
     * @param data 消息体
     */
    public void setBody(byte[] data)
    {
        this.body = data;
    }

    /**
     * 设置MAC数据
     * @param mac MAC数据
     */
    public void setMac(byte[] mac)
    {
        this.mac = mac;
    }

    /**
     * 获取消息标签
     * @return 消息标签
     */
    public String getLabel()
    {
        return this.label;
    }

    /**
     * 设置APDU指令消息包总数
     * @param count 指令包的总数
     */
    public void setCount(int count)
    {
        this.count = count;
    }

    /**
     * 设置APDU指令消息包序号
     * @param index 指令包的序号
     */
    public void setIndex(int index)
    {
        this.index = index;
    }

    /**
     * 设置APDU指令标签
     * @param label 字符串标签
     */
    public void setLabel(String label)
    {
        this.label = label;
    }
}
