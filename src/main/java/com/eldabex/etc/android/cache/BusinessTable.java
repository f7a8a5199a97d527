package com.eldabex.etc.android.cache;

import com.eldabex.sdk.base.db.orm.annotation.Table;

/**
 * 业务数据表
 */
@Table(name = "T_BusinessTable_DATA")
public class BusinessTable {

}
