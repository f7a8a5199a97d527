/*
 * Upserts event records through the shared EventFlusher: saveRecord first looks for an existing
 * value, then updates or inserts, and reports success as a boolean.
 */
package com.eldabex.etc.android.data.store;

import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.sdk.base.db.support.EventFlusher;

public class RecordStore {
    /**
     * 保存数据，如果数据已存在则更新数据
     */
    public boolean saveRecord(String key, String value, String remark,double balance,String eventtype) {
        String record = findValue(key, value, eventtype);
        // A non-empty stored value means the record already exists, so it is updated in place
        // instead of inserted again.
        if (!StringUtils.isEmpty(record)) {
           return updateRecord(key, value, remark,balance,eventtype);
        } else{
            long i = EventFlusher.getInstance().insert(key, value, remark,balance,eventtype);
            // Any result above -1, including 0, counts as a successful insert.
            if(i>-1)
                return true;
            else
                return false;
        }
    }

    /**
     * 更新指定KEY的数据
     */
    public boolean updateRecord(String key, String value, String remark,double balance,String eventtype){
        long i = EventFlusher.getInstance().update(value,key,remark,balance,eventtype);
        // Only a positive result counts as success; 0 or less returns false.
        if(i > 0)
            return true;
        else
           return false;
    }
    public String findValue(final String key, final String value, final String remark) {
        return EventFlusher.getInstance().query(key,value,remark);
    }
    public boolean hasRecord(final String key,final String value){
        return  EventFlusher.getInstance().count(value,key)>0;
    }
}
