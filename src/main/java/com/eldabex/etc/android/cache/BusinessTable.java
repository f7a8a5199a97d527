package com.eldabex.etc.android.cache;

import com.eldabex.sdk.base.db.orm.annotation.PrimaryKey;
import com.eldabex.sdk.base.db.orm.annotation.Table;
import com.eldabex.sdk.base.db.orm.annotation.Transient;

/**
 * 业务数据表
 */
@Table(name = "T_BusinessTable_DATA")
public class BusinessTable {
    /** The columns that RecordDao finds, orders and deletes the rows by. */
    @PrimaryKey
    private String id;

    @Transient
    private String key;

    @Transient(column = "CREATE_TIME")
    private String createTime;
}
