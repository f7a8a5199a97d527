/*
 * Reads and deletes BusinessTable rows in the app's LogStore database through one shared instance.
 * Each call looks the store up again by application and configured database name, and failures are
 * printed and swallowed rather than thrown.
 */
package com.eldabex.etc.android.data.dao;

import com.eldabex.etc.android.cache.BusinessTable;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.core.app.BaseApplication;
import com.eldabex.sdk.base.db.LogStore;
import com.eldabex.sdk.base.db.sql.query.QueryBuilder;
import com.eldabex.sdk.base.db.sql.query.WhereClause;

import java.util.List;

public class RecordDao {
    private static RecordDao instance;

    /**
     * Lazily creates the shared instance on the first call; later calls return that same object.
     */
    public static RecordDao getInstance(){
        if(instance==null)
            instance = new RecordDao();
        return instance;
    }

    public LogStore getDb() {
        LogStore db = LogStore.getInstance(BaseApplication.getInstance(), AppConfig.getDbName());
        return db;
    }

    public List<BusinessTable> queryByKey(String key) {
        WhereClause where = WhereClause.of("key", "=", key);

        try {
            LogStore db = getDb();
            QueryBuilder queryBuilder = QueryBuilder.of(BusinessTable.class);
            queryBuilder.where(where);

            // Matching rows come back sorted on CREATE_TIME, with the sort flag passed as true.
            queryBuilder.orderBy("CREATE_TIME", true);
            List<BusinessTable> resultList = db.query(queryBuilder);
            return resultList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the query threw, so null signals a failed lookup rather than a result.
        return null;
    }

    public void deleteById(String id){
        try {
            LogStore db = this.getDb();
            db.deleteById(BusinessTable.class, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
