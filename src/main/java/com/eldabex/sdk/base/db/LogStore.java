package com.eldabex.sdk.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.db.core.sql.SqlStatement;
import com.eldabex.sdk.base.db.orm.annotation.PrimaryKey;
import com.eldabex.sdk.base.db.orm.annotation.Table;
import com.eldabex.sdk.base.db.orm.annotation.Transient;
import com.eldabex.sdk.base.db.sql.query.QueryBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's object store, one SQLite database per name: an object is kept in the table its @Table
 * names, one column per field (String, int, long or byte[]), named as its @PrimaryKey or
 * @Transient says or else by the field, and keyed by its @PrimaryKey field. Tables are made on
 * first use.
 */
public class LogStore {
    private static final Map<String, LogStore> stores = new HashMap<>();
    private final SQLiteDatabase db;

    private LogStore(Context context, String name) {
        db = context.openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null);
    }

    /** The app's own database. */
    public static LogStore getInstance(Context context) {
        return getInstance(context, AppConfig.getDbName());
    }

    public static synchronized LogStore getInstance(Context context, String name) {
        LogStore store = stores.get(name);
        if (store == null) {
            store = new LogStore(context, name);
            stores.put(name, store);
        }
        return store;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /** Inserts the object, or replaces the one stored under its key. */
    public synchronized void save(Object entity) throws LogStoreException {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                if (value instanceof byte[]) {
                    values.put(column(field), (byte[]) value);
                } else {
                    values.put(column(field), value == null ? null : value.toString());
                }
            }
            db.replaceOrThrow(table(entity.getClass()), null, values);
        } catch (IllegalAccessException | SQLException e) {
            throw new LogStoreException(e);
        }
    }

    public synchronized <T> List<T> findAll(Class<T> type) throws LogStoreException {
        return query(QueryBuilder.of(type));
    }

    /** The objects that the query selects, in its order. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> query(QueryBuilder query) throws LogStoreException {
        Class<T> type = (Class<T>) query.getType();
        List<T> all = new ArrayList<>();
        try (Cursor cursor = query(query.toStatement(table(type)))) {
            while (cursor.moveToNext()) {
                T entity = type.newInstance();
                for (Field field : columns(type)) {
                    int i = cursor.getColumnIndexOrThrow(column(field));
                    if (cursor.isNull(i)) {
                        continue;
                    }
                    if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.set(entity, cursor.getInt(i));
                    } else if (field.getType() == long.class || field.getType() == Long.class) {
                        field.set(entity, cursor.getLong(i));
                    } else if (field.getType() == byte[].class) {
                        field.set(entity, cursor.getBlob(i));
                    } else {
                        field.set(entity, cursor.getString(i));
                    }
                }
                all.add(entity);
            }
        } catch (ReflectiveOperationException | SQLException | IllegalArgumentException e) {
            throw new LogStoreException(e);
        }
        return all;
    }

    public synchronized void deleteById(Class<?> type, String id) throws LogStoreException {
        try {
            for (Field field : columns(type)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    db.delete(table(type), column(field) + "=?", new String[]{id});
                    return;
                }
            }
        } catch (SQLException e) {
            throw new LogStoreException(e);
        }
        throw new LogStoreException(type.getName() + " has no @PrimaryKey");
    }

    /** Runs SQL that gives no rows, e.g. CREATE TABLE. */
    public synchronized void execSQL(String sql) throws LogStoreException {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            throw new LogStoreException(e);
        }
    }

    /** Runs an insert, update or delete with its values. */
    public synchronized void execute(SqlStatement statement) throws LogStoreException {
        try {
            db.execSQL(statement.getSql(), statement.getArgs());
        } catch (SQLException e) {
            throw new LogStoreException(e);
        }
    }

    /** The rows of a query with its values. */
    public synchronized Cursor query(SqlStatement statement) throws LogStoreException {
        try {
            return db.rawQuery(statement.getSql(), statement.getStringArgs());
        } catch (SQLException e) {
            throw new LogStoreException(e);
        }
    }

    private String table(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        String name = table != null ? table.name() : type.getSimpleName();
        StringBuilder columns = new StringBuilder();
        for (Field field : columns(type)) {
            columns.append(columns.length() == 0 ? "" : ", ").append(column(field))
                    .append(field.getType() == byte[].class ? " BLOB" : " TEXT")
                    .append(field.isAnnotationPresent(PrimaryKey.class) ? " PRIMARY KEY" : "");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (" + columns + ")");
        return name;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String column(Field field) {
        PrimaryKey key = field.getAnnotation(PrimaryKey.class);
        Transient named = field.getAnnotation(Transient.class);
        String column = key != null ? key.column() : named != null ? named.column() : "";
        return column.isEmpty() ? field.getName() : column;
    }
}
