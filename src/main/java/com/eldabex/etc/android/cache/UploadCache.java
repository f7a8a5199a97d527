package com.eldabex.etc.android.cache;

import com.eldabex.sdk.base.db.orm.annotation.PrimaryKey;
import com.eldabex.sdk.base.db.orm.annotation.Table;
import com.eldabex.sdk.base.db.orm.annotation.Transient;

/**
 * 上传缓存表
 */
@Table(name = "T_CACHE_UPLOAD")
public class UploadCache {

    /**
     * 主键
     */
    @PrimaryKey
    private String seq;

    /**
     * The primary key of the upload cache table; a record with a duplicate or null key cannot be
     * told apart by the ORM.
     */
    public void setSeq(String seq) {
        this.seq = seq;
    }

    /**
     * In this SDK @Transient names a column, so the key, data and time are kept in columns of
     * the table beside the primary key.
     */
    @Transient
    private String key;

    public void setKey(String key) {
        this.key = key;
    }

    @Transient
    private String dataInfo;

    public String getDataInfo() {
        return dataInfo;
    }

    /**
     * 数据
     */
    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    @Transient
    private String time;

    /**
     * 时间
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The output is labelled UploadTable and not UploadCache, so search logs for that label.
     */
    @Override
    public String toString() {
        return "UploadTable{" +
                "seq='" + seq + '\'' +
                ", key='" + key + '\'' +
                ", dataInfo='" + dataInfo + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
