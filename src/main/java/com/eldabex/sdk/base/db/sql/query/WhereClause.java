package com.eldabex.sdk.base.db.sql.query;

/**
 * One condition of a query, e.g. {@code WhereClause.of("key", "=", value)}; the value is bound to
 * the statement, not written into it.
 */
public class WhereClause {
    final String column;
    final String operator;
    final Object value;

    private WhereClause(String column, String operator, Object value) {
        this.column = column;
        this.operator = operator;
        this.value = value;
    }

    public static WhereClause of(String column, String operator, Object value) {
        return new WhereClause(column, operator, value);
    }
}
