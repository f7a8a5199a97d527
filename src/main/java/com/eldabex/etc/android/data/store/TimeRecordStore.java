/*
 * Saves UploadCache entries and reads them all back ordered by their time column, using the shared
 * LogStore database looked up by application and configured database name on each call. Both
 * methods catch every exception and print it, reporting failure as false or null instead of
 * throwing.
 */
package com.eldabex.etc.android.data.store;

import android.content.Context;

import com.eldabex.etc.android.cache.UploadCache;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.core.app.BaseApplication;
import com.eldabex.sdk.base.db.LogStore;
import com.eldabex.sdk.base.db.sql.query.QueryBuilder;

import java.util.List;

public class TimeRecordStore {
    private Context context;

    public TimeRecordStore(Context context) {
        this.context = context;
    }


    private LogStore openDb() {
        LogStore db = LogStore.getInstance(BaseApplication.getInstance(), AppConfig.getDbName());
        return db;
    }

    public boolean saveEntity(UploadCache records) {
        try {
            LogStore db = openDb();
            db.save(records);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<UploadCache> queryAllOrdered() {
        try {
            LogStore db = openDb();
            QueryBuilder queryBuilder = QueryBuilder.of(UploadCache.class);
            // No filter is set, so every stored UploadCache row is returned, sorted on time.
            queryBuilder.orderBy("time", true);
            List<UploadCache> resultList = db.query(queryBuilder);
            return resultList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
