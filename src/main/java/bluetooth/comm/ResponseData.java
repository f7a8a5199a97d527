/*
 * Holds one response's type byte, its optional data bytes and a status; status starts at 0 and
 * changes only through setStatus.
 */
package bluetooth.comm;

import java.util.List;

public class ResponseData
{
    private byte type;
    private List<Byte> bytes;
    private int status;

    public ResponseData()
    {
        // 返回数据为空，用一个字节的标志位
        type = 'A';
        bytes = null;
    }

    public ResponseData(byte type, List<Byte> bytes)
    {
        super();
        this.type = type;
        // Types 'A' and 'N' never keep data; for example, new ResponseData((byte)'N', list) stores
        // null.
        if (this.type == 'A' || this.type == 'N')
        {
            this.bytes = null;
        } else
        {
            this.bytes = bytes;
        }
    }

    public List<Byte> getBytes()
    {
        return bytes;
    }

    public int getStatus()
    {
        return status;
    }

    public byte getType()
    {
        return type;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
