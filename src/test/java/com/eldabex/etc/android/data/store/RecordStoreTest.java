package com.eldabex.etc.android.data.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldabex.etc.android.cache.UploadCache;
import com.eldabex.etc.android.data.dao.RecordDao;
import com.eldabex.sdk.base.db.LogStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's stores in the SDK's database, as the pages' cache plugin uses them. */
@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {
    /** Cached uploads come back with their fields, newest first. */
    @Test
    public void uploadCacheListedNewestFirst() {
        TimeRecordStore store = new TimeRecordStore(RuntimeEnvironment.getApplication());
        assertTrue(store.saveEntity(cache("1", "{\"data\":\"a\"}", "2024-01-01 10:00:00")));
        assertTrue(store.saveEntity(cache("2", "{\"data\":\"b\"}", "2024-01-02 10:00:00")));
        List<UploadCache> list = store.queryAllOrdered();
        assertEquals("{\"data\":\"b\"}", list.get(0).getDataInfo());
        assertEquals(2, list.size());
    }

    /** A record saved again under its key and value is updated, its balance too, not doubled. */
    @Test
    public void recordSavedTwiceIsUpdated() {
        RecordStore store = new RecordStore();
        assertFalse(store.hasRecord("ydyx", "rate"));
        assertTrue(store.saveRecord("ydyx", "rate", "[1]", 0.0, null));
        assertTrue(store.saveRecord("ydyx", "rate", "[2]", 12.5, null));
        assertEquals("[2]", store.findValue("ydyx", "rate", null));
        assertTrue(store.hasRecord("ydyx", "rate"));
        try (Cursor balance = LogStore.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
                .rawQuery("SELECT BALANCE FROM T_RECORD WHERE KEY = ?", new String[]{"ydyx"})) {
            assertTrue(balance.moveToFirst());
            assertEquals(12.5, balance.getDouble(0), 0);
        }
    }

    /** Business rows are found by key and deleted by id; person images are found by their parent. */
    @Test
    public void businessRowsAndImagesFoundByTheirColumns() {
        RecordDao dao = RecordDao.getInstance();
        assertEquals(0, dao.queryByKey("k").size());
        SQLiteDatabase db = LogStore.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
        db.execSQL("INSERT INTO T_BusinessTable_DATA (id, key, CREATE_TIME) VALUES (?, ?, ?), (?, ?, ?)",
                new Object[]{"1", "k", "2024-01-01", "2", "k", "2024-01-02"});
        assertEquals(2, dao.queryByKey("k").size());
        dao.deleteById("1");
        assertEquals(1, dao.queryByKey("k").size());
        assertEquals(0, new ChildRecordStore(RuntimeEnvironment.getApplication()).queryByParentId("p", null).size());
    }

    private static UploadCache cache(String seq, String data, String time) {
        UploadCache cache = new UploadCache();
        cache.setSeq(seq);
        cache.setKey("k");
        cache.setDataInfo(data);
        cache.setTime(time);
        return cache;
    }
}
