package com.eldabex.sdk.base.db.support;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.db.LogStore;
import com.eldabex.sdk.base.event.EventLogHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the events still buffered in memory to their store, and keeps the app's records in its
 * database: a record is a key (its group), a value (its name), its remark (the data), a balance
 * and an event type.
 */
public class EventFlusher {
    private static final EventFlusher instance = new EventFlusher();
    private static final String TABLE = "T_RECORD";

    public static EventFlusher getInstance() {
        return instance;
    }

    public void flush() {
        EventLogHolder.getInstance().flush();
    }

    /** The new record's row id, or -1 when it could not be written. */
    public long insert(String key, String value, String remark, double balance, String eventType) {
        ContentValues values = new ContentValues();
        values.put("KEY", key);
        values.put("VALUE", value);
        values.put("REMARK", remark);
        values.put("BALANCE", balance);
        values.put("EVENT_TYPE", eventType);
        return records().insert(TABLE, null, values);
    }

    /** Sets the remark and balance of the record of this key and value; gives the number of records changed. */
    public long update(String value, String key, String remark, double balance, String eventType) {
        ContentValues values = new ContentValues();
        values.put("REMARK", remark);
        values.put("BALANCE", balance);
        List<String> args = new ArrayList<>();
        return records().update(TABLE, values, where(key, value, eventType, args), args.toArray(new String[0]));
    }

    /** The remark of the record of this key and value (and event type, when one is given), else null. */
    public String query(String key, String value, String eventType) {
        List<String> args = new ArrayList<>();
        try (Cursor cursor = records().query(TABLE, new String[]{"REMARK"}, where(key, value, eventType, args),
                args.toArray(new String[0]), null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public long count(String value, String key) {
        List<String> args = new ArrayList<>();
        try (Cursor cursor = records().query(TABLE, new String[]{"COUNT(*)"}, where(key, value, null, args),
                args.toArray(new String[0]), null, null, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    private static String where(String key, String value, String eventType, List<String> args) {
        args.add(key);
        args.add(value);
        if (eventType == null) {
            return "KEY=? AND VALUE=?";
        }
        args.add(eventType);
        return "KEY=? AND VALUE=? AND EVENT_TYPE=?";
    }

    private static SQLiteDatabase records() {
        SQLiteDatabase db = LogStore.getInstance(AppConfig.getContext()).getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (KEY TEXT, VALUE TEXT, REMARK TEXT, BALANCE REAL, EVENT_TYPE TEXT)");
        return db;
    }
}
