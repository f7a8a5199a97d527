package com.eldabex.sdk.base.db.sql.query;

import com.eldabex.sdk.base.db.core.sql.SqlStatement;

/**
 * A query of the objects of one class that LogStore keeps: {@code QueryBuilder.of(Vo.class)}, then
 * where and orderBy.
 */
public class QueryBuilder {
    private final Class<?> type;
    private WhereClause where;
    private String orderBy;

    private QueryBuilder(Class<?> type) {
        this.type = type;
    }

    public static QueryBuilder of(Class<?> type) {
        return new QueryBuilder(type);
    }

    public QueryBuilder where(WhereClause where) {
        this.where = where;
        return this;
    }

    /** Orders by the column, last first when desc. */
    public QueryBuilder orderBy(String column, boolean desc) {
        this.orderBy = column + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getType() {
        return type;
    }

    /** The SELECT on the given table, with the condition's value bound. */
    public SqlStatement toStatement(String table) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
        if (where != null) {
            sql.append(" WHERE ").append(where.column).append(' ').append(where.operator).append(" ?");
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return where != null ? new SqlStatement(sql.toString(), where.value) : new SqlStatement(sql.toString());
    }
}
