/*
 * Serializable record of a file's name, length, checksum, modification time and upload status,
 * with the status codes held as string constants. Its one computed method compares the file on
 * disk with the stored checksum to decide whether the file changed.
 */
package com.eldabex.sdk.base.upload.model;

import java.io.File;
import java.io.Serializable;

public class FileInfo implements Serializable {
    public static final String STATUS_NOT_EXIST = "0";
    public static final String STATUS_UPLOADING = "1";
    public static final String STATUS_UPLOADED = "2";
    private String checksum;
    private String fileName;
    private long length;
    private String modificationTime;
    private String status;

    public String getChecksum()
    {
        return this.checksum;
    }

    public String getFileName()
    {
        return this.fileName;
    }

    public long getLength()
    {
        return this.length;
    }

    public String getModificationTime()
    {
        return this.modificationTime;
    }

    public String getStatus()
    {
        return this.status;
    }

    /**
     * Treats checksum, not modificationTime, as a millisecond timestamp. It returns false only
     * when the file exists and lastModified equals that number; for example, checksum "1234" with
     * a file last modified at 1234 gives false.
     */
    public boolean isFileModifiled() {
        try {
            File file = new File(fileName);
            if (file.exists()) {
                long lastModifyTime = Long.valueOf(checksum);
                long localModifyTime = file.lastModified();
                if (localModifyTime == lastModifyTime) {
                    return false;
                }
            }
        }
        catch (Exception e){
            return true;
        }
        return true;
    }

    public void setChecksum(String checksum)
    {
        this.checksum = checksum;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setLength(long length)
    {
        this.length = length;
    }

    public void setModificationTime(String modificationTime)
    {
        this.modificationTime = modificationTime;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }
}
