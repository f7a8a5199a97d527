/*
 * Queries the PersonImageCache rows that belong to a given parent id from the shared LogStore
 * database, which is looked up by application and configured database name on each call. The query
 * sets no ordering, and any exception is printed and turned into a null result.
 */
package com.eldabex.etc.android.data.store;

import android.content.Context;

import com.eldabex.etc.android.cache.PersonImageCache;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.core.app.BaseApplication;
import com.eldabex.sdk.base.db.LogStore;
import com.eldabex.sdk.base.db.sql.query.QueryBuilder;
import com.eldabex.sdk.base.db.sql.query.WhereClause;

import java.util.List;

public class ChildRecordStore {
    private Context context;

    public ChildRecordStore(Context context) {
        this.context = context;
    }


    private LogStore openDb() {
        LogStore db = LogStore.getInstance(BaseApplication.getInstance(), AppConfig.getDbName());
        return db;
    }

    public List<PersonImageCache> queryByParentId(String parent, String key) {
        WhereClause where = WhereClause.of("PARENT_ID", "=", parent);

        try {
            LogStore db = openDb();
            QueryBuilder queryBuilder = QueryBuilder.of(PersonImageCache.class);
            queryBuilder.where(where);
            List<PersonImageCache> resultList = db.query(queryBuilder);
            return resultList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here means the lookup failed, so callers must check for it before iterating.
        return null;
    }

}
