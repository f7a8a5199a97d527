/*
 * Serializable server reply holding a numeric status, a message and a list of FileInfo entries,
 * filled through the setters or the three-argument constructor.
 */
package com.eldabex.sdk.base.upload.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileListResponse implements Serializable {

    /**
     * Starts empty for the no-argument constructor. The other constructor and setFiles replace it
     * with the given list, which may be null.
     */
    private List<FileInfo> files = new ArrayList();
    private int STATUS;

    private String MSG;

    public FileListResponse() {
    }

    public List<FileInfo> getFiles()
    {
        return this.files;
    }

    public String getMSG()
    {
        return this.MSG;
    }

    public int getSTATUS()
    {
        return this.STATUS;
    }

    public void setFiles(List<FileInfo> files)
    {
        this.files = files;
    }

    public void setMSG(String msg)
    {
        this.MSG = msg;
    }

    public void setSTATUS(int status)
    {
        this.STATUS = status;
    }

    public FileListResponse(int status, String msg, List<FileInfo> files){
        STATUS = status;
        MSG = msg;
        this.files = files;
    }
}
